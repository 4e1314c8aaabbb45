package com.evrabex.game.square;

import javax.microedition.lcdui.Graphics;

/**
 * The gift bag of the town square. openShow asks the square to make its newly opened buildings
 * blink again (after a level-up); showShop asks the square for the gift shop. The square clears
 * each flag when it has seen it.
 */
public class GiftBag {

	public static boolean openShow;
	public static boolean showShop;

	private static GiftBag instance;

	public static GiftBag getInstance() {
		if (instance == null) {
			instance = new GiftBag();
		}
		return instance;
	}

	/** The bag has no icon of its own on the square; the top bar shows its entry. */
	public void draw(Graphics g) {
	}
}
