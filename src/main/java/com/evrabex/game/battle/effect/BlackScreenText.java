/*
 * Blacks out the screen and centres a wrapped story text on it. The 3 seconds are timed from
 * construction, not from the first draw.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * The screen turns black and shows a story text in its middle for 3 seconds.
 */
public class BlackScreenText implements ITopEffect {

	private MultiText mt;
	private long start;

	public BlackScreenText(String content) {
		// The text wraps at 600 px and is drawn from x 100, so it spans 100 to 700 of the 800 px
		// screen.
		mt = MultiText.parse(content, SimpleUtil.SMALL_FONT, 600);
		start = System.currentTimeMillis();
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Vertical centring on 240: for example, 4 lines of 20 px give h = 80 and a top at 200.
		int h = mt.getLineCount() * SimpleUtil.SMALL_FONT_HEIGHT;
		mt.draw(g, 100, 240 - h / 2, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
	}

	public boolean isOver() {
		return System.currentTimeMillis() - start > 3000;
	}

	public void destroy() {
	}
}
