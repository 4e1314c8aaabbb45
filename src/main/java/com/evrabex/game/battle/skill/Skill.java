package com.evrabex.game.battle.skill;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleRole;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Something a role's action puts on the battlefield for a while (a shell, a meteor shower, a
 * flight). It lives at a map point, is ticked and drawn by its monitor until isOver(), and may dig
 * holes into the map.
 */
public abstract class Skill {

	protected BattleMap map;
	protected BattleRole role;
	/** The kind of skill, as in the action packets (negative for the client's own kinds). */
	protected byte skillType;
	/** The kind of shell image it uses. */
	protected byte bombType;
	protected int mapX, mapY;
	protected int screenX, screenY;
	/** The hole and crack images an explosion digs; set by skills that bring their own. */
	protected Image imgBombHole;
	protected Image imgBombVein;
	protected boolean doneBombHole;
	private boolean over;

	public Skill(BattleRole role, byte skillType, byte bombType) {
		this.role = role;
		this.skillType = skillType;
		this.bombType = bombType;
		map = BattleController.getInstance().getMap();
	}

	public abstract void doing();

	public abstract void draw(Graphics g);

	public boolean isOver() {
		return over;
	}

	/** Ends the skill. */
	public void destroy() {
		over = true;
	}

	/** Whether everything the skill draws is loaded, so it may start. */
	public boolean isDownloaded() {
		return true;
	}

	public void toScreen(int offX, int offY) {
		screenX = mapX - offX;
		screenY = mapY - offY;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	/** Whether the shooter may show an emotion while it flies. */
	public boolean canEmotion() {
		return true;
	}

	/** Whether its explosion counts as the shooter's attack (hurts roles). */
	public boolean canTriggerAttack() {
		return true;
	}

	/**
	 * Digs the explosion's hole at (x, y): as large as the skill's hole image, or the map's own.
	 */
	protected void bombHole(int x, int y) {
		int r = imgBombHole != null ? Math.max(8, imgBombHole.getWidth() / 2) : map.getHoleRadius();
		map.bombHole(x, y, r);
	}
}
