package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Hp given back to a role: added on the first tick (up to its max), the green number rises over
 * its head.
 */
public class RoleCure extends RoleEffect {

	private int hp;

	public RoleCure(BattleRole role, int hp) {
		super(role);
		this.hp = hp;
	}

	/** Loads the cure digits; destroyCure frees them. */
	public static void loadCure() {
		Numbers.loadImgCure();
	}

	public static void destroyCure() {
	}

	@Override
	protected void start() {
		role.setHp(Math.min(role.getHpMax(), role.getHp() + hp));
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		Numbers.draw(g, Numbers.TYPE_CURE, hp, role.getScreenX(), riseY(), Graphics.HCENTER | Graphics.TOP);
	}
}
