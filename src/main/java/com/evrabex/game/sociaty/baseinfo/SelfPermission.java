package com.evrabex.game.sociaty.baseinfo;

import com.evrabex.net.Packet;

/**
 * The hero's own place in the guild: rank, accumulated contribution, and the base contributions
 * the guild asks before a member may use a building (read from the server once per kind).
 */
public class SelfPermission {
	private static SelfPermission instance;

	/** Rank, see SPermission; 0 before the guild data arrives. */
	public byte permission;
	/** Contribution the hero has accumulated in the guild. */
	public int accumuContri;
	/** Base contribution needed to harvest the world tree. */
	public int baseContriTree;
	/** Base contributions for kinds 1 to 3, at index kind - 1. */
	public int[] baseContri = new int[3];
	/** Whether the base contribution of kind (index + 1) has been read. */
	public boolean[] readBaseContri = new boolean[3];

	public static SelfPermission getInstance() {
		if (instance == null) {
			instance = new SelfPermission();
		}
		return instance;
	}

	/** Whether the hero's rank allows the action (an SPermission.ACTION_ value). */
	public boolean canDo(byte action) {
		return SPermission.canDo(permission, action);
	}

	/** Reads the rank and the accumulated contribution. */
	public void parse(Packet p) {
		permission = p.decodeByte();
		accumuContri = p.decodeInt();
	}

	/** Stores the base contribution of a kind (1 to 3); kind 3 is the world tree's. */
	public void setBaseContri(byte kind, int value) {
		if (kind < 1 || kind > baseContri.length) {
			return;
		}
		baseContri[kind - 1] = value;
		readBaseContri[kind - 1] = true;
		if (kind == 3) {
			baseContriTree = value;
		}
	}

	/** Forgets everything, as when the hero leaves the guild. */
	public void clean() {
		instance = null;
	}
}
