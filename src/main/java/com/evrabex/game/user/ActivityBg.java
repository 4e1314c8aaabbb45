package com.evrabex.game.user;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The full-screen backdrop of the player's screens (bag, auction, shops): a dark field with a
 * lighter band at the top for the title.
 */
public class ActivityBg {

	private static final int COLOR_BG = 0x0B2238;
	private static final int COLOR_TOP = 0x16466B;

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, COLOR_BG);
		HighGraphics.fillRect(g, 0, 0, 800, 70, COLOR_TOP);
		HighGraphics.fillRect(g, 0, 70, 800, 2, 0x3B8CC4);
	}

	/** Nothing is held; kept for the screens that free their parts. */
	public void destroy() {
	}
}
