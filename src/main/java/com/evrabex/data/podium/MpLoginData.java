package com.evrabex.data.podium;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * The login award overview: how many days in a row the hero logged in, whether today's award can
 * be claimed, and the gifts of every day (two per day, day 1 first).
 */
public class MpLoginData {

	public int id;
	public String title;
	/** Days logged in one after another, 0..7. */
	public byte loginDays;
	/** True while an award is waiting to be claimed. */
	public boolean hasAward;
	public ArrayList<MpAllGiftData> mpAllGifItemDatas;

	/**
	 * Reads in packet order: id, title, loginDays, hasAward, a day count, then for each day a gift
	 * count followed by that many gifts.
	 */
	public MpLoginData(Packet msg) {
		id = msg.decodeInt();
		title = msg.decodeString();
		loginDays = msg.decodeByte();
		hasAward = msg.decodeBoolean();
		mpAllGifItemDatas = new ArrayList<MpAllGiftData>();
		byte days = msg.decodeByte();
		for (int i = 1; i <= days; i++) {
			byte count = msg.decodeByte();
			for (int j = 0; j < count; j++) {
				mpAllGifItemDatas.add(new MpAllGiftData((byte) i, msg));
			}
		}
	}
}
