package com.evrabex.game.user.smithy.euqip;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * The smithy's list of what the hero can put into the page's slots: worn equipment first, then
 * the bag's items that the page takes (getTypeByItemValue is not -1), in a grid on the right. A
 * tap on an item reports EventResult(0, index in getItemArray()). With a select type set, only
 * items of that type are listed.
 * <p>
 * Smithy materials are items of ptype PTYPE_MATERIAL whose subtype says which: SUB_STRENGTH_STONE,
 * SUB_HAMMER or SUB_LUCKY_STONE; equipment is ptype 3.
 */
public abstract class EquipList extends Control {

	public static final byte PTYPE_MATERIAL = 6;
	public static final byte SUB_STRENGTH_STONE = 1;
	public static final byte SUB_HAMMER = 2;
	public static final byte SUB_LUCKY_STONE = 3;

	private static final int GRID_X = 440;
	private static final int GRID_Y = 96;
	private static final int CELL = 62;
	private static final int COLS = 5;
	private static final int ROWS = 5;

	/** Items chosen before the smithy opened, put into the slots when a page starts. */
	private static ItemValue[] selItems = new ItemValue[1];

	protected Smithy smithy;
	/** 列出的物品 */
	public ItemsArray items;
	/** The items in the slots, by slot. */
	protected ItemValue[] selected = new ItemValue[4];
	protected byte maySelectType = -1;
	private int pressIndex = -1;

	public EquipList(Smithy smithy) {
		this.smithy = smithy;
		setActivity(smithy);
		setRect(GRID_X, GRID_Y, COLS * CELL, ROWS * CELL);
		items = new ItemsArray((short) 0, false);
	}

	public static ItemValue[] getSelItems() {
		return selItems;
	}

	/** The page's slot type of an item, -1 when the page does not take it. */
	public abstract byte getTypeByItemValue(ItemValue iv);

	protected static boolean isEquip(ItemValue iv) {
		return iv.getItemBase().getPtype() == ItemBase.PTYPE_EQUIP;
	}

	protected static boolean isMaterial(ItemValue iv, byte subtype) {
		return iv.getItemBase().getPtype() == PTYPE_MATERIAL && iv.getItemBase().getSubtype() == subtype;
	}

	public void setEventCallback(IEventCallback callback) {
		this.eventCallback = callback;
	}

	/** Lists only the items of this slot type. */
	public void setMaySelectType(byte type) {
		maySelectType = type;
		resume();
	}

	public void cleanSelectType() {
		maySelectType = -1;
		resume();
	}

	/** Rebuilds the list from the worn equipment and the bag. */
	public void resume() {
		int n = 0;
		ItemValue[] all = new ItemValue[EquipedItems.EQUIP_COUNT + BagItems.getInstance().getSize()];
		EquipedItems eq = EquipedItems.getInstance();
		if (eq != null) {
			for (int i = 0; i < eq.getSize(); i++) {
				ItemValue iv = eq.getByIndex(i);
				if (accept(iv)) {
					all[n++] = iv;
				}
			}
		}
		BagItems bag = BagItems.getInstance();
		for (int i = 0; i < bag.getSize(); i++) {
			ItemValue iv = bag.getByIndex(i);
			if (accept(iv)) {
				all[n++] = iv;
			}
		}
		items = new ItemsArray((short) n, false);
		for (int i = 0; i < n; i++) {
			items.append(all[i]);
		}
	}

	private boolean accept(ItemValue iv) {
		if (iv == null || iv.getItemBase() == null) {
			return false;
		}
		byte type = getTypeByItemValue(iv);
		return type >= 0 && (maySelectType < 0 || maySelectType == type);
	}

	public ItemsArray getItemArray() {
		return items;
	}

	public ItemsArray getItems() {
		return items;
	}

	/** The current instance of an item (same place, worn or in the bag), null when it is gone. */
	public ItemValue resumeItemValue(ItemValue iv) {
		if (iv.isEquiped()) {
			EquipedItems eq = EquipedItems.getInstance();
			return eq == null ? null : eq.getByKey(iv.getKey());
		}
		return BagItems.getInstance().getByKey(iv.getKey());
	}

	/** The item in the first filled slot, null when all are empty. */
	public ItemValue getFristSelectItemValue() {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] != null) {
				return selected[i];
			}
		}
		return null;
	}

	public void addSelect(int index, ItemValue iv) {
		if (index >= 0 && index < selected.length) {
			selected[index] = iv;
		}
	}

	public void delSelect(int index) {
		if (index >= 0 && index < selected.length) {
			selected[index] = null;
		}
	}

	private boolean isSelected(ItemValue iv) {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] == iv) {
				return true;
			}
		}
		return false;
	}

	private int indexAt(int x, int y) {
		if (!Rectangle.isIn(x, y, rect)) {
			return -1;
		}
		int i = (y - GRID_Y) / CELL * COLS + (x - GRID_X) / CELL;
		return i < items.getSize() ? i : -1;
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.fillRect(g, GRID_X - 6, GRID_Y - 6, COLS * CELL + 12, ROWS * CELL + 12, 0x10314F);
		for (int i = 0; i < items.getSize() && i < COLS * ROWS; i++) {
			int x = GRID_X + (i % COLS) * CELL;
			int y = GRID_Y + (i / COLS) * CELL;
			HighGraphics.fillRect(g, x + 2, y + 2, CELL - 4, CELL - 4, i == pressIndex ? 0x2F7FB8 : 0x1B4E78);
			ItemValue iv = items.getByIndex(i);
			if (iv != null) {
				iv.draw(g, x + CELL / 2, y + CELL / 2, true);
				if (iv.getCount() > 1) {
					HighGraphics.drawString(g, "" + iv.getCount(), x + CELL - 4, y + CELL - 18, Graphics.RIGHT, 0xFFFFFF);
				}
				if (iv.isEquiped() || isSelected(iv)) {
					HighGraphics.fillRect(g, x + 2, y + 2, 8, 8, iv.isEquiped() ? 0xFFE400 : 0x84FF0C);
				}
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = indexAt(x, y);
		return pressIndex >= 0;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (indexAt(x, y) != pressIndex) {
			pressIndex = -1;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = indexAt(x, y);
		if (i >= 0 && i == pressIndex && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, i), this);
		}
		pressIndex = -1;
	}
}
