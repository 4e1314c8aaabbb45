package com.evrabex.data.podium;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/**
 * One gift of a sign-in or login award round. round is the round (or day) it belongs to, counted
 * from 1.
 */
public class MpAllGiftData {

	public byte round;
	public ItemValue giftItem;

	public MpAllGiftData(byte round, Packet msg) {
		this.round = round;
		giftItem = new ItemValue(msg);
	}
}
