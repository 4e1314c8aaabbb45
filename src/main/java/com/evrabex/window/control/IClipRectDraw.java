package com.evrabex.window.control;

import javax.microedition.lcdui.Graphics;

/** Draws the content of a ClipRect; the clip is already set to (x, y, w, h). */
public interface IClipRectDraw {
	void drawClipRect(Graphics g, int x, int y, int w, int h);
}
