package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/** Draws the rectangle widgets of a UIEditor layout (those that have no image). */
public interface IDrawUIEditor {
	/** Draws the rectangle widget with key id at (x, y), w by h. */
	void drawUIEditor(Graphics g, short id, int x, int y, short w, short h);
}
