package com.evrabex.window.control.specialdraw;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;

/**
 * Plain drawn list decorations: separator bars, list row bars and the short upright separators
 * between a row's columns.
 */
public class BarDraw {

	/** Draws a separator bar w wide and h high at (x, y). */
	public void draw(Graphics g, int x, int y, int w, int h) {
		g.setAlphaColor(0xc0, 0x6c5a2c);
		g.fillRect(x, y, w, h);
		g.setAlphaColor(0xff, 0xd8b860);
		g.fillRect(x, y, w, Math.max(1, h / 3));
	}

	/**
	 * Draws the bar behind a list row at (x, y), w by h: light under the black text of a plain row,
	 * dark under the white text of the pressed one, grey when paint (a grey paint for rows shown
	 * as inactive) is given.
	 */
	public void drawListBar(Graphics g, int x, int y, int w, int h, boolean press, Paint paint) {
		int color = press ? 0x3a6ea5 : 0xc8dcf0;
		if (paint != null) {
			color = press ? 0x666666 : 0xa8a8a8;
		}
		g.setAlphaColor(0xd0, color);
		g.fillRoundRect(x + 2, y + 2, w - 4, h - 4, 8, 8);
	}

	/** Draws an upright separator centred on (x, y). */
	public void drawIsolation(Graphics g, int x, int y) {
		g.setAlphaColor(0xc0, 0x203a5c);
		g.fillRect(x, y - 10, 1, 20);
	}

	public void destroy() {
	}
}
