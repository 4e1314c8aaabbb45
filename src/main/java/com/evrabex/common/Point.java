package com.evrabex.common;

/** A point in design coordinates. */
public class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
