package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.net.Packet;

/**
 * One round of a single guild dungeon battle against the monster: who struck (the hero or the
 * monster), the hurt, whether it was critical, and the life left on both sides.
 */
public class AttackVo {
	/** True when the hero strikes the monster, false when the monster strikes the hero. */
	public boolean selfAttack;
	public int hurt;
	public boolean crit;
	public int selfLife;
	public int monsterLife;

	/** Reads the striker flag, hurt, crit flag, hero life and monster life, in that order. */
	public AttackVo(Packet p) {
		selfAttack = p.decodeBoolean();
		hurt = p.decodeInt();
		crit = p.decodeBoolean();
		selfLife = p.decodeInt();
		monsterLife = p.decodeInt();
	}
}
