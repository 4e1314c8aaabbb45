package com.evrabex.common;

/** A rectangle in design coordinates, with hit tests. */
public class Rectangle {
	public int x;
	public int y;
	public int w;
	public int h;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public int getRight() {
		return x + w;
	}

	public int getBottom() {
		return y + h;
	}

	/** Tells whether the point (px, py) lies in the rectangle (x, y, w, h). */
	public static boolean isIn(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Tells whether the point (px, py) lies in rect. */
	public static boolean isIn(int px, int py, Rectangle rect) {
		return isIn(px, py, rect.x, rect.y, rect.w, rect.h);
	}

	/** Tells whether the two rectangles overlap. */
	public static boolean collision(Rectangle a, Rectangle b) {
		return a.x < b.x + b.w && b.x < a.x + a.w && a.y < b.y + b.h && b.y < a.y + a.h;
	}
}
