/*
 * Lists the auctions the hero bid on, with the bid state shown in the price column (AuctionList
 * built with showBid true). It uses the same header columns as the buy tab, asks for page 1 as
 * soon as it is built, and lets a row's item box lead to the bid box.
 */
package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.window.TipActivity;

/**
 * The bids tab of the auction house: the auctions the hero bid on, with whether the hero still
 * leads; a row's box offers a higher bid.
 */
public class MyBidRecord extends AuctionControl {

	public MyBidRecord(AuctionView auctionView) {
		super(auctionView);
		auctionBtn.addItem(202, 93, 210, 29);
		auctionBtn.addItem(412, 93, 52, 29);
		auctionBtn.addItem(464, 93, 83, 29);
		auctionBtn.addItem(449, 93, 98, 29, false);
		auctionBtn.addItem(547, 93, 196, 29);
		auctionList = new AuctionList(new Rectangle(200, 90, 568, 330), auctionBtn, true);
		auctionList.setItemList(itemList);
		auctionList.setAuctionControl(this);
		init();
		itemList.page.setCurrentPage(1);
		reqItemList();
	}

	@Override
	public void reqItemList() {
		// Takes no item kind, only a page, which is never below 1.
		auctionHandler.reqMyBidList(Math.max(1, itemList.page.getCurrentPage()));
	}

	@Override
	public void showItemBox(int index) {
		selectIndex = index;
		selected = itemList.list.get(index);
		itemBox = new AuctionItemBox(selected.item);
		// Only the bid button is offered, never a buyout.
		itemBox.init(AuctionItemBox.CODE_BID);
		auctionView.show(new TipActivity(itemBox, this));
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (source == itemBox) {
			// Replies from any other source are ignored.
			if (e.event == 0 && e.value == AuctionItemBox.CODE_BID && selected != null) {
				showBidBox();
			}
		} else if (source == bidBox) {
			bidBoxReplied(e);
		}
	}
}
