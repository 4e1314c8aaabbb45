package com.evrabex.game.battle.role;

import com.evrabex.game.battle.BattleController;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The flame shown on a role whose anger is full (BattleController's anger animation and image),
 * shared by all roles; clean() drops it at the end of the battle.
 */
public class AngerEffect {

	private static AnimiPlayer player;

	/** Draws the flame at the role's feet when its anger is full. */
	public static void draw(Graphics g, BattleRole role) {
		if (role.getAngerMax() <= 0 || role.getAnger() < role.getAngerMax() || BattleController.animiAngerFull == null) {
			return;
		}
		if (player == null) {
			player = new AnimiPlayer(BattleController.animiAngerFull, BattleController.imgAngerFull);
		}
		player.nextFrame(true);
		player.draw(g, role.getScreenX(), role.getScreenY());
	}

	public static void clean() {
		player = null;
	}
}
