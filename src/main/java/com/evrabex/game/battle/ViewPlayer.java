/*
 * Draws a card for one battle role over a dimmed 800 by 480 screen. Each paint reads the role's
 * player data, so the card shows the current hp rather than a copy. Any release clears the role's
 * VS selection and sends event 0 to the battle controller.
 */
package com.evrabex.game.battle;

import com.evrabex.common.EventResult;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A player's card, opened from its VS slot: name, guild, level, vip, hp and the fighting power.
 * Any tap closes it.
 */
public class ViewPlayer extends com.evrabex.window.Activity {

	/**
	 * The card's rectangle in screen coordinates; the text is centred on X + W / 2 = 400, the
	 * middle of the dimmed screen.
	 */
	private static final int X = 250, Y = 90, W = 300, H = 260;
	private BattleController battle;
	private BattleRole role;

	public ViewPlayer(BattleController battle, BattleRole role) {
		this.battle = battle;
		this.role = role;
	}

	public void init() {
	}

	public void doing() {
	}

	public void paint(Graphics g) {
		GamePlayerVo p = role.getPlayer();
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 100, 0);
		HighGraphics.fillRect(g, X, Y, W, H, 230, 0x203040);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, role.getName(), 0, X + W / 2, Y + 16, 0xffffff, 0x0, Graphics.HCENTER | Graphics.TOP);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The guild line is skipped when the name is null or empty.
		if (p.factionName != null && p.factionName.length() > 0) {
			UIUtil.drawTraceString(g, p.factionName, 0, X + W / 2, Y + 50, 0xffdd00, 0x0,
					Graphics.HCENTER | Graphics.TOP);
		}
		ImagesUtil.drawRoleLevel(g, p.level, X + 60, Y + 100);
		if (role.getVipLevel() > 0) {
			ImagesUtil.drawVipLevel(g, X + W - 60, Y + 100, role.getVipLevel(), true);
		}
		// hp bar: the part left of hpMax, 200 px at full
		HighGraphics.fillRect(g, X + 50, Y + 150, 200, 12, 255, 0x400000);
		// The width is drawHp * 200 / hpMax, multiplied before dividing so that integer division
		// keeps it; for example 350 of 700 gives 100 px.
		HighGraphics.fillRect(g, X + 50, Y + 150, role.getDrawHp() * 200 / role.getHpMax(), 12, 255, 0xe02020);
		Numbers.draw(g, Numbers.TYPE_COUNTDOWN, p.fighting, X + W / 2, Y + 190, Graphics.HCENTER | Graphics.TOP);
	}

	public void pointerReleased(int x, int y) {
		// The VS selection is cleared before the controller gets the event, so the slot no longer
		// shows as picked.
		role.setVsSelected(false);
		battle.eventCallback(new EventResult(0), this);
	}
}
