/*
 * Plays an animation once at a fixed screen point, over the battle, advancing one frame each tick
 * without looping.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * An animation played once at a screen point, over everything.
 */
public class AnimiEffect implements ITopEffect {

	private AnimiPlayer ap;
	private int x, y;
	private boolean over;

	public AnimiEffect(AnimiPlayer ap, int x, int y) {
		this.ap = ap;
		this.x = x;
		this.y = y;
	}

	public void doing() {
		// Once the last frame is reached, the next tick sets over instead of advancing, and
		// Effects drops the effect.
		if (ap.isLastFrame()) {
			over = true;
		} else {
			ap.nextFrame(false);
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		ap.draw(g, x, y);
	}

	public boolean isOver() {
		return over;
	}

	public void destroy() {
	}
}
