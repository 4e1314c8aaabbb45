package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/** Draws the image widgets of a UIEditor layout itself, in place of the plain image draw. */
public interface IDrawImageWidget {
	void drawImageWidget(Graphics g, ImageWidget widget, int x, int y);
}
