package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

/** Draws the items of a layout. */
public interface IAbsoluteLayoutItem {
	/**
	 * Draws item index (its number in the order of addItem) at (x, y, w, h); focus is true while
	 * the item is pressed.
	 */
	void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus);
}
