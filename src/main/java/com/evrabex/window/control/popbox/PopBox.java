package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A modal box at (rectX, rectY, rectW, rectH), shown through a TipActivity, which becomes its
 * activity. closeBox() closes the box and reports event 1 to the box's IEventCallback; destroy()
 * frees the box and takes down the TipActivity that shows it, so whoever holds the box may close
 * it by destroying it.
 */
public abstract class PopBox extends Control {

	protected Boxes boxes = new Boxes();
	protected int rectX;
	protected int rectY;
	protected int rectW;
	protected int rectH;
	/** While false the box draws and takes nothing (subclasses test it). */
	protected boolean visible = true;

	/** A 400x260 box in the middle of the screen, until a subclass sets its own rectangle. */
	public PopBox() {
		setBoxRectangle(200, 110, 400, 260);
	}

	/** Sets rectX, rectY, rectW and rectH; called by the boxes that have an init step. */
	protected void initRect() {
	}

	/** Sets the box's rectangle. */
	public void setBoxRectangle(int x, int y, int w, int h) {
		rectX = x;
		rectY = y;
		rectW = w;
		rectH = h;
		rect = new Rectangle(x, y, w, h);
	}

	/** Adds the box's buttons; called by the boxes that have an init step. */
	protected void initBtn() {
	}

	@Override
	public void setRect(Rectangle rect) {
		setBoxRectangle(rect.x, rect.y, rect.w, rect.h);
	}

	@Override
	public void setRect(int x, int y, int w, int h) {
		setBoxRectangle(x, y, w, h);
	}

	/** The box's rectangle (rectX, rectY, rectW, rectH). */
	@Override
	public Rectangle getRect() {
		rect = new Rectangle(rectX, rectY, rectW, rectH);
		return rect;
	}

	@Override
	public void draw(Graphics g) {
		drawBackground(g);
	}

	/** Dims the screen beneath the box. */
	protected void drawBackground(Graphics g) {
		g.setClip(0, 0, 800, 480);
		g.setAlphaColor(0x80, 0x000000);
		g.fillRect(0, 0, 800, 480);
	}

	/** Returns true when the press lies on the box. */
	@Override
	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rectX, rectY, rectW, rectH);
	}

	/** The TipActivity showing this box, or null. */
	protected TipActivity getTip() {
		Activity a = activity;
		if (a instanceof TipActivity && ((TipActivity) a).getBox() == this) {
			return (TipActivity) a;
		}
		return null;
	}

	/** Closes the TipActivity that shows the box (the box itself is not destroyed by this). */
	protected void closeTip() {
		TipActivity tip = getTip();
		if (tip != null) {
			tip.close();
		}
	}

	/** Closes the box: frees it, takes down its TipActivity and reports event 1. */
	public void closeBox() {
		closeTip();
		destroy();
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	/** Frees the box and takes down the TipActivity that shows it. */
	@Override
	public void destroy() {
		closeTip();
		super.destroy();
	}

	/** Draws the plain frame of a box. */
	protected static void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.setAlphaColor(0xf0, 0x1c2a4a);
		g.fillRoundRect(x, y, w, h, 16, 16);
		g.setColor(0xd8b860);
		g.drawRoundRect(x, y, w, h, 16, 16);
		g.drawRoundRect(x + 3, y + 3, w - 6, h - 6, 12, 12);
	}

	/** Draws a plain button with a centred label; focus shows it pressed. */
	protected static void drawButton(Graphics g, int x, int y, int w, int h, String label, boolean focus) {
		g.setColor(focus ? 0x2f7d2f : 0x3fa33f);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(0xe8f8e8);
		g.drawRoundRect(x, y, w, h, 10, 10);
		g.setFont(SimpleUtil.SMALL_FONT);
		g.setColor(0xffffff);
		g.drawString(label, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
