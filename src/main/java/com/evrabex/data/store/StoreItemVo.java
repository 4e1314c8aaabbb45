/*
 * Extends ItemValue with prices, a discount, a stock limit and a payment label. An entry is built
 * empty for local entries such as the recharge list, from an existing ItemValue, or from a packet;
 * getStringByTime maps duration codes to text.
 */
package com.evrabex.data.store;

import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

public class StoreItemVo extends ItemValue {
	public static final byte GENDER_ALL = 0;
	public static final byte GENDER_MALE = 1;
	public static final byte GENDER_FEMALE = 2;

	public boolean isSpecial;
	public boolean isGift;
	public byte state;
	public byte discount;
	public short maxCount;
	public int[][] prices;

	public short ID;

	public String payStr;

	public StoreItemVo() {
		itemBase = new ItemBase();
	}

	/**
	 * Takes the item base and buy id from the given value; prices stays null and the label is the
	 * second user_money string.
	 */
	public StoreItemVo(ItemValue vo) {
		itemBase = vo.getItemBase();
		ID = vo.getBuyId();
		isGift = false;
		payStr = Strings.getStringArray(R.array.user_money)[1];
	}

	public StoreItemVo(Packet packet) {
		ID = packet.decodeShort();
		isGift = packet.decodeBoolean();
		if (isGift) {
			payStr = Strings.getStringArray(R.array.user_money)[2];
		} else {
			payStr = Strings.getStringArray(R.array.user_money)[1];
		}
		byte len = packet.decodeByte();
		prices = new int[len][2];
		for (int i = 0; i < len; ++i) {
			prices[i][0] = packet.decodeByte();
			prices[i][1] = packet.decodeInt();
		}
		state = packet.decodeByte();
		// discount is present on the wire only when state is 3; otherwise it stays 0.
		if (state == 3) {
			discount = packet.decodeByte();
		}
		maxCount = packet.decodeShort();
		itemBase = new ItemBase(packet);

		// VIP level and bind flag follow the item base on the wire and are applied to it
		// afterward.
		byte vipLevel = packet.decodeByte();
		boolean bind = packet.decodeBoolean();

		itemBase.setBind(bind);
		itemBase.setItemVipLevel(vipLevel);
		isBuy = true;
	}

	public static String getStringByTime(int time) {
		String day = Strings.getString(R.string.day);
		String timetip_ll = "";
		// For example, 2 gives 30 plus the day string; codes outside 0 to 4 get the same ever
		// string as 3.
		switch (time) {
		case 1:
			timetip_ll = "7" + day;
			break;
		case 2:
			timetip_ll = "30" + day;
			break;
		case 3:
			timetip_ll = Strings.getString(R.string.ever);
			break;
		case 4:
			timetip_ll = "365" + day;
			break;
		case 0:
			timetip_ll = Strings.getString(R.string.piece);
			break;
		default:
			timetip_ll = Strings.getString(R.string.ever);
			break;
		}
		return timetip_ll;
	}
}
