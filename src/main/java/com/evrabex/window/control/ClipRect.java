package com.evrabex.window.control;

import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * A clipped area: draw() sets the clip to its rectangle and has the IClipRectDraw draw in it, with
 * the origin moved to the rectangle's top left (its users draw, and take touches, relative to it).
 */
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
		android.graphics.Canvas c = g.getCanvas();
		c.save();
		c.translate(rect.x, rect.y);
		clipDraw.drawClipRect(g, rect.x, rect.y, rect.w, rect.h);
		c.restore();
		g.setClip(0, 0, 800, 480);
	}

	public Rectangle getRect() {
		return rect;
	}

	public void destroy() {
		clipDraw = null;
	}
}
