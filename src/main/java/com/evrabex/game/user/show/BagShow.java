package com.evrabex.game.user.show;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.show.BagFunction;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The bag grid of the role screen: COLS cells a line, ROWS lines shown, scrolled by dragging.
 * Cell index i shows the bag item with key i; cells from BagItems.unlockSize on are locked. To
 * the callback: a tap on a cell gives EventResult(0, index) (-1 on a locked or empty place), a
 * second tap on the same cell within DOUBLE_TAP frames EventResult(3, index) (the quick action),
 * and the start of a scroll EventResult(1). Every release is reported, so the screen learns of
 * taps beside the grid too.
 */
public class BagShow {

	public static final int COLS = 5;
	public static final int ROWS = 4;
	public static final int CELL = 62;
	private static final int DOUBLE_TAP = 8;
	private static final int UNLOCK_FRAMES = 16;

	private ItemsArray source;
	/** 显示的物品，下标为背包 key */
	private ItemsArray items;
	private int x;
	private int y;
	private IEventCallback callback;
	private BagFunction bagFun;
	private int scrollLine;
	private int pressIndex = -1;
	private int pressY;
	private boolean dragged;
	private int lastTapIndex = -1;
	private int lastTapTime;
	private int frame;
	private int unlockFrom = -1;
	private int unlockTime;

	public BagShow(ItemsArray source, int x, int y, IEventCallback callback) {
		this.source = source;
		this.x = x;
		this.y = y;
		this.callback = callback;
		items = new ItemsArray(BagItems.MAX_SIZE, false);
	}

	public void setBagFun(BagFunction bagFun) {
		this.bagFun = bagFun;
	}

	public BagFunction getBagFun() {
		return bagFun;
	}

	public void init() {
		resume();
	}

	/** Copies the bag into the grid again. */
	public void resume() {
		items.cleanAll();
		for (int i = 0; i < source.getSize(); i++) {
			ItemValue iv = source.getByIndex(i);
			if (iv != null && iv.getKey() >= 0 && iv.getKey() < items.getSize()) {
				items.replaceByIndex(iv.getKey(), iv);
			}
		}
	}

	public ItemsArray getItemsArray() {
		return items;
	}

	/** Shows the cell of key as holding iv (null empties it) until the next resume. */
	public void replaceItemByKey(short key, ItemValue iv) {
		items.replaceByIndex(key, iv);
	}

	/** The last line that holds an open cell. */
	public int getLineEnd() {
		return Math.max(0, (BagItems.unlockSize - 1) / COLS);
	}

	/** Scrolls so that the line is shown (as the last visible line when it lies below). */
	public void setScroll2Index(int line) {
		int maxScroll = Math.max(0, BagItems.MAX_SIZE / COLS - ROWS);
		scrollLine = Math.max(0, Math.min(maxScroll, line - ROWS + 1));
	}

	/** Flashes the count cells opened last. */
	public void playUnlockAni(int count) {
		unlockFrom = BagItems.unlockSize - count;
		unlockTime = UNLOCK_FRAMES;
	}

	/** The screen rectangle of cell index (off the grid when scrolled away). */
	public Rectangle getGridRect(int index) {
		if (index < 0) {
			index = 0;
		}
		return new Rectangle(x + (index % COLS) * CELL, y + (index / COLS - scrollLine) * CELL, CELL, CELL);
	}

	private int indexAt(int px, int py) {
		if (px < x || px >= x + COLS * CELL || py < y || py >= y + ROWS * CELL) {
			return -2;
		}
		return ((py - y) / CELL + scrollLine) * COLS + (px - x) / CELL;
	}

	/** Copies the bag again when the server sent a new one. */
	public void doing() {
		frame++;
		ItemHandler itemHandler = ConnPool.getItemHandler();
		if (itemHandler.bagItemsEnable) {
			itemHandler.bagItemsEnable = false;
			resume();
		}
		if (unlockTime > 0) {
			unlockTime--;
		}
	}

	public void draw(Graphics g) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int i = (r + scrollLine) * COLS + c;
				int cx = x + c * CELL;
				int cy = y + r * CELL;
				boolean locked = i >= BagItems.unlockSize;
				int color = locked ? 0x0A1A2A : (i == pressIndex ? 0x2F7FB8 : 0x1B4E78);
				if (unlockTime > 0 && i >= unlockFrom && !locked && unlockTime % 4 < 2) {
					color = 0xFFE400;
				}
				HighGraphics.fillRect(g, cx + 2, cy + 2, CELL - 4, CELL - 4, color);
				ItemValue iv = items.getByIndex(i);
				if (iv != null && !locked) {
					iv.draw(g, cx + CELL / 2, cy + CELL / 2, true);
					if (bagFun != null && bagFun.isSel(iv.getKey())) {
						HighGraphics.fillRect(g, cx + 4, cy + 4, 10, 10, 0x84FF0C);
					}
					if (iv.getCount() > 1) {
						HighGraphics.drawString(g, "" + iv.getCount(), cx + CELL - 4, cy + CELL - 20, Graphics.RIGHT, 0xFFFFFF);
					}
				}
			}
		}
	}

	public void pointerPressed(int px, int py) {
		int i = indexAt(px, py);
		pressIndex = i >= 0 ? i : -1;
		pressY = py;
		dragged = false;
	}

	public void pointerDragged(int px, int py) {
		if (pressIndex < 0 && !dragged) {
			return;
		}
		int lines = (pressY - py) / CELL;
		if (lines != 0) {
			if (!dragged && callback != null) {
				callback.eventCallback(new EventResult(1), this);
			}
			dragged = true;
			pressIndex = -1;
			setScroll2Index(scrollLine + lines + ROWS - 1);
			pressY = py;
		}
	}

	public void pointerReleased(int px, int py) {
		int i = indexAt(px, py);
		int value = (!dragged && i >= 0 && i == pressIndex && i < BagItems.unlockSize && items.getByIndex(i) != null) ? i
				: -1;
		pressIndex = -1;
		dragged = false;
		if (callback == null) {
			return;
		}
		if (value >= 0 && value == lastTapIndex && frame - lastTapTime <= DOUBLE_TAP) {
			lastTapIndex = -1;
			callback.eventCallback(new EventResult(3, value), this);
		} else {
			lastTapIndex = value;
			lastTapTime = frame;
			callback.eventCallback(new EventResult(0, value), this);
		}
	}

	public void clean() {
		items.cleanAll();
		callback = null;
	}
}
