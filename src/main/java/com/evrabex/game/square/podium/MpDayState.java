/*
 * One calendar cell, which keeps its date number, whether it belongs to the shown month, its
 * sign-in flag and its offset from the current day. draw picks one of four 19-pixel frames from a
 * shared strip image according to those values and then writes the date over it. The two images
 * are static, loaded and freed through loadImage and destroyImage, and shared by every cell.
 */
package com.evrabex.game.square.podium;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpDayState {
	private static Image mp_bg6;
	private static Image mp_bg7;
	public int data;
	private AnimiModules btn_bg;
	public byte currState;
	public int x;
	public int y;
	public boolean currMonth;
	public boolean signed;
	/**
	 * Set only for current-month cells, as the cell's date minus the current day: zero means
	 * today, negative means earlier and positive means later; for example, date 12 with current
	 * day 15 gives -3.
	 */
	public int currDay;

	public MpDayState(int data, boolean currMonth, boolean signed, int currDay) {
		this.data = data;
		this.currMonth = currMonth;
		this.signed = signed;
		if (currMonth) {
			this.currDay = data - currDay;
		}
		btn_bg = new AnimiModules();
		btn_bg.img = mp_bg6;
		// Four 33x19 frames stacked down mp_bg6: 0 for later days, 1 for today, 2 for signed
		// earlier days and 3 for unsigned earlier days.
		btn_bg.setModule(new short[][] { { 0, 0, 33, 19 }, { 0, 19, 33, 19 }, { 0, 38, 33, 19 }, { 0, 57, 33, 19 } });
	}

	public static void destroyImage() {
		// Guarded on mp_bg6 alone, so calling it twice is harmless, and load and destroy must stay
		// paired to keep mp_bg7 in step.
		if (mp_bg6 != null) {
			mp_bg6.recycle();
			mp_bg6 = null;
			mp_bg7.recycle();
			mp_bg7 = null;
		}
	}

	public static void loadImage() {
		if (mp_bg6 == null) {
			mp_bg6 = ImagesUtil.createImage(R.drawable.mp_bg6);
			mp_bg7 = ImagesUtil.createImage(R.drawable.mp_bg7);
		}
	}

	public void draw(Graphics g) {
		// Cells with an x or y of zero are skipped, so nothing is drawn until updateXY has placed
		// the cell.
		if (x != 0 && y != 0) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			int color = 0xffffff;
			if (currMonth) {
				if (currDay == 0) {
					btn_bg.drawModule(g, x, y, 1);
				} else if (currDay < 0) {
					if (signed) {
						btn_bg.drawModule(g, x, y, 2);
						color = 0x996C33;
					} else {
						btn_bg.drawModule(g, x, y, 3);
						color = 0xB5B5B5;
					}
				} else if (currDay > 0) {
					btn_bg.drawModule(g, x, y, 0);
				} else {
					color = 0;
				}
			} else {
				// Days from other months ignore the today offset and only show signed or unsigned,
				// with white text.
				if (signed) {
					btn_bg.drawModule(g, x, y, 2);
				} else {
					btn_bg.drawModule(g, x, y, 3);
				}
			}
			// mp_bg6 height / 4 is one frame's height, so this centres the font vertically inside
			// the frame, one pixel lower.
			HighGraphics.drawString(g, new StringBuilder().append(data).toString(), x + mp_bg6.getWidth() / 2, y + (mp_bg6.getHeight() / 4 - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + 1, Graphics.HCENTER,
					color);
			if (signed) {
				// Height / 8 is half a frame, which centres the sign-in mark on the cell.
				HighGraphics.drawImage(g, mp_bg7, x + mp_bg6.getWidth() / 2, y + mp_bg6.getHeight() / 8, Graphics.VCENTER | Graphics.HCENTER);
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	public void updateXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
