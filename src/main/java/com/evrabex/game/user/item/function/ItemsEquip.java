package com.evrabex.game.user.item.function;

import com.evrabex.common.Point;
import com.evrabex.data.item.ItemValue;

import javax.microedition.lcdui.Graphics;

/**
 * An item flying from one place to another (from the bag to its equip slot, or from a list into
 * a smithy slot): a straight line in FLY_STEPS frames from the start point to the end point.
 */
public class ItemsEquip {

	private static final int FLY_STEPS = 8;

	private ItemValue iv;
	private short equipKey = -1;
	private Point start = new Point(0, 0);
	private Point end = new Point(0, 0);
	private int step = -1;

	/** The item that flies and the equip slot it flies to. */
	public void setIv(ItemValue iv, short equipKey) {
		this.iv = iv;
		this.equipKey = equipKey;
	}

	public void addStratPoint(Point p) {
		start = p;
	}

	/** The end point; the start is the previous end when none was given. */
	public void addEndPoint(Point p) {
		if (step < 0 && end != null && !(end.x == 0 && end.y == 0)) {
			start = end;
		}
		end = p;
	}

	public void startFly() {
		step = 0;
	}

	public void doing() {
		if (step >= 0) {
			step++;
			if (step > FLY_STEPS) {
				step = -1;
			}
		}
	}

	public boolean isFlying() {
		return step >= 0;
	}

	/** Ends the flight at once. */
	public void finish() {
		step = -1;
	}

	public int getX() {
		int s = step < 0 ? FLY_STEPS : step;
		return start.x + (end.x - start.x) * s / FLY_STEPS;
	}

	public int getY() {
		int s = step < 0 ? FLY_STEPS : step;
		return start.y + (end.y - start.y) * s / FLY_STEPS;
	}

	public void draw(Graphics g) {
		if (iv != null && isFlying()) {
			iv.draw(g, getX(), getY(), false);
		}
	}
}
