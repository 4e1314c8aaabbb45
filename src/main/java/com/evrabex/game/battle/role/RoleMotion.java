package com.evrabex.game.battle.role;

import com.evrabex.common.Point;
import com.evrabex.game.battle.map.BattleMap;

/**
 * How a role stands on the terrain: the centre of its feet (a map point) follows the ground when
 * it walks, climbing at most CLIMB px per pixel of walk and stepping down onto lower ground, and
 * the ground under its two feet gives its angle.
 */
public class RoleMotion {

	/** The highest step a role climbs per pixel walked. */
	private static final int CLIMB = 3;
	/** How far down it looks for ground under a foot. */
	private static final int REACH = 40;

	private BattleRole role;
	private BattleMap map;
	private Point center;

	public RoleMotion(BattleRole role, BattleMap map) {
		this.role = role;
		this.map = map;
		center = new Point(role.getMapX(), role.getMapY());
	}

	/** Whether (x, y) is farther than the square root of r2 from (cx, cy). */
	public static boolean greaterThan(int x, int y, int cx, int cy, int r2) {
		int dx = x - cx;
		int dy = y - cy;
		return dx * dx + dy * dy > r2;
	}

	public Point getCenter() {
		return center;
	}

	public void setRole(BattleRole role) {
		this.role = role;
	}

	/** Sets the centre onto the ground below it, if there is ground near. */
	public void init() {
		int y = groundBelow(center.x, center.y);
		if (y >= 0) {
			center.y = y;
		}
	}

	/** The y of the first free pixel above ground at x, from y down REACH px; -1 if none. */
	private int groundBelow(int x, int y) {
		// inside the ground: climb out first
		int up = 0;
		while (map.isBlock(x, y) && up <= REACH) {
			y--;
			up++;
		}
		for (int i = 0; i <= REACH; i++) {
			if (map.isBlock(x, y + i + 1)) {
				return y + i;
			}
		}
		return -1;
	}

	/** Walks left up to v px, stopping at destX (-1 for none) or at too high a wall. */
	public void moveLeft(int v, int destX, boolean check) {
		move(-1, v, destX, check);
	}

	public void moveRight(int v, int destX, boolean check) {
		move(1, v, destX, check);
	}

	private void move(int step, int v, int destX, boolean check) {
		for (int i = 0; i < v; i++) {
			if (destX != -1 && center.x == destX) {
				return;
			}
			int nx = center.x + step;
			if (nx < 0 || nx >= map.getMapWidth()) {
				return;
			}
			int ny = center.y;
			if (check) {
				// climb a step of up to CLIMB px
				int climb = 0;
				while (map.isBlock(nx, ny) && climb < CLIMB) {
					ny--;
					climb++;
				}
				if (map.isBlock(nx, ny)) {
					return;
				}
				// step down onto lower ground nearby
				int down = 0;
				while (!map.isBlock(nx, ny + 1) && down < CLIMB) {
					ny++;
					down++;
				}
			}
			center.x = nx;
			center.y = ny;
		}
	}

	/** The angle of the ground between the two feet, in degrees (positive when rising right). */
	public int averageAngle() {
		int half = Math.max(4, role.getWidth() / 2);
		int ly = groundBelow(center.x - half, center.y);
		int ry = groundBelow(center.x + half, center.y);
		if (ly < 0 || ry < 0) {
			return 0;
		}
		return (int) Math.toDegrees(Math.atan2(ly - ry, half * 2));
	}

	/** Puts the role on the centre point. */
	public void updateRoleByCenter() {
		role.setMapX(center.x);
		role.setMapY(center.y);
	}

	/** Whether there is ground right under the feet. */
	public boolean isBottomBlock() {
		return map.isBlock(center.x, center.y + 1);
	}

	/** Falls v px (less where it lands); true once it stands on ground. */
	public boolean drop(int v) {
		for (int i = 0; i < v; i++) {
			if (isBottomBlock()) {
				return true;
			}
			center.y++;
		}
		return isBottomBlock();
	}
}
