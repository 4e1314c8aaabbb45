/*
 * Lays out the stage's goods in a grid of 72-pixel cells, five per row, centred on x 400 from y
 * 170, and draws each good on a shared cell background. A press marks the cell under it, and a
 * release on that same cell opens the good's item box as a tip screen shown by the message box's
 * activity.
 */
package com.evrabex.game.duplicate.popbox;

import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.TipActivity;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The content of the "more goods" box of the dungeon room: every good the chosen stage can drop,
 * five to a row. A tap on a good opens its item box over the message box.
 */
public class DuplicatePassGoods extends Control {
	private static final int COLS = 5;
	private static final int CELL = 72;

	private ItemValue[] goods;
	private MessageBox mb;
	private Image imgItemBg = ImagesUtil.createImage(R.drawable.skill_icon_bg);
	private int pressIndex = -1;

	public DuplicatePassGoods(ItemValue[] goods, MessageBox mb) {
		this.goods = goods;
		this.mb = mb;
		// Rounds up: 7 goods give (7 + 4) / 5 = 2 rows; with no goods the height stays one cell.
		int rows = (goods.length + COLS - 1) / COLS;
		setRect(400 - COLS * CELL / 2, 170, COLS * CELL, Math.max(1, rows) * CELL);
	}

	private Rectangle cell(int i) {
		// Each 60-pixel square sits 6 pixels inside its cell.
		return new Rectangle(rect.x + (i % COLS) * CELL + 6, rect.y + (i / COLS) * CELL + 6, 60, 60);
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		for (int i = 0; i < goods.length; i++) {
			Rectangle c = cell(i);
			// The background holds two 60-pixel frames side by side; the pressed cell draws the
			// second.
			HighGraphics.drawImage(g, imgItemBg, c.x + c.w / 2, c.y + c.h / 2, pressIndex == i ? 60 : 0, 0, 60, 60,
					Graphics.HCENTER | Graphics.VCENTER);
			goods[i].draw(g, c.x + c.w / 2, c.y + c.h / 2, true);
		}
	}

	private int indexAt(int x, int y) {
		for (int i = 0; i < goods.length; i++) {
			if (Rectangle.isIn(x, y, cell(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = indexAt(x, y);
		return pressIndex != -1;
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = indexAt(x, y);
		if (i != -1 && i == pressIndex && mb.getActivity() != null) {
			ItemInfoBox box = new ItemInfoBox(goods[i]);
			box.init((byte) 0);
			box.setOnlySelfPress(true);
			mb.getActivity().show(new TipActivity(box, null));
		}
		// Cleared on every release, so a later release without a press opens nothing.
		pressIndex = -1;
	}

	@Override
	public void destroy() {
		if (imgItemBg != null) {
			imgItemBg.recycle();
			imgItemBg = null;
		}
	}
}
