package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * An animation played once (or looped) on a role, following it, or at a fixed map point. It is
 * over after the last frame of a non-looping animation.
 */
public class SpecialEffect {

	private BattleRole role;
	private int mapX, mapY;
	private int screenX, screenY;
	private AnimiPlayer ap;
	private int offY;
	private boolean loop;
	private boolean mirror;
	private boolean angle;
	private boolean over;

	/**
	 * On a role: offY moves the animation up from the role's feet, loop repeats it until the role
	 * dies, mirror flips it when the role faces left.
	 */
	public SpecialEffect(BattleRole role, AnimiPlayer ap, int offY, boolean loop, boolean mirror) {
		this.role = role;
		this.ap = ap;
		this.offY = offY;
		this.loop = loop;
		this.mirror = mirror;
	}

	/** At a map point (the bottom centre of the animation). */
	public SpecialEffect(int mapX, int mapY, AnimiPlayer ap, int offY, boolean loop) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.ap = ap;
		this.offY = offY;
		this.loop = loop;
	}

	/** With true the animation turns with the role's ground angle. */
	public void setAngle(boolean angle) {
		this.angle = angle;
	}

	public void doing() {
		if (over) {
			return;
		}
		if (ap.isLastFrame() && !loop) {
			over = true;
			return;
		}
		ap.nextFrame(loop);
		if (loop && role != null && role.isDead()) {
			over = true;
		}
	}

	public void toScreen(int offX, int offYMap) {
		if (role != null) {
			screenX = role.getMapX() - offX;
			screenY = role.getMapY() - offYMap - offY;
		} else {
			screenX = mapX - offX;
			screenY = mapY - offYMap - offY;
		}
	}

	public void draw(Graphics g) {
		if (over) {
			return;
		}
		boolean m = mirror && role != null && role.getDirect() == 0;
		if (angle && role != null) {
			ap.draw(g, screenX, screenY, m, -role.getAngle(), null);
		} else {
			ap.draw(g, screenX, screenY, m);
		}
	}

	public boolean isOver() {
		return over;
	}
}
