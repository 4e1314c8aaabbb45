package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * One member of the guild, as the member list shows it. permission is the member's rank, 1 the
 * leader and higher values lower ranks (see SPermission).
 */
public class SociatyDetailVo {
	public int id;
	public String name;
	public short level;
	public byte permission;
	public int fighting;
	public int contribution;
	public byte gender;
	/** Hours since the member was last online. */
	public int offLine;
	public boolean online;

	/**
	 * Reads id, name, level, rank, fighting power, contribution, gender, hours offline and the
	 * online flag, in that order.
	 */
	public SociatyDetailVo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		permission = p.decodeByte();
		fighting = p.decodeInt();
		contribution = p.decodeInt();
		gender = p.decodeByte();
		offLine = p.decodeInt();
		online = p.decodeBoolean();
	}
}
