package com.evrabex.tool.text;

import javax.microedition.lcdui.Graphics;

/** A part drawn in its own colour ("<COL=0xff0000|text>"); the Graphics' colour is kept. */
public class ColorPartInfo extends PartInfo {
	public int color;

	@Override
	public PartInfo copyNew() {
		ColorPartInfo pi = new ColorPartInfo();
		copyTo(pi);
		pi.color = color;
		return pi;
	}

	@Override
	protected void drawText(Graphics g, String text, int px, int y, int anchor) {
		int old = g.getColor();
		g.setColor(color);
		super.drawText(g, text, px, y, anchor);
		g.setColor(old);
	}
}
