package com.evrabex.window.control.list;

import javax.microedition.lcdui.Graphics;

/** Draws the rows of a RectList. */
public interface IListDrawLine {
	/** Draws row index whose top-left corner is (x, y); focus is true while it is pressed. */
	void drawLine(Graphics g, int index, int x, int y, boolean focus);
}
