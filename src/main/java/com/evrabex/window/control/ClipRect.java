package com.evrabex.window.control;

import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/** A clipped area: draw() sets the clip to its rectangle and has the IClipRectDraw draw in it. */
public class ClipRect {

	private Rectangle rect;
	private IClipRectDraw clipDraw;

	public ClipRect(Rectangle rect, IClipRectDraw clipDraw) {
		this.rect = rect;
		this.clipDraw = clipDraw;
	}

	public void draw(Graphics g) {
		if (clipDraw == null) {
			return;
		}
		g.setClip(rect.x, rect.y, rect.w, rect.h);
		clipDraw.drawClipRect(g, rect.x, rect.y, rect.w, rect.h);
		g.setClip(0, 0, 800, 480);
	}

	public Rectangle getRect() {
		return rect;
	}

	public void destroy() {
		clipDraw = null;
	}
}
