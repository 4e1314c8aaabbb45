package com.evrabex.game.square;

import javax.microedition.lcdui.Graphics;

/**
 * The racing gift bag of the town square, drawn once function 30 is open. The top bar holds its
 * entry (TopShow.isSelectRacingBag), so the bag itself has nothing more to draw.
 */
public class RacingBag {

	private static RacingBag instance;

	public static RacingBag getInstance() {
		if (instance == null) {
			instance = new RacingBag();
		}
		return instance;
	}

	public void draw(Graphics g) {
	}
}
