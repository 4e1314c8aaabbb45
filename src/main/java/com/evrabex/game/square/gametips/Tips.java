package com.evrabex.game.square.gametips;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Game tips the server pushes (attach module, type 64). They queue up and are shown one at a time
 * in a strip at the top of the game screen, each for a few seconds; GameController ticks and
 * draws them over the current screen. A battle closes them.
 */
public class Tips {

	/** How long one tip stays on screen, in milliseconds. */
	private static final long SHOW_TIME = 3000;

	private static Tips instance;

	private ArrayList<String> tips = new ArrayList<String>();
	private ArrayList<Byte> types = new ArrayList<Byte>();
	private long showStart;

	public static Tips getInstance() {
		if (instance == null) {
			instance = new Tips();
		}
		return instance;
	}

	public void addTip(byte type, String tip) {
		if (tips.isEmpty()) {
			showStart = System.currentTimeMillis();
		}
		tips.add(tip);
		types.add(type);
	}

	/** Drops every queued tip. */
	public void closeTips() {
		tips.clear();
		types.clear();
	}

	public void doing() {
		if (!tips.isEmpty() && System.currentTimeMillis() - showStart > SHOW_TIME) {
			tips.remove(0);
			types.remove(0);
			showStart = System.currentTimeMillis();
		}
	}

	public void draw(Graphics g) {
		if (tips.isEmpty()) {
			return;
		}
		UIUtil.drawShadowFrame(g, 150, 60, 500, 36, 0, 0x9f);
		// Type 1 tips are drawn yellow, the others white.
		int color = types.get(0) == 1 ? 0xFFE400 : 0xFFFFFF;
		HighGraphics.drawString(g, tips.get(0), 400, 68, Graphics.HCENTER | Graphics.TOP, color);
	}
}
