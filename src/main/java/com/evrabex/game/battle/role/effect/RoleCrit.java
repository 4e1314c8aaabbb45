package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;

/**
 * A critical hit: a damage taken like RoleDamage, its number drawn twice as large.
 */
public class RoleCrit extends RoleEffect {

	private RoleDamage damage;
	private int value;

	public RoleCrit(BattleRole role, int value) {
		super(role);
		this.value = value;
		damage = RoleDamage.create(role, value);
	}

	/** Loads the damage digits the crit draws; destroyCrit frees nothing of its own. */
	public static void loadCrit() {
		Numbers.loadImgDamage();
	}

	public static void destroyCrit() {
	}

	@Override
	protected void start() {
		damage.start();
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		android.graphics.Canvas c = g.getCanvas();
		c.save();
		c.scale(2f, 2f, role.getScreenX(), riseY());
		Numbers.draw(g, Numbers.TYPE_DAMAGE, value, role.getScreenX(), riseY(), Graphics.HCENTER | Graphics.TOP,
				(Paint) null);
		c.restore();
	}
}
