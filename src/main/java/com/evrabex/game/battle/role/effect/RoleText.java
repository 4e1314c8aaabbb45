/*
 * Draws a coloured text rising over a role's head; unlike damage or cure effects it changes
 * nothing on the role and ends after the shared LIFE ticks.
 */
package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A text in the given colour rising over a role's head.
 */
public class RoleText extends RoleEffect {

	private String text;
	private int color;

	public RoleText(BattleRole role, String text, int color) {
		super(role);
		this.text = text;
		this.color = color;
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Centred on the role's screen x; riseY lifts it 2 px a tick for the first 15 ticks.
		UIUtil.drawTraceString(g, text, 0, role.getScreenX(), riseY(), color, 0x0, Graphics.HCENTER | Graphics.TOP);
	}
}
