/*
 * Draws a text above a role's head in game-clipped screen coordinates. The position is recomputed
 * from the role each frame, so the text follows the role and the camera.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A short text over a role's head that rises slowly and is over after 2 seconds.
 */
public class HeadTip implements ITopEffect {

	private BattleRole role;
	private String text;
	private long start;
	private int rise;

	public HeadTip(BattleRole role, String text) {
		this.role = role;
		this.text = text;
		start = System.currentTimeMillis();
	}

	public void doing() {
		// rise grows by one pixel a tick and stops at 20. The 2 second timer is separate from
		// ticks and decides when the tip ends.
		if (rise < 20) {
			rise++;
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The text sits 30 px above the top of the role (screenY less its height), plus rise, so
		// at full rise it is 50 px above the head.
		UIUtil.drawTraceString(g, text, 0, role.getScreenX(), role.getScreenY() - role.getHeight() - 30 - rise,
				0xffff00, 0x0, Graphics.HCENTER | Graphics.TOP);
	}

	public boolean isOver() {
		return System.currentTimeMillis() - start > 2000;
	}

	public void destroy() {
	}
}
