package com.evrabex.data.sociaty.multbattle;

import com.evrabex.net.Packet;

/**
 * One round of a guild team battle: which role of which side hit which role of the other side,
 * for how much, and the target's life left.
 */
public class SingleAttack {
	/** MultRole.TYPE_LEFT or TYPE_RIGHT: the side of the attacker. */
	public byte side;
	public int attackerId;
	public int targetId;
	public int hurt;
	public boolean crit;
	public int targetLife;

	/** Reads side, attacker, target, hurt, crit flag and target life, in that order. */
	public SingleAttack(Packet p) {
		side = p.decodeByte();
		attackerId = p.decodeInt();
		targetId = p.decodeInt();
		hurt = p.decodeInt();
		crit = p.decodeBoolean();
		targetLife = p.decodeInt();
	}
}
