package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;

import javax.microedition.lcdui.Graphics;

/**
 * A short effect shown on a role (a rising damage or cure number, a text). The role ticks and
 * draws its effects one after another and drops each once it is over.
 */
public abstract class RoleEffect {

	/** Ticks a rising effect lives. */
	protected static final int LIFE = 24;

	protected BattleRole role;
	protected int dick;

	public RoleEffect(BattleRole role) {
		this.role = role;
	}

	/** Called once on the first tick the role shows this effect. */
	protected void start() {
	}

	public void doing() {
		if (dick == 0) {
			start();
		}
		dick++;
	}

	public boolean isOver() {
		return dick >= LIFE;
	}

	/** Height above the role's head, rising 2 px per tick for the first 15 ticks. */
	protected int riseY() {
		return role.getScreenY() - role.getHeight() - 20 - Math.min(dick, 15) * 2;
	}

	public abstract void draw(Graphics g);
}
