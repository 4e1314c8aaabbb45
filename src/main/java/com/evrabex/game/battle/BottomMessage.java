package com.evrabex.game.battle;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Short battle news on a band near the bottom of the screen (what a fallen player threw on whom):
 * one message at a time, each for 3 seconds, in the order they came.
 */
public class BottomMessage {

	private static final int SHOW_TIME = 3000;
	private static BottomMessage instance;

	private ArrayList<String> msgs = new ArrayList<String>();
	private long shownAt;

	private BottomMessage() {
	}

	public static BottomMessage getInstance() {
		if (instance == null) {
			instance = new BottomMessage();
		}
		return instance;
	}

	public void add(String msg) {
		if (msgs.isEmpty()) {
			shownAt = System.currentTimeMillis();
		}
		msgs.add(msg);
	}

	public void doing() {
		if (!msgs.isEmpty() && System.currentTimeMillis() - shownAt > SHOW_TIME) {
			msgs.remove(0);
			shownAt = System.currentTimeMillis();
		}
	}

	public void draw(Graphics g) {
		if (msgs.isEmpty()) {
			return;
		}
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 200, 300, 400, SimpleUtil.SMALL_FONT_HEIGHT + 8, 140, 0);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, msgs.get(0), 0, 400, 304, 0xffffff, 0x0, Graphics.HCENTER | Graphics.TOP);
	}

	public void clear() {
		msgs.clear();
	}
}
