package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

/** Draws the background of a layout, under its items, in the layout's draw rectangle. */
public interface ILayoutBackground {
	void drawBackground(Graphics g, int x, int y, int w, int h);
}
