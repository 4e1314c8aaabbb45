package com.evrabex.window.control.grid;

import javax.microedition.lcdui.Graphics;

/** Draws the cells of a ScrollGrid. */
public interface IGridDraw {
	/** Draws the cell at index whose top-left corner is (x, y). */
	void drawGrid(Graphics g, boolean onFocus, int index, int x, int y);

	/** Draws the background of the cell at index, before drawGrid. */
	void drawGridBackground(Graphics g, boolean onFocus, int index, int x, int y);
}
