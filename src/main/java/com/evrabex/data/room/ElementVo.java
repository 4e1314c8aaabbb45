package com.evrabex.data.room;

import com.evrabex.net.Packet;

/**
 * One element (a map object that is not a player: a box, a mine, a portal) placed on the battle
 * map, as the room's start data and a reconnect send it.
 */
public class ElementVo {
	public int id;
	/** Kind of element; it names the animation that ElementRole loads. */
	public short type;
	public short x, y;
	public String name;

	/** Reads id, type, x, y and name, in that order. */
	public ElementVo(Packet p) {
		id = p.decodeInt();
		type = p.decodeShort();
		x = p.decodeShort();
		y = p.decodeShort();
		name = p.decodeString();
	}
}
