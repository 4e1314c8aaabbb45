package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Points at a role (the target to attack): a blinking marker over its head for 2 seconds.
 */
public class AttackHere implements ITopEffect {

	private BattleRole role;
	private int dick;

	public AttackHere(BattleRole role) {
		this.role = role;
	}

	public void doing() {
		dick++;
	}

	public void draw(Graphics g) {
		if (dick / 4 % 2 == 1) {
			return;
		}
		HighGraphics.clipGame(g);
		int x = role.getScreenX();
		int y = role.getScreenY() - role.getHeight() - 40;
		// A downward triangle made of lines, 20 px wide.
		g.setColor(0xff0000);
		for (int i = 0; i < 10; i++) {
			g.drawLine(x - 10 + i, y + i, x + 10 - i, y + i);
		}
	}

	public boolean isOver() {
		return dick >= 40;
	}

	public void destroy() {
	}
}
