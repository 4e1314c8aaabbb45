/*
 * Runs the auction buy tab: a menu of item kinds down the left and an AuctionList of matching
 * auctions. The menu is one ButtonLayout in which the chosen kind's sub-kinds are placed right
 * after it, so a button index is turned into a kind or sub-kind by secondOf and firstOf. Choosing
 * either one sets sv.itemType, resets to page 1 and asks for the list again. A row opens an
 * AuctionItemBox, and its buttons lead to the bid box or to a buyout query.
 */
package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.menu.Menu;
import com.evrabex.data.menu.MenuArray;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The buy tab of the auction house: the item kinds (MenuArray.getAuctionMenus, the first level
 * down the left, a chosen kind's sub-kinds under it) pick what is listed; a row's box offers a
 * bid (at least calcPrice of the current price) and the buyout.
 */
public class BuyControl extends AuctionControl {

	/**
	 * Rebuilt each time a kind is chosen, because the number and position of its buttons change.
	 */
	private ButtonLayout menuLayout;
	private Menu[] firsts;
	private int firstIndex;
	/**
	 * -1 means the kind itself is chosen, not one of its sub-kinds.
	 */
	private int secondIndex = -1;

	public BuyControl(AuctionView auctionView) {
		super(auctionView);
		// Header buttons in column order, and a button's index is the column passed to sortByType.
		// The fourth is added with false and overlaps its neighbours.
		auctionBtn.addItem(202, 93, 210, 29);
		auctionBtn.addItem(412, 93, 52, 29);
		auctionBtn.addItem(464, 93, 83, 29);
		auctionBtn.addItem(449, 93, 98, 29, false);
		auctionBtn.addItem(547, 93, 196, 29);
		auctionList = new AuctionList(new Rectangle(200, 90, 568, 330), auctionBtn, false);
		auctionList.setItemList(itemList);
		auctionList.setAuctionControl(this);
		firsts = MenuArray.getAuctionMenus().get(0);
		init();
		// Starts on the first kind, which builds the menu and asks for page 1.
		selectFirst(0);
	}

	/** The sub-kinds of the chosen kind. */
	private Menu[] getSeconds() {
		int i = firstIndex + 1;
		// The menu list at index firstIndex + 1 holds the chosen kind's sub-kinds; for example,
		// kind 2 reads list 3. Past the end it gives an empty array, so that kind shows no
		// sub-kinds.
		return i < MenuArray.getAuctionMenus().size() ? MenuArray.getAuctionMenus().get(i) : new Menu[0];
	}

	private final IAbsoluteLayoutItem menuItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
			int second = secondOf(index);
			boolean on;
			String name;
			if (second >= 0) {
				on = second == secondIndex;
				name = "  " + getSeconds()[second].name;
			} else {
				int first = firstOf(index);
				// A kind is lit only while none of its sub-kinds is chosen.
				on = first == firstIndex && secondIndex < 0;
				name = firsts[first].name;
			}
			HighGraphics.fillRect(g, x, y, w, h, focus || on ? 0x2F7FB8 : 0x123C5E);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, name, x + 6, y + h / 2 - 8, Graphics.LEFT, 0xFFFFFF);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	};

	/**
	 * Kinds step 32 px and sub-kinds 30 px. Example with firstIndex 0 and two sub-kinds: kind 0 at
	 * y 90, sub-kinds at 122 and 152, then kind 1 at 182 and kind 2 at 214.
	 */
	private void buildMenu() {
		menuLayout = new ButtonLayout(null, menuItem);
		menuLayout.setDrawRect(0, 0, 800, 480);
		menuLayout.setIEventCallback(this);
		int y = 90;
		for (int i = 0; i < firsts.length; i++) {
			menuLayout.addItem(24, y, 164, 30);
			y += 32;
			if (i == firstIndex) {
				for (int j = 0; j < getSeconds().length; j++) {
					menuLayout.addItem(24, y, 164, 28);
					y += 30;
				}
			}
		}
	}

	/** Lays the menu out with the kind's sub-kinds; the list is asked again. */
	private void selectFirst(int index) {
		firstIndex = index;
		secondIndex = -1;
		sv.itemType = firsts[index].id;
		buildMenu();
		itemList.page.setCurrentPage(1);
		reqItemList();
	}

	/** The sub-kind a menu button stands for, or -1 for a kind: the chosen kind's sub-kinds follow it. */
	private int secondOf(int index) {
		// Example with firstIndex 1 and three sub-kinds: buttons 2 to 4 give sub-kinds 0 to 2, and
		// button 5 gives -1. Then firstOf(5) = 5 - 3 = 2, the third kind.
		return index > firstIndex && index <= firstIndex + getSeconds().length ? index - firstIndex - 1 : -1;
	}

	/** The kind a menu button stands for, where secondOf gives -1. */
	private int firstOf(int index) {
		return index > firstIndex ? index - getSeconds().length : index;
	}

	/** Chooses the kind (first level) or sub-kind of a menu button. */
	private void selectMenu(int value) {
		int second = secondOf(value);
		if (second < 0) {
			selectFirst(firstOf(value));
			return;
		}
		// Choosing a sub-kind keeps the menu layout as it is, and only the highlight and the list
		// change.
		secondIndex = second;
		sv.itemType = getSeconds()[secondIndex].id;
		itemList.page.setCurrentPage(1);
		reqItemList();
	}

	@Override
	public void reqItemList() {
		// The page asked for is never below 1.
		auctionHandler.reqAuctionList(sv, Math.max(1, itemList.page.getCurrentPage()));
	}

	@Override
	public void showItemBox(int index) {
		selectIndex = index;
		selected = itemList.list.get(index);
		itemBox = new AuctionItemBox(selected.item);
		// The buyout button is offered only when the auction has a buyout price above 0.
		if (selected.aPrice > 0) {
			itemBox.init(AuctionItemBox.CODE_BID, AuctionItemBox.CODE_BUYOUT);
		} else {
			itemBox.init(AuctionItemBox.CODE_BID);
		}
		auctionView.show(new TipActivity(itemBox, this));
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (source == menuLayout) {
			if (e.event == 0 && e.value > -1) {
				selectMenu(e.value);
			}
		} else if (source == itemBox) {
			if (e.event == 0 && selected != null) {
				if (e.value == AuctionItemBox.CODE_BID) {
					showBidBox();
				} else if (e.value == AuctionItemBox.CODE_BUYOUT) {
					mb = new MessageBox();
					mb.initQuery(String.format(Strings.getString(R.string.auction_buyout_query),
							selected.item.getItemBase().getName()));
					// The query is shown over the item box's own activity.
					itemBox.getActivity().show(new TipActivity(mb, this));
				}
			}
		} else if (source == bidBox) {
			bidBoxReplied(e);
		} else if (source == mb) {
			// Whatever the answer, the query is destroyed and the item box closed. Only a confirm
			// (event 0) sends the buyout.
			if (e.event == 0 && selected != null) {
				auctionHandler.reqBuyout(selected.auctionId);
			}
			mb.destroy();
			mb = null;
			closeItemBox();
		}
	}

	@Override
	public void draw(Graphics g) {
		// The menu is drawn before the rest of the tab.
		menuLayout.draw(g);
		super.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The menu sees each press first, but whether the press is taken comes from the base
		// control.
		menuLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		menuLayout.pointerDragged(x, y);
		super.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		menuLayout.pointerReleased(x, y);
		super.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		menuLayout.removeALl();
		super.destroy();
	}
}
