package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.command.DeadCommand;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A damage taken by a role: on its first tick the role loses the hp (down to 0), and a role left
 * with no hp starts dying; the damage number rises over its head meanwhile.
 */
public class RoleDamage extends RoleEffect {

	private int damage;

	private RoleDamage(BattleRole role, int damage) {
		super(role);
		this.damage = damage;
	}

	public static RoleDamage create(BattleRole role, int damage) {
		return new RoleDamage(role, damage);
	}

	@Override
	protected void start() {
		role.setHp(Math.max(0, role.getHp() - damage));
		if (role.getHp() == 0 && !role.isDead()) {
			role.setCommand(new DeadCommand(role));
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		Numbers.draw(g, Numbers.TYPE_DAMAGE, damage, role.getScreenX(), riseY(), Graphics.HCENTER | Graphics.TOP);
	}
}
