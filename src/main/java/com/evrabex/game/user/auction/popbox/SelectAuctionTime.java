/*
 * Shows a column of three time rows. A press marks a row, and any release closes the box, then
 * reports the row when it is the one pressed. Row index i stands for HOURS[i].
 */
package com.evrabex.game.user.auction.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The drop list of listing times (8, 24 and 48 hours) below (x, y); a tap on a row reports
 * EventResult(0, row) after closing it (closing reports EventResult(1)), a tap beside it only
 * closes it.
 */
public class SelectAuctionTime extends PopBox {

	private static final int[] HOURS = { 8, 24, 48 };
	private static final int ROW_W = 120;
	private static final int ROW_H = 34;

	private int selected;
	private int pressRow = -1;

	public SelectAuctionTime(int selected, int x, int y) {
		this.selected = selected;
		setBoxRectangle(x, y, ROW_W, ROW_H * HOURS.length);
		getRect();
	}

	private int rowAt(int x, int y) {
		// Example: a tap 40 px below the top gives row 40 / 34 = 1, which is 24 hours.
		return Rectangle.isIn(x, y, rect) ? (y - rect.y) / ROW_H : -1;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		String hours = Strings.getString(R.string.hours);
		for (int i = 0; i < HOURS.length; i++) {
			int ry = rect.y + i * ROW_H;
			// Both the pressed row and the current choice are lit.
			HighGraphics.fillRect(g, rect.x, ry, rect.w, ROW_H - 2, i == pressRow || i == selected ? 0x2F7FB8 : 0x12304C);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, HOURS[i] + hours, rect.x + rect.w / 2, ry + 8, Graphics.HCENTER, 0xFFFFFF);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressRow = rowAt(x, y);
		// Every press is taken, even outside the rows, so a tap beside the list closes it on
		// release.
		return true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		int row = rowAt(x, y);
		// The callback is kept before closeBox, so the chosen row can still be reported after the
		// box has closed.
		IEventCallback callback = eventCallback;
		closeBox();
		if (callback != null && row >= 0 && row == pressRow) {
			callback.eventCallback(new EventResult(0, row), this);
		}
	}
}
