package com.evrabex.game.battle.role;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A player (or a player the server plays) on the battlefield, drawn from its gender and
 * equipment. Players aim: the shot angle is set relative to the ground, between the angle limits.
 */
public class PlayerRole extends BattleRole {

	private static final int MIN_ANGLE = 20;
	private static final int MAX_ANGLE = 70;

	private RoleShow roleShow;
	/** The aim, relative: the shot rises 45 - rel degrees over the ground. */
	protected int shotRelativeAngle;

	public PlayerRole(GamePlayerVo player, BattleMap map) {
		super(player, map);
		if (player.equip != null) {
			roleShow = new RoleShow(player.gender, player.equip);
		}
	}

	/** The weapon's lowest shot angle (from PlayerData, 20 without it). */
	public int getMinAngle() {
		return player.playerData != null && player.playerData.maxAngle > 0 ? player.playerData.minAngle : MIN_ANGLE;
	}

	public int getMaxAngle() {
		return player.playerData != null && player.playerData.maxAngle > 0 ? player.playerData.maxAngle : MAX_ANGLE;
	}

	public int getShotRelativeAngle() {
		return shotRelativeAngle;
	}

	public void setShotRelativeAngle(int rel) {
		shotRelativeAngle = rel;
	}

	/** The shot's rise over the ground, in degrees (between the min and max angle). */
	public int getShotAngle() {
		return 45 - shotRelativeAngle;
	}

	/**
	 * The firing angle on the map, in degrees (0 right, 90 up): the rise over the ground, turned
	 * to the side the player faces and tilted with the ground.
	 */
	public int getFireAngle() {
		int a = getShotAngle();
		return direct == 1 ? a + angle : 180 - a + angle;
	}

	@Override
	public void doing() {
		super.doing();
		if (roleShow != null) {
			roleShow.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		if (isVisible() && roleShow != null) {
			HighGraphics.clipGame(g);
			roleShow.draw(g, screenX, screenY, direct == 0 ? -1 : 1);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (roleShow != null) {
			roleShow.destroy();
			roleShow = null;
		}
	}
}
