package com.evrabex.game.user.chat.allbugle;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The strip that shows the newest bugle message at the top of the screen for SHOW_TIME frames
 * after it arrives; hidden while setView(false) (in battle).
 */
public class BugleTips {

	private static final int SHOW_TIME = 100;

	private static BugleTips instance;
	private boolean view = true;
	private int shownCount;
	private int time;

	public static BugleTips getInstance() {
		if (instance == null) {
			instance = new BugleTips();
		}
		return instance;
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public boolean isView() {
		return view;
	}

	public void doing() {
		int n = BugleDatas.getInstance().size();
		if (n != shownCount) {
			shownCount = n;
			time = SHOW_TIME;
		} else if (time > 0) {
			time--;
		}
	}

	public void draw(Graphics g) {
		String[] b = BugleDatas.getInstance().getLast();
		if (!view || time <= 0 || b == null) {
			return;
		}
		HighGraphics.fillRect(g, 100, 44, 600, 26, 0x5A2A00);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, b[1] + b[0] + ": " + b[3], 110, 48, Graphics.LEFT, 0xFFE400);
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
