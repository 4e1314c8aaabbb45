package com.evrabex.resource;

import com.evrabex.game.square.subview.CitySquareView;

/**
 * Sideways scrolling of the town square by dragging. getSpeed gives how far the square moves
 * this frame: the drag since the last frame while the finger is down, then a speed that slows
 * down after it is lifted.
 */
public class SquareScroll {
	private boolean pressed;
	private int lastX;
	private int dragged;
	private int speed;

	/** A scroller for the square view. */
	public SquareScroll(CitySquareView view) {
	}

	public void doing() {
		if (pressed) {
			speed = dragged;
			dragged = 0;
		} else {
			speed = speed * 9 / 10;
		}
	}

	public int getSpeed() {
		return speed;
	}

	public void pointerPressed(int x, int y) {
		pressed = true;
		lastX = x;
		dragged = 0;
		speed = 0;
	}

	public void pointerDragged(int x, int y) {
		if (pressed) {
			dragged += x - lastX;
			lastX = x;
		}
	}

	public void pointerReleased(int x, int y) {
		pressed = false;
	}
}
