package com.evrabex.data.auction;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/**
 * One auction: the item, its bid (auction) price and buyout (a) price, the listing hours and the
 * time left. A new listing being filled in holds the bag key (itemIndex) and count instead.
 * <p>
 * Wire order of a listing (AuctionItem(Packet)): int auctionId, ItemValue, int aucPrice,
 * int aPrice, int leftMinutes, String sellerName. A bid record (initBidRecord) is the same
 * followed by byte bidState (0 the hero leads, 1 outbid).
 */
public class AuctionItem {
	public int auctionId;
	public ItemValue item;
	/** 竞拍价 */
	public int aucPrice;
	/** 一口价 */
	public int aPrice;
	/** 拍卖时限（小时） */
	public int aucrionTime = 8;
	/** 剩余时间（分钟） */
	public int leftMinutes;
	public String sellerName = "";
	public byte bidState;
	/** 拍卖物品的背包位置 */
	public short itemIndex = -1;
	public short count;

	public AuctionItem() {
	}

	public AuctionItem(Packet packet) {
		read(packet);
	}

	private void read(Packet packet) {
		auctionId = packet.decodeInt();
		item = new ItemValue(packet);
		aucPrice = packet.decodeInt();
		aPrice = packet.decodeInt();
		leftMinutes = packet.decodeInt();
		sellerName = packet.decodeString();
	}

	public void initBidRecord(Packet packet) {
		read(packet);
		bidState = packet.decodeByte();
	}
}
