package com.evrabex.net.handler;

import com.evrabex.data.auction.AuctionItem;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.data.auction.SearchVo;
import com.evrabex.game.user.auction.control.AuctionControl;
import com.evrabex.net.Packet;

/**
 * Auction house (module 9). Requests 1 (list an item), 3 (cancel a listing) and 5 (own listings)
 * are answered by 2, 4 and 6; the server pushes 8 when a listing was sold and 10 when a bid price
 * changed, so the open tab reloads its list. Requests 11 (search), 13 (bid), 15 (buyout) and 17
 * (own bids) are answered by 12, 14, 16 and 18.
 */
public class AuctionHandler extends Handler {

	public boolean addAuctionItemEnable;
	public byte addAuctionItemOption;
	public String addAuctionItemError;
	public boolean cancelBidEnable;
	public byte cancelBidOption;
	public boolean myAuctionListEnable;
	public boolean auctionItemEnable;
	public boolean apriceItemEnable;
	/** Reply to a bid (14) or a buyout (16): option 0 done, else bidError says why. */
	public boolean bidEnable;
	public byte bidOption;
	public String bidError;
	/** The tab that receives list replies (the last one created). */
	public AuctionControl listControl;

	public AuctionHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			addAuctionItemOption = packet.getOption();
			addAuctionItemError = packet.decodeString();
			addAuctionItemEnable = true;
			break;
		case 4:
			cancelBidOption = packet.getOption();
			cancelBidEnable = true;
			break;
		case 6:
			if (listControl != null) {
				listControl.updateItemList(packet, AuctionItemList.TYPE_AUCTION);
			}
			myAuctionListEnable = true;
			break;
		case 8:
			auctionItemEnable = true;
			break;
		case 10:
			apriceItemEnable = true;
			break;
		case 12:
			if (listControl != null) {
				listControl.updateItemList(packet, AuctionItemList.TYPE_AUCTION);
			}
			break;
		case 14:
		case 16:
			bidOption = packet.getOption();
			bidError = packet.decodeString();
			bidEnable = true;
			break;
		case 18:
			if (listControl != null) {
				listControl.updateItemList(packet, AuctionItemList.TYPE_BID);
			}
			break;
		}
	}

	/** Lists a bag item: key, count, start price, buyout price and hours. */
	public void reqAddAuctionItem(AuctionItem item) {
		Packet packet = new Packet(1);
		packet.enter(item.itemIndex);
		packet.enter(item.count);
		packet.enter(item.aucPrice);
		packet.enter(item.aPrice);
		packet.enter(item.aucrionTime);
		send(packet);
	}

	public void reqCancelBid(int auctionId) {
		Packet packet = new Packet(3);
		packet.enter(auctionId);
		send(packet);
	}

	/** The auctions of an item type, name and sort order, one page (reply 12). */
	public void reqAuctionList(SearchVo sv, int page) {
		Packet packet = new Packet(11);
		packet.enter(sv.itemType);
		packet.enter(sv.name);
		packet.enter(sv.sortType);
		packet.enter(sv.sortMode);
		packet.enter(page);
		send(packet);
	}

	/** Bids price on an auction (reply 14). */
	public void reqBid(int auctionId, int price) {
		Packet packet = new Packet(13);
		packet.enter(auctionId);
		packet.enter(price);
		send(packet);
	}

	/** Buys an auction at its buyout price (reply 16). */
	public void reqBuyout(int auctionId) {
		Packet packet = new Packet(15);
		packet.enter(auctionId);
		send(packet);
	}

	/** The auctions the hero bid on, one page (reply 18). */
	public void reqMyBidList(int page) {
		Packet packet = new Packet(17);
		packet.enter(page);
		send(packet);
	}

	public void reqMyAuctionList(int page, byte option) {
		Packet packet = new Packet(5);
		packet.setOption(option);
		packet.enter(page);
		send(packet);
	}
}
