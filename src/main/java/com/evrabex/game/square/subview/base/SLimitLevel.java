package com.evrabex.game.square.subview.base;

import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;

import java.util.HashMap;

/**
 * The hero level at which each function of the game opens. Ids are the building and function
 * numbers the square uses (1 store, 4 notices, 8 arena, 10 dungeons, 13 smithy, 15 guild, 17
 * auction, 19 hall of fame, 27 wedding hall, ...). An id the server never named is open at any
 * level.
 */
public class SLimitLevel {

	private static SLimitLevel instance;

	private HashMap<Byte, Short> limits = new HashMap<Byte, Short>();

	public static SLimitLevel getInstance() {
		if (instance == null) {
			instance = new SLimitLevel();
		}
		return instance;
	}

	/**
	 * Reads the table the login server sends (login module, type 252): a byte count, then for each
	 * entry a byte id and a short level. The table replaces the previous one.
	 */
	public void setLimitLevel(Packet packet) {
		limits.clear();
		byte count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			byte id = packet.decodeByte();
			short level = packet.decodeShort();
			limits.put(id, level);
		}
	}

	/** The level that opens function id, 0 when it has no limit. */
	public int getLimitLevel(byte id) {
		Short level = limits.get(id);
		return level == null ? 0 : level;
	}

	/** True when the hero's level has reached the level of function id. */
	public boolean checkOpen(byte id) {
		return HeroData.getInstance().level >= getLimitLevel(id);
	}

	/**
	 * True when function id opened exactly at the hero's current level, so the square makes it
	 * blink as new.
	 */
	public boolean checkEqual(byte id) {
		Short level = limits.get(id);
		return level != null && HeroData.getInstance().level == level;
	}
}
