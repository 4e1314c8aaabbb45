/*
 * Draws a dimmed screen and a fixed 400 x 340 framed box at the given x and y, with the name at
 * the top, the animated figure on the left and a column of stats at x + 190, one line every 36
 * pixels. doing() steps the figure's animation when the data has one. The box closes from its
 * close button or from a release outside it.
 */
package com.evrabex.game.square.community;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Box with another player's details, at (x, y): the figure in its equipment, name, level, guild,
 * fighting power and battle record. The close button (or a tap outside the box) closes it.
 */
public class CRoleEActivity extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	private static final int W = 400;
	private static final int H = 340;

	private PlayerRoomInfo data;
	private int x;
	private int y;
	private ButtonLayout btnLayout;
	private Image box_close_2;

	public CRoleEActivity(int x, int y, PlayerRoomInfo data) {
		this.x = x;
		this.y = y;
		this.data = data;
		setBoxRectangle(x, y, W, H);
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		box_close_2 = ImagesUtil.createImage(R.drawable.box_close_2);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The close button is a 50 x 50 area in the box's top-right corner, in screen coordinates,
		// because the layout covers the whole screen.
		btnLayout.addItem(x + W - 50, y, 50, 50);
	}

	@Override
	public void doing() {
		if (data.rsa != null) {
			data.rsa.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		// Dims the full 800 x 480 screen behind the box.
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7f);
		boxes.draw(g, (byte) 54, x, y, W, H);
		boxes.draw(g, (byte) 56, x + 10, y + 50, W - 20, H - 60);
		UIUtil.drawTraceString(g, data.name, 0, x + W / 2, y + 16, 0xFFFFFF, 0x203B0E, 1);
		// The figure is drawn only when the data carries one, and its point is (x + 95, y + 270).
		if (data.rsa != null) {
			data.rsa.draw(g, x + 95, y + 270);
		}
		int tx = x + 190;
		int ty = y + 70;
		HighGraphics.drawString(g, "Lv " + data.level, tx, ty, 0xFFFFFF);
		HighGraphics.drawString(g, data.guildName, tx, ty + 36, 0xFFE400);
		HighGraphics.drawString(g, String.valueOf(data.fighting), tx, ty + 72, 0xFFFFFF);
		HighGraphics.drawString(g, data.winCount + " / " + data.battleCount, tx, ty + 108, 0xFFFFFF);
		// The rank line is shown only for a positive ranking, so an unranked player gets no line.
		if (data.ranking > 0) {
			HighGraphics.drawString(g, "NO." + data.ranking, tx, ty + 144, 0xFFFFFF);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int bx, int by, int w, int h, boolean selected) {
		// The image is drawn just right of the item's area, and a different source region is
		// chosen while the button is pressed.
		HighGraphics.drawImage(g, box_close_2, bx + w + 2, by, selected ? 45 : 10, 11, 35, 32, 24);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			close();
		}
	}

	/** Closes the box; the owner hears of it as event 1. */
	private void close() {
		closeBox();
	}

	@Override
	public boolean pointerPressed(int px, int py) {
		btnLayout.pointerPressed(px, py);
		return super.pointerPressed(px, py);
	}

	@Override
	public void pointerDragged(int px, int py) {
		btnLayout.pointerDragged(px, py);
	}

	@Override
	public void pointerReleased(int px, int py) {
		btnLayout.pointerReleased(px, py);
		// Any release outside the box closes it. The close button lies inside the box, so it
		// closes through the layout instead. A null image means the box is already destroyed, so
		// it is not closed again.
		if (box_close_2 != null && !Rectangle.isIn(px, py, x, y, W, H)) {
			close();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The image doubles as a flag, so the layout, frames and image are released only once even
		// if destroy is called again.
		if (box_close_2 != null) {
			btnLayout.removeALl();
			boxes.destroyBoxPop2();
			boxes.destroyBoxQ4();
			box_close_2.recycle();
			box_close_2 = null;
		}
	}
}
