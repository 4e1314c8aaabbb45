package com.evrabex.window.layout;

import com.evrabex.common.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Items at fixed rectangles inside a draw rectangle. Item rectangles are relative to the draw
 * rectangle, and an item's id is its number in the order of addItem. draw() has the background
 * drawn, then each visible item, through the given drawers; the pointer calls hit-test the visible
 * items: a press picks the item under it, a drag off the item drops the focus, and after a release
 * getSelectedID() tells the item released on (or -1).
 */
public class AbsoluteLayout {

	protected ILayoutBackground background;
	protected IAbsoluteLayoutItem layoutItem;
	protected Rectangle drawRect = new Rectangle(0, 0, 800, 480);
	/** The items' rectangles in the order added; subclasses move them through array. */
	protected final java.util.Vector<Rectangle> array = new java.util.Vector<Rectangle>();
	protected final java.util.List<Rectangle> items = array;
	protected final ArrayList<Boolean> visibles = new ArrayList<Boolean>();
	/** The item under the pointer while it is down, or -1. */
	protected int pressedID = -1;
	/** The item the last release landed on, or -1. */
	protected int selectedID = -1;
	protected boolean pressed;

	public AbsoluteLayout(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		this.background = background;
		this.layoutItem = layoutItem;
	}

	public AbsoluteLayout(IAbsoluteLayoutItem layoutItem) {
		this(null, layoutItem);
	}

	public void setIAbsoluteLayoutItem(IAbsoluteLayoutItem layoutItem) {
		this.layoutItem = layoutItem;
	}

	public void setDrawRect(int x, int y, int w, int h) {
		drawRect = new Rectangle(x, y, w, h);
	}

	public Rectangle getDrawRect() {
		return drawRect;
	}

	/** Adds a visible item at (x, y, w, h), relative to the draw rectangle. */
	public void addItem(int x, int y, int w, int h) {
		addItem(x, y, w, h, true);
	}

	public void addItem(int x, int y, int w, int h, boolean visible) {
		items.add(new Rectangle(x, y, w, h));
		visibles.add(visible);
	}

	public void addItem(Rectangle rect) {
		addItem(rect.x, rect.y, rect.w, rect.h, true);
	}

	/** The rectangle of item id, relative to the draw rectangle. */
	public Rectangle getRectangle(int id) {
		return items.get(id);
	}

	public int getItemCount() {
		return items.size();
	}

	public void setItemVisible(int id, boolean visible) {
		if (id >= 0 && id < visibles.size()) {
			visibles.set(id, visible);
		}
	}

	public boolean isItemVisible(int id) {
		return id >= 0 && id < visibles.size() && visibles.get(id);
	}

	/** Removes every item. */
	public void removeALl() {
		items.clear();
		visibles.clear();
		pressedID = -1;
		selectedID = -1;
		pressed = false;
	}

	/** The visible item under (x, y), or -1; the last added wins where items overlap. */
	public int getItemAt(int x, int y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (visibles.get(i)) {
				Rectangle r = items.get(i);
				if (Rectangle.isIn(x, y, drawRect.x + r.x, drawRect.y + r.y, r.w, r.h)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Whether item id is drawn with focus: it is pressed and the pointer is still on it. */
	protected boolean isFocus(int id) {
		return pressed && pressedID == id;
	}

	public void draw(Graphics g) {
		if (background != null) {
			background.drawBackground(g, drawRect.x, drawRect.y, drawRect.w, drawRect.h);
		}
		if (layoutItem != null) {
			for (int i = 0; i < items.size(); i++) {
				if (visibles.get(i)) {
					Rectangle r = items.get(i);
					layoutItem.drawLayoutItem(g, i, drawRect.x + r.x, drawRect.y + r.y, r.w, r.h, isFocus(i));
				}
			}
		}
	}

	/** Returns true when the press lands on an item. */
	public boolean pointerPressed(int x, int y) {
		pressedID = getItemAt(x, y);
		pressed = pressedID != -1;
		selectedID = -1;
		return pressed;
	}

	public void pointerDragged(int x, int y) {
		if (pressedID != -1) {
			pressed = getItemAt(x, y) == pressedID;
		}
	}

	/** Returns true when the release lands on the item that was pressed. */
	public boolean pointerReleased(int x, int y) {
		boolean hit = pressedID != -1 && getItemAt(x, y) == pressedID;
		selectedID = hit ? pressedID : -1;
		pressedID = -1;
		pressed = false;
		return hit;
	}

	/** The item the last release landed on (pressed and released on it), or -1. */
	public int getSelectedID() {
		return selectedID;
	}

	/** Whether an item is held down now. */
	public boolean isPressed() {
		return pressed;
	}
}
