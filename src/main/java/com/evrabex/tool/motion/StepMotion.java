package com.evrabex.tool.motion;

/**
 * A straight move from a start point to an end point, speed pixels down (or up) per doing()
 * call, with x following the line. Used for falling things (a meteor from the sky to its target).
 */
public class StepMotion {
	private final int startX;
	private final int startY;
	private final int endX;
	private final int endY;
	private final int speed;
	private int x;
	private int y;

	public StepMotion(int startX, int startY, short endX, short endY, int speed) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.speed = Math.max(1, speed);
		x = startX;
		y = startY;
	}

	public void doing() {
		if (isOver()) {
			return;
		}
		int dy = endY - startY;
		if (dy == 0) {
			x = endX;
			return;
		}
		y += dy > 0 ? speed : -speed;
		if ((dy > 0 && y >= endY) || (dy < 0 && y <= endY)) {
			y = endY;
		}
		x = startX + (int) ((long) (endX - startX) * (y - startY) / dy);
	}

	public boolean isOver() {
		return x == endX && y == endY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
