package com.evrabex.tool;

import com.evrabex.common.Rectangle;

/**
 * A touch button over a drawn rectangle. Its touch area is the rectangle grown by the scale
 * about its centre (2.5 makes small corner buttons easy to hit). A press inside selects it; a
 * drag keeps it selected while inside; the caller reads isSelected on release and clears it.
 * The pointer calls return true when the touch belongs to this button.
 */
public class TouchRect {
	private final Rectangle rect;
	private final Rectangle touch;
	private boolean pressed;
	private boolean selected;

	public TouchRect(int x, int y, int w, int h, float scale) {
		rect = new Rectangle(x, y, w, h);
		int tw = (int) (w * scale);
		int th = (int) (h * scale);
		touch = new Rectangle(x + w / 2 - tw / 2, y + h / 2 - th / 2, tw, th);
	}

	public Rectangle getRect() {
		return rect;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean pointerPressed(int x, int y) {
		if (Rectangle.isIn(x, y, touch)) {
			pressed = true;
			selected = true;
			return true;
		}
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		if (!pressed) {
			return false;
		}
		selected = Rectangle.isIn(x, y, touch);
		return true;
	}

	public boolean pointerReleased(int x, int y) {
		if (!pressed) {
			return false;
		}
		pressed = false;
		selected = Rectangle.isIn(x, y, touch);
		return true;
	}
}
