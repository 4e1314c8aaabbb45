package com.evrabex.data.newhand;

import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * First-time pointers: a bobbing arrow over a function the hero has not used yet (0 the arena's
 * start button, 1 the bag, 3 the dungeon entry, 4 the smithy). A pointer shows until setOk(index)
 * says its function was used, and never while the newhand guide is leading the player.
 */
public class FristGuide {

	private static final int COUNT = 5;

	private static FristGuide instance;

	private boolean[] ok = new boolean[COUNT];
	private Image arrow;
	private int frame;

	/** Starts afresh for the hero that just logged in. */
	public static void init() {
		if (instance != null && instance.arrow != null) {
			instance.arrow.recycle();
		}
		instance = new FristGuide();
	}

	public static FristGuide getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	public boolean isShow(int index) {
		return index >= 0 && index < COUNT && !ok[index]
				&& !NewhandGuide.getInstance().isGuiding();
	}

	public void setOk(int index) {
		if (index >= 0 && index < COUNT) {
			ok[index] = true;
		}
	}

	/**
	 * Draws the arrow with its tip at (x, y), moving up and down a few pixels: the top frame of the
	 * page arrow (two frames stacked, pointing left), turned to point down.
	 */
	public void draw(Graphics g, int x, int y) {
		if (arrow == null) {
			arrow = ImagesUtil.createImage(R.drawable.ui_jsxz_arrow);
		}
		frame = (frame + 1) % 20;
		int dy = frame < 10 ? frame : 20 - frame;
		int w = arrow.getWidth(), h = arrow.getHeight() / 2;
		HighGraphics.drawImageRotate(g, arrow, x - h / 2, y - dy - w, w, h, 0, 0, 6);
	}
}
