package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A dodged shot: the role is not hurt and a 0 rises over its head.
 */
public class RoleDodga extends RoleEffect {

	public RoleDodga(BattleRole role) {
		super(role);
	}

	public static void loadDodge() {
		Numbers.loadImgDamage();
	}

	public static void destroyDodge() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		Numbers.draw(g, Numbers.TYPE_DAMAGE, 0, role.getScreenX(), riseY(), Graphics.HCENTER | Graphics.TOP);
	}
}
