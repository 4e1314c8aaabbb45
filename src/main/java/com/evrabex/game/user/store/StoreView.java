/*
 * Shows a two-level store menu and a 4x3 grid holding the chosen entry's items, and opens a buy
 * box when an item is tapped. Choosing a first-level tab rebuilds the left list and selects its
 * first entry. Choosing any entry empties the grid, asks ItemHandler for that menu id's items and
 * shows the waiting sign. doing() polls the handler's flags each frame, fills the grid when the
 * items arrive and cancels the waiting sign. init() must run before paint or pointer calls,
 * because the layouts are created there.
 */
package com.evrabex.game.user.store;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.menu.Menu;
import com.evrabex.data.menu.MenuArray;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.popbox.BuyItemBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The store: the store menus (MenuArray.getStoreMenus, first level along the top, the chosen
 * list's entries down the left), the items of the chosen entry in a grid (asked from the server
 * by the entry's id), and a tap on an item opens the buy box. The back button closes it.
 */
public class StoreView extends Activity implements IEventCallback {

	private static final int GRID_X = 200;
	private static final int GRID_Y = 90;
	private static final int CELL_W = 140;
	private static final int CELL_H = 110;
	private static final int COLS = 4;
	private static final int ROWS = 3;

	private ActivityBg acBg = new ActivityBg();
	private ItemHandler itemHandler = ConnPool.getItemHandler();
	private ButtonLayout firstLayout;
	private ButtonLayout secondLayout;
	private ButtonLayout itemLayout;
	/**
	 * Index 0 holds the first-level entries; index k + 1 holds the second-level list of
	 * first-level entry k.
	 */
	private ArrayList<Menu[]> menus;
	private int firstIndex;
	private int secondIndex;
	/**
	 * Filled from itemHandler.storeItems when a reply arrives, and emptied at each new request.
	 */
	private ArrayList<StoreItemVo> items = new ArrayList<StoreItemVo>();
	private BuyItemBox buyItemBox;

	public StoreView() {
		menus = MenuArray.getStoreMenus();
	}

	private final IAbsoluteLayoutItem firstItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
			// One button past the first-level entries is the close button; with 4 entries, index 4
			// draws X.
			if (index == menus.get(0).length) {
				drawButton(g, "X", x, y, w, h, focus);
			} else {
				drawButton(g, menus.get(0)[index].name, x, y, w, h, focus || index == firstIndex);
			}
		}
	};

	private final IAbsoluteLayoutItem secondItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
			drawButton(g, getSecondMenus()[index].name, x, y, w, h, focus || index == secondIndex);
		}
	};

	private final IAbsoluteLayoutItem gridItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
			// The layout always has 12 cells; a cell past the loaded item count draws nothing.
			if (index >= items.size()) {
				return;
			}
			StoreItemVo vo = items.get(index);
			HighGraphics.fillRect(g, x, y, w, h, focus ? 0x2F7FB8 : 0x1B4E78);
			vo.draw(g, x + w / 2, y + 40, true);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, vo.getItemBase().getName(), x + w / 2, y + 72, Graphics.HCENTER, 0xFFFFFF);
			// Items without price rows show no price line.
			if (vo.prices != null && vo.prices.length > 0) {
				HighGraphics.drawString(g, vo.prices[0][1] + vo.payStr, x + w / 2, y + 90, Graphics.HCENTER, 0xFFE400);
			}
			// Restores SMALL_FONT after the smaller name and price text.
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	};

	/** The second-level list of the chosen first-level entry. */
	private Menu[] getSecondMenus() {
		// First-level entry k uses list k + 1; when there is no such list, an empty array comes
		// back and the left column stays empty.
		int i = firstIndex + 1;
		return i < menus.size() ? menus.get(i) : new Menu[0];
	}

	private static void drawButton(Graphics g, String s, int x, int y, int w, int h, boolean on) {
		HighGraphics.drawButton(g, s, x, y, w, h, on ? 0x2F7FB8 : 0x123C5E);
	}

	@Override
	public void init() {
		firstLayout = new ButtonLayout(null, firstItem);
		firstLayout.setDrawRect(0, 0, 800, 480);
		firstLayout.setIEventCallback(this);
		Menu[] firsts = menus.get(0);
		for (int i = 0; i < firsts.length; i++) {
			// Tabs start at x 200 and step 130 px; the close button is added last, so its index
			// equals the first-level count.
			firstLayout.addItem(200 + i * 130, 14, 120, 46);
		}
		firstLayout.addItem(680, 0, 120, 70);
		itemLayout = new ButtonLayout(null, gridItem);
		itemLayout.setDrawRect(0, 0, 800, 480);
		itemLayout.setIEventCallback(this);
		for (int i = 0; i < COLS * ROWS; i++) {
			// Cells have a 6 px gap; cell 5 sits at column 1, row 1, which is (200 + 146, 90 +
			// 116) = (346, 206).
			itemLayout.addItem(GRID_X + (i % COLS) * (CELL_W + 6), GRID_Y + (i / COLS) * (CELL_H + 6), CELL_W,
					CELL_H, false);
		}
		// Starts on the first tab and its first entry, which sends the first item request.
		selectFirst(0);
	}

	private void selectFirst(int index) {
		firstIndex = index;
		// A fresh layout for each first-level choice gives it exactly as many buttons as the new
		// list has entries.
		secondLayout = new ButtonLayout(null, secondItem);
		secondLayout.setDrawRect(0, 0, 800, 480);
		secondLayout.setIEventCallback(this);
		Menu[] seconds = getSecondMenus();
		for (int i = 0; i < seconds.length; i++) {
			secondLayout.addItem(20, 90 + i * 52, 160, 46);
		}
		selectSecond(0);
	}

	private void selectSecond(int index) {
		secondIndex = index;
		Menu[] seconds = getSecondMenus();
		// When the second-level list is empty, index 0 is out of range, so the first-level entry's
		// own id is requested.
		int menuId = index < seconds.length ? seconds[index].id : menus.get(0)[firstIndex].id;
		// Clearing the items and hiding every cell keeps the previous entry's items off the screen
		// while the reply is pending.
		items.clear();
		updateGrid();
		// Cleared before the request so that doing() reacts to this request's reply.
		itemHandler.storeItemsEnable = false;
		itemHandler.reqStoreItems(menuId);
		WaitingShow.show();
	}

	private void updateGrid() {
		for (int i = 0; i < COLS * ROWS; i++) {
			// Only cells that hold an item stay visible; with 5 items, cells 0-4 show.
			itemLayout.setItemVisible(i, i < items.size());
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 with a non-negative value is handled.
		if (result.event != 0 || result.value < 0) {
			return;
		}
		if (source == firstLayout) {
			if (result.value == menus.get(0).length) {
				destroy();
			} else {
				selectFirst(result.value);
			}
		} else if (source == secondLayout) {
			selectSecond(result.value);
		} else if (source == itemLayout && result.value < items.size()) {
			buyItemBox = new BuyItemBox(items.get(result.value), this);
			show(new TipActivity(buyItemBox, this));
		}
	}

	@Override
	public void doing() {
		// Clearing the flag here consumes each reply once.
		if (itemHandler.storeItemsEnable) {
			itemHandler.storeItemsEnable = false;
			WaitingShow.cancel();
			items.clear();
			items.addAll(itemHandler.storeItems);
			updateGrid();
		}
		// A purchase reply only dismisses the waiting sign; the grid is not refreshed.
		if (itemHandler.buyItemEnable) {
			itemHandler.buyItemEnable = false;
			WaitingShow.cancel();
		}
	}

	@Override
	public void paint(Graphics g) {
		acBg.draw(g);
		firstLayout.draw(g);
		secondLayout.draw(g);
		itemLayout.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		firstLayout.pointerPressed(x, y);
		secondLayout.pointerPressed(x, y);
		itemLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		firstLayout.pointerDragged(x, y);
		secondLayout.pointerDragged(x, y);
		itemLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		firstLayout.pointerReleased(x, y);
		secondLayout.pointerReleased(x, y);
		itemLayout.pointerReleased(x, y);
	}
}
