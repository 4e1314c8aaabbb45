package com.evrabex.window.control.specialdraw;

import javax.microedition.lcdui.Graphics;

/**
 * The loading bar of the loading screens: a trough 340 wide filled to the given percentage. The
 * view mode picks the bar's colour (true: the second style).
 */
public class LoadingBg {

	private static final int W = 340;
	private static final int H = 14;

	private boolean secondStyle;

	/** Draws the bar with its left end at (x, y), filled to percent (0 to 100). */
	public void drawLoading(Graphics g, int x, int y, int percent) {
		int p = Math.max(0, Math.min(100, percent));
		g.setAlphaColor(0xc0, 0x000000);
		g.fillRoundRect(x, y, W, H, H, H);
		int fill = (W - 4) * p / 100;
		if (fill > 0) {
			g.setColor(secondStyle ? 0x4fc3f7 : 0xffb300);
			g.fillRoundRect(x + 2, y + 2, fill, H - 4, H - 4, H - 4);
		}
	}

	/** Picks the bar style: true the second, false (or null) the first. */
	public void setViewImgIndex(Boolean index) {
		secondStyle = index != null && index;
	}

	public void destroy() {
	}
}
