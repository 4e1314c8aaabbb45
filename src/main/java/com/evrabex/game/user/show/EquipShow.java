package com.evrabex.game.user.show;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The equip slots of the role screen, in three columns of ROWS from (x, y) around the hero's
 * figure: left of it weapon, helmet, clothes and cloak; right of it shield, fashion, necklace and
 * medal, then the two rings, potion and blood bag. To the callback: a tap on a slot gives
 * EventResult(0, slot key) (-1 beside the slots), a second tap within DOUBLE_TAP frames
 * EventResult(3, slot key) (take it off). Every release is reported.
 */
public class EquipShow {

	private static final int CELL = 56;
	private static final int GAP = 62;
	private static final int ROWS = 4;
	/** The columns' x from the left one; the figure stands between the first and the second. */
	private static final int[] COLUMN_X = { 0, 232, 294 };
	private static final int DOUBLE_TAP = 8;
	/** The slot key of each grid place. */
	private static final short[] KEYS = { EquipedItems.EQUIP_KEY_WEAPON, EquipedItems.EQUIP_KEY_HELMET,
			EquipedItems.EQUIP_KEY_CLOTHES, EquipedItems.EQUIP_KEY_CLOAK, EquipedItems.EQUIP_KEY_SHIELD,
			EquipedItems.EQUIP_KEY_FASHION, EquipedItems.EQUIP_KEY_NECKLACE, EquipedItems.EQUIP_KEY_MEDAL,
			EquipedItems.EQUIP_KEY_RING, EquipedItems.EQUIP_KEY_RING2, EquipedItems.EQUIP_KEY_RECOVE,
			EquipedItems.EQUIP_KEY_BACK_BLOOD };

	private int x;
	private int y;
	private ItemsArray items;
	private IEventCallback callback;
	private int pressKey = -1;
	private int lastTapKey = -1;
	private int lastTapTime;
	private int frame;

	public EquipShow(int x, int y, ItemsArray items) {
		this.x = x;
		this.y = y;
		this.items = items;
	}

	public void setEventCallback(IEventCallback callback) {
		this.callback = callback;
	}

	/** The worn items; the index is the slot key. */
	public ItemsArray getItemsArray() {
		return items;
	}

	/** The screen rectangle of a slot. */
	public Rectangle getRect(short key) {
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i] == key) {
				return new Rectangle(x + COLUMN_X[i / ROWS], y + (i % ROWS) * GAP, CELL, CELL);
			}
		}
		return new Rectangle(x, y, CELL, CELL);
	}

	private int keyAt(int px, int py) {
		for (short k = 0; k < EquipedItems.EQUIP_COUNT; k++) {
			if (Rectangle.isIn(px, py, getRect(k))) {
				return k;
			}
		}
		return -1;
	}

	public void doing() {
		frame++;
	}

	public void draw(Graphics g) {
		for (short k = 0; k < EquipedItems.EQUIP_COUNT; k++) {
			Rectangle r = getRect(k);
			HighGraphics.fillRect(g, r.x, r.y, r.w, r.h, k == pressKey ? 0x2F7FB8 : 0x1B4E78);
			ItemValue iv = items == null ? null : items.getByIndex(k);
			if (iv != null) {
				iv.draw(g, r.x + r.w / 2, r.y + r.h / 2, true);
			}
		}
	}

	public void pointerPressed(int px, int py) {
		pressKey = keyAt(px, py);
	}

	public void pointerDragged(int px, int py) {
		if (keyAt(px, py) != pressKey) {
			pressKey = -1;
		}
	}

	public void pointerReleased(int px, int py) {
		int k = keyAt(px, py);
		int value = k == pressKey ? k : -1;
		pressKey = -1;
		if (callback == null) {
			return;
		}
		if (value >= 0 && value == lastTapKey && frame - lastTapTime <= DOUBLE_TAP && items.getByIndex(value) != null) {
			lastTapKey = -1;
			callback.eventCallback(new EventResult(3, value), this);
		} else {
			lastTapKey = value;
			lastTapTime = frame;
			callback.eventCallback(new EventResult(0, value), this);
		}
	}

	public void destroy() {
		callback = null;
	}
}
