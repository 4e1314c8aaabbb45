/*
 * Shows one line of text on a dark box near the middle of the screen. Only the timer, started at
 * construction, ends it, so doing has nothing to do.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line tip in the middle of the screen that shows for 2 seconds.
 */
public class CenterTip implements ITopEffect {

	private static final int SHOW_TIME = 2000;
	private String text;
	private long start;

	public CenterTip(String text) {
		this.text = text;
		start = System.currentTimeMillis();
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The box is the text's width plus 40 px, 20 on each side; a 160 px text gives w = 200 and
		// a box from x 300 to 500.
		int w = SimpleUtil.getStringLength(text, SimpleUtil.SMALL_FONT) + 40;
		HighGraphics.fillRect(g, 400 - w / 2, 200, w, SimpleUtil.SMALL_FONT_HEIGHT + 20, 160, 0);
		// The text starts 10 px below the box's top, and the box is 20 px taller than a line,
		// leaving 10 px above and below.
		UIUtil.drawTraceString(g, text, 0, 400, 210, 0xffffff, 0x0, Graphics.HCENTER | Graphics.TOP);
	}

	public boolean isOver() {
		return System.currentTimeMillis() - start > SHOW_TIME;
	}

	public void destroy() {
	}
}
