/*
 * Holds one page of auction entries decoded from a server packet, together with the paging state
 * sent with it. updateList rebuilds the list only when the packet option is zero. It then reads
 * the total pages, the page setup and the current page, followed by a byte count of entries, and
 * decodes each entry as a bid record or an auction item depending on the type argument.
 */
package com.evrabex.data.auction;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;
import com.evrabex.tool.Page;

import java.util.ArrayList;

public class AuctionItemList {

	public static final int PAGE_SIZE = 10;

	public static final int TYPE_AUCTION = 1;

	public static final int TYPE_BID = 2;

	public int totalPages;

	public Page page = new Page(0, PAGE_SIZE);

	public ArrayList<AuctionItem> list = new ArrayList<AuctionItem>();

	public byte currentCount;

	public AuctionItemList() {}

	public void updateList(Packet packet, int type) {
		if (packet.getOption() == 0) {
			list.clear();
			totalPages = packet.decodeInt();
			page.init(packet.decodeInt());
			page.setCurrentPage(packet.decodeInt());
			currentCount = packet.decodeByte();
			Debug.i("AuctionItemList.currentCount=" + currentCount + "  type=" + type);
			for (int i = 0; i < currentCount; i++) {
				if (type == TYPE_BID) {
					AuctionItem auctionItem = new AuctionItem();
					auctionItem.initBidRecord(packet);
					list.add(auctionItem);
				} else if (type == TYPE_AUCTION) {
					AuctionItem auctionItem = new AuctionItem(packet);
					list.add(auctionItem);
				}
			}
		}
	}

}
