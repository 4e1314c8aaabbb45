package com.evrabex.window.control;

import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a screen: ticked by doing(), drawn by draw(), and handed the pointer calls by its
 * screen. It reports what happens to its IEventCallback.
 */
public abstract class Control {

	/** Where the control lies, in design coordinates. */
	public Rectangle rect = new Rectangle();
	/** Receives this control's events. */
	protected IEventCallback eventCallback;
	/** The screen that hosts this control, where one is set. */
	protected Activity activity;

	/** One tick of the control's work. */
	public void doing() {
	}

	/** Draws the control. */
	public void draw(Graphics g) {
	}

	/** Frees what the control holds. */
	public void destroy() {
	}

	/** Returns true when the press lies on this control. */
	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rect);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/** Called when the control is shown again. */
	public void resume() {
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	public void setRect(int x, int y, int w, int h) {
		rect = new Rectangle(x, y, w, h);
	}

	public Rectangle getRect() {
		return rect;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
