/*
 * Base control for the auction tabs: it registers with the shared AuctionHandler, polls the
 * handler's flags on each tick and requests the list again when one is set. reqItemList,
 * showItemBox, resume and the draw callbacks are empty here, so list fetching and item display
 * come from subclasses. Bidding runs showBidBox, then bidBoxReplied, which sends reqBid on a
 * confirmed price and closes the bid box and item box. sortByType edits the search settings in sv
 * before asking for the list again.
 */
package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.auction.AuctionItem;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.data.auction.SearchVo;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AuctionHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AuctionControl extends Control implements IAbsoluteLayoutItem,IEventCallback,IListDrawLine {

	protected Boxes boxes;
	protected Image imgItemSelectBg;
	protected AuctionItemBox itemBox;
	protected MessageBox mb;
	protected ButtonLayout auctionBtn;
	protected ButtonLayout btnLayout;
	protected AuctionList auctionList;
	protected AuctionItemList itemList;
	protected AuctionHandler auctionHandler;
	/**
	 * Reset to -1 whenever the handler reports a change.
	 */
	protected int selectIndex;
	/** The auction whose box the buy or bids tab opened. */
	protected AuctionItem selected;
	/** The bid box over the item box, from showBidBox until its reply. */
	protected NumberInputBox bidBox;

	/**
	 * Search and sort settings; created in init and changed by sortByType.
	 */
	public SearchVo sv;
	protected AuctionView auctionView;

	public AuctionControl(AuctionView auctionView) {
		this.auctionView = auctionView;
		AuctionControl control = this;
		auctionHandler = ConnPool.getAuctionHandler();
		// The handler keeps only this control as listControl, replacing whichever control was
		// registered before.
		auctionHandler.listControl = control;
		auctionBtn = new ButtonLayout(null, null);
		auctionBtn.setDrawRect(0,0,800,480);
		btnLayout = new ButtonLayout(null, control);
		btnLayout.setDrawRect(0,0,800,480);
		btnLayout.setIEventCallback(control);
		imgItemSelectBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		itemList = new AuctionItemList();
		boxes=new Boxes();
	}

	/**
	 * Next price is 10% higher, truncated, but at least one higher: 9 gives 10 (0.9 truncates to
	 * 0), 10 gives 11, 25 gives 27.
	 */
	public int calcPrice(int price) {
		return (int)(price*0.1)<1?price+1:(int)(price*1.1);
	}

	@Override
	public void destroy() {
		super.destroy();
		imgItemSelectBg.recycle();
		imgItemSelectBg = null;
		auctionList.destroy();
	}

	@Override
	public void doing() {

		// Each flag is cleared before the request, so one signal from the handler causes one
		// request.
		if(auctionHandler.auctionItemEnable) {
			auctionHandler.auctionItemEnable = false;
			selectIndex = -1;
			reqItemList();
		}
		if(auctionHandler.apriceItemEnable) {
			auctionHandler.apriceItemEnable = false;
			selectIndex = -1;
			reqItemList();
		}
		// A bid or buyout reply: its refusal is shown, and the list requested again.
		if (auctionHandler.bidEnable) {
			auctionHandler.bidEnable = false;
			// Only a non-empty bidError is queued as a message; the list is refreshed either way.
			if (auctionHandler.bidError != null && auctionHandler.bidError.length() > 0) {
				MessageManager.getInstance().addMessageItem(new MessageItem(auctionHandler.bidError));
			}
			selectIndex = -1;
			reqItemList();
		}
		auctionList.doing();
	}

	@Override
	public void draw(Graphics g) {
		btnLayout.draw(g);
		auctionList.draw(g);


	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isSelect) {

	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {

	}

	@Override
	public void eventCallback(EventResult eventResult, Object source) {

	}

	public void init() {
		sv=new SearchVo();
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		auctionList.pointerDragged(x,y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		auctionList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		auctionList.pointerReleased(x, y);
	}
	public void reqItemList() {

	}

	public void resume() {

	}

	public void showItemBox(int index){

	}

	/** Opens the bid box over the item box, starting at the lowest next price of selected. */
	protected void showBidBox() {
		// Both the starting and the minimum value are calcPrice(aucPrice), e.g. 27 for a price of
		// 25.
		int min = calcPrice(selected.aucPrice);
		bidBox = new NumberInputBox(min, Strings.getString(R.string.auction_input_bid_price));
		bidBox.setMinValue(min);
		// Shown on the item box's activity so it opens over that box, with this control passed to
		// the TipActivity.
		itemBox.getActivity().show(new TipActivity(bidBox, this));
	}

	/** The bid box's reply: a confirmed price is bid on selected, and both boxes close. */
	protected void bidBoxReplied(EventResult e) {
		// A bid is sent only for event 0 with a positive value and a selected auction; any other
		// reply just closes both boxes.
		if (e.event == 0 && e.value > 0 && selected != null) {
			auctionHandler.reqBid(selected.auctionId, e.value);
		}
		bidBox.destroy();
		bidBox = null;
		closeItemBox();
	}

	protected void closeItemBox() {
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	public void sortByType(byte type) {
		sv.sortType = type;
		// Type 0 sets mode -1; any other type flips the mode, 1 becoming 0 and 0 or -1 becoming 1.
		if(type == 0) {
			sv.sortMode = -1;
		} else {
			sv.sortMode = (byte)(sv.sortMode == 1?0:1);
		}
		reqItemList();
	}
	/**
	 * Hands the packet and its type straight to auctionList.
	 */
	public void updateItemList(Packet p, int type) {
		this.auctionList.updateList(p, type);
	}
}
