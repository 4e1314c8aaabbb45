/*
 * Collects up to 24 items from the bag, in bag order, skipping empty slots and bound items, and
 * shows them in a 6 by 4 grid. A press and a release on the same filled cell report the item's bag
 * key, and a release on the close corner closes the box.
 */
package com.evrabex.game.user.auction.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.PopBox;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Picks a bag item to sell at the auction: the bag's unbound items in a grid; a tap reports
 * EventResult(0, bag key of the item), the close corner EventResult(1).
 */
public class BagShowBox extends PopBox {

	private static final int COLS = 6;
	private static final int ROWS = 4;
	private static final int CELL = 62;

	private ArrayList<ItemValue> items = new ArrayList<ItemValue>();
	private int pressIndex = -1;
	private Rectangle closeRect;

	public BagShowBox() {
		// Centres the grid on x 400: for example, 400 - 186 - 10 = 204, giving a box 392 wide and
		// 308 high with the grid 10 px in and 45 px down.
		setBoxRectangle(400 - COLS * CELL / 2 - 10, 80, COLS * CELL + 20, ROWS * CELL + 60);
		getRect();
		closeRect = new Rectangle(rect.x + rect.w - 40, rect.y, 40, 40);
		BagItems bag = BagItems.getInstance();
		// Stops once 24 items are gathered, so later items cannot be picked.
		for (int i = 0; i < bag.getSize() && items.size() < COLS * ROWS; i++) {
			ItemValue iv = bag.getByIndex(i);
			if (iv != null && !iv.getItemBase().isBind()) {
				items.add(iv);
			}
		}
	}

	private int indexAt(int x, int y) {
		int gx = rect.x + 10;
		int gy = rect.y + 45;
		if (x < gx || y < gy || x >= gx + COLS * CELL || y >= gy + ROWS * CELL) {
			return -1;
		}
		// Example: a tap 130 px right and 70 px down from the grid's corner is row 1, column 2, so
		// cell 1 * 6 + 2 = 8. Cells past the last item give -1.
		int i = (y - gy) / CELL * COLS + (x - gx) / CELL;
		return i < items.size() ? i : -1;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, rect.h, 0x12304C);
		HighGraphics.fillRect(g, closeRect.x, closeRect.y, closeRect.w, closeRect.h, 0x7D1E00);
		HighGraphics.drawString(g, "X", closeRect.x + 20, closeRect.y + 10, Graphics.HCENTER, 0xFFFFFF);
		// All 24 cells are drawn, including empty ones.
		for (int i = 0; i < COLS * ROWS; i++) {
			int cx = rect.x + 10 + (i % COLS) * CELL;
			int cy = rect.y + 45 + (i / COLS) * CELL;
			HighGraphics.fillRect(g, cx + 2, cy + 2, CELL - 4, CELL - 4, i == pressIndex ? 0x2F7FB8 : 0x1B4E78);
			if (i < items.size()) {
				ItemValue iv = items.get(i);
				iv.draw(g, cx + CELL / 2, cy + CELL / 2, true);
				// Counts are shown only for stacks of more than one.
				if (iv.getCount() > 1) {
					HighGraphics.drawString(g, "" + iv.getCount(), cx + CELL - 4, cy + CELL - 20, Graphics.RIGHT, 0xFFFFFF);
				}
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = indexAt(x, y);
		// Any press inside the box is taken, even off the grid.
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = indexAt(x, y);
		// The close corner ends 5 px above the grid, so a release cannot be both a cell and the
		// close corner.
		if (i >= 0 && i == pressIndex) {
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, items.get(i).getKey()), this);
			}
		} else if (Rectangle.isIn(x, y, closeRect)) {
			closeBox();
		}
		pressIndex = -1;
	}
}
