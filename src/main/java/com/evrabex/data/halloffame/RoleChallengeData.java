package com.evrabex.data.halloffame;

import com.evrabex.net.Packet;

/**
 * One row of the hall of fame hero (challenge) list.
 */
public class RoleChallengeData {

	public int id;
	public int ranking;
	public String name;
	public short level;
	public int fighting;

	/**
	 * Reads in packet order: id, ranking, name, level, fighting.
	 */
	public RoleChallengeData(Packet packet) {
		id = packet.decodeInt();
		ranking = packet.decodeInt();
		name = packet.decodeString();
		level = packet.decodeShort();
		fighting = packet.decodeInt();
	}
}
