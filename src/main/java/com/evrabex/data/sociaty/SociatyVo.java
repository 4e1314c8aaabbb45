package com.evrabex.data.sociaty;

import com.evrabex.net.Packet;

/**
 * The base information of the hero's own guild, as the guild hall shows it.
 */
public class SociatyVo {
	private static SociatyVo instance;

	public int id;
	public String name = "";
	public short level;
	public String leaderName = "";
	public short memberCount;
	public short memberMax;
	public int wealth;
	public short treeLevel;
	public String notice = "";

	public static SociatyVo getInstance() {
		if (instance == null) {
			instance = new SociatyVo();
		}
		return instance;
	}

	/**
	 * Reads id, name, level, leader, member count and maximum, wealth, world tree level and notice,
	 * in that order.
	 */
	public void parse(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		level = p.decodeShort();
		leaderName = p.decodeString();
		memberCount = p.decodeShort();
		memberMax = p.decodeShort();
		wealth = p.decodeInt();
		treeLevel = p.decodeShort();
		notice = p.decodeString();
	}

	/** Drops the data, so the next guild starts empty. */
	public void clean() {
		instance = null;
	}
}
