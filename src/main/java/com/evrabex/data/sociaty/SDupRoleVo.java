package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One member of a guild dungeon team, as the battle table's team list shows it.
 */
public class SDupRoleVo {
	public int roleId;
	public String name;
	public short level;
	public int contribution;
	public int fighting;

	/** Reads role id, name, level, contribution and fighting power, in that order. */
	public SDupRoleVo(Packet p) {
		roleId = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		contribution = p.decodeInt();
		fighting = p.decodeInt();
	}
}
