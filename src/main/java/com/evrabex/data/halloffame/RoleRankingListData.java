package com.evrabex.data.halloffame;

import com.evrabex.net.Packet;

/**
 * One row of a hall of fame ranking list (role, guild or local). id is the role id (the guild id
 * for guild lists); petId is the pet shown for a pet ranking, 0 otherwise. order is the value the
 * list is sorted by.
 */
public class RoleRankingListData {

	public int id;
	public short ranking;
	public String name;
	public int order;
	public int petId;

	/**
	 * Reads in packet order: id, ranking, name, order, petId.
	 */
	public RoleRankingListData(Packet packet) {
		id = packet.decodeInt();
		ranking = packet.decodeShort();
		name = packet.decodeString();
		order = packet.decodeInt();
		petId = packet.decodeInt();
	}
}
