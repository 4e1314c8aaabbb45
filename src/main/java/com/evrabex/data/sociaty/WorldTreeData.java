package com.evrabex.data.sociaty;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.Packet;

/**
 * The guild's world tree. In period 0 it grows (nutrient given today out of today's limit); in
 * period 1 it can be harvested once the love value, the nutrient and the member's contribution
 * reach what is needed.
 */
public class WorldTreeData {
	private static WorldTreeData instance;

	public byte period;
	public int loveValue;
	public int needLoveValue;
	public int nutrientCurrent;
	public int nutrientTotal;
	public int nutrientTodayCurrent;
	public int nutrientTodayTotal;
	/** Nutrient the tree needs before it can be harvested. */
	public int limitNeed;
	public float daysRemaining;
	/** The harvest reward, or null. */
	public ItemValue itemValue;

	public static WorldTreeData getInstance() {
		if (instance == null) {
			instance = new WorldTreeData();
		}
		return instance;
	}

	/**
	 * Reads period, love value and the love value needed, nutrient now and total, today's nutrient
	 * and today's limit, the nutrient needed, the days remaining (a short) and a reward flag
	 * followed by the reward item when set.
	 */
	public void parse(Packet p) {
		period = p.decodeByte();
		loveValue = p.decodeInt();
		needLoveValue = p.decodeInt();
		nutrientCurrent = p.decodeInt();
		nutrientTotal = p.decodeInt();
		nutrientTodayCurrent = p.decodeInt();
		nutrientTodayTotal = p.decodeInt();
		limitNeed = p.decodeInt();
		daysRemaining = p.decodeShort();
		itemValue = p.decodeBoolean() ? new ItemValue(p) : null;
	}

	public boolean loveValueOk() {
		return needLoveValue <= loveValue;
	}

	public boolean nutrientOk() {
		return limitNeed <= nutrientCurrent;
	}

	/** The member's accumulated contribution reaches the base contribution the tree asks for. */
	public boolean limitContriOk() {
		return SelfPermission.getInstance().baseContriTree <= SelfPermission.getInstance().accumuContri;
	}
}
