package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/**
 * One role of the account on the chosen server, as the role list shows it. heroId is the figure
 * picked when the role was created (HeroData.GENDER_MAN or GENDER_WOMAN).
 */
public class RoleVo {

	public int id;
	public String name;
	public short level;
	public byte gender;

	/** Reads id, name, level and gender, in that order. */
	public RoleVo(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		level = packet.decodeShort();
		gender = packet.decodeByte();
	}
}
