/*
 * Decodes one wedding-feast record from a Packet: feast id and ring icon, a sender and a receiver
 * each with level, name, area and gender, then counts, price and a red-packet item, and finally
 * prepares the ring image.
 */
package com.evrabex.data.marry;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * wedding pro
 */
public class WeddingPo {
	/** 喜酒id */
	public int id;
	/** 戒指icon Id */
	public short ringIconId;
	/** 发送者id */
	public int sender;
	/** 等级 */
	public short leve;
	/** 发送者 */
	public String name;
	/** 地区 */
	public String area;
	/** 性别 */
	public byte gender;
	/** 领取者id */
	public int receiver;
	/** 等级 */
	public short leve2;
	/** 领取者 */
	public String name2;
	/** 地区 */
	public String area2;
	/** 性别 */
	public byte gender2;
	/** 剩余数量 */
	public int remainGiftCount;
	/** 剩余天数 */
	public int remainDays;
	/** 费用 */
	public int giftPrice;
	/** 红包物品 */
	public ItemValue redPacketItem;
	/** 戒指dm */
	public DownloadImage ringImage;

	/**
	 * Fields are read in the order the packet carries them, so moving any decode line shifts every
	 * later value.
	 */
	public WeddingPo(Packet pkt) {
		id = pkt.decodeInt();
		ringIconId = pkt.decodeShort();
		sender = pkt.decodeInt();
		leve = pkt.decodeShort();
		name = pkt.decodeString();
		area = pkt.decodeString();
		gender = pkt.decodeByte();
		receiver = pkt.decodeInt();
		leve2 = pkt.decodeShort();
		name2 = pkt.decodeString();
		area2 = pkt.decodeString();
		gender2 = pkt.decodeByte();
		remainGiftCount = pkt.decodeInt();
		remainDays = pkt.decodeInt();
		giftPrice = pkt.decodeInt();
		// ItemValue reads its own bytes from the same packet, so it must come after giftPrice.
		redPacketItem = new ItemValue(pkt);
		ringImage = new DownloadImage(true, (byte) 1, ringIconId
				+ ".png");
		DoingManager.getInstance().put(ringImage);
	}
}
