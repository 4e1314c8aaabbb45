package com.evrabex.game.battle.guide;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle lesson of the new player's guide. It is on only in a battle started while the
 * newhand guide stands at its battle step (task index 5); mapIndex is then the lesson's map (1:
 * walking and the weapon skill, 2: the angle). The flags say what the player may do at this point
 * of the lesson and which hints blink; the arrow points at the next thing to touch.
 */
public class Guide {

	private static Guide instance;

	private boolean enable;
	public short mapIndex;
	public boolean doneFirstMonster;
	public boolean doneWeapon;
	public boolean tipEnable;
	public boolean tipEnable5;
	public AnimiPlayer tipArrow;
	public int tipArrowX, tipArrowY;
	public boolean canMoveLeft = true;
	public boolean canMoveRight = true;
	public boolean canChangeAngle = true;
	public boolean canPressWeapon = true;
	public boolean canPressAttack = true;
	public boolean canWeaponSplash;
	public boolean getWeapon;
	public boolean upAngleSplash;
	private Image imgArrow;

	private Guide() {
	}

	public static Guide getInstance() {
		if (instance == null) {
			instance = new Guide();
		}
		return instance;
	}

	public static void clean() {
		instance = null;
	}

	public boolean isEnable() {
		return enable;
	}

	/** Turns the lesson on for its map, when the newhand guide is at the battle step. */
	public void initEnable(BattleController battle, short mapId) {
		NewhandGuide ng = NewhandGuide.getInstance();
		enable = ng.isGuiding() && ng.getCurGuideTaskIndex() == 5;
		if (!enable) {
			return;
		}
		mapIndex = mapId;
		imgArrow = ImagesUtil.createImage(R.drawable.ui_jsxz_arrow);
		tipArrow = new AnimiPlayer(new AnimiInfo(R.raw.battle_guidebomb), imgArrow);
		if (mapIndex == 1) {
			canChangeAngle = false;
			canPressWeapon = true;
			canWeaponSplash = true;
		} else {
			upAngleSplash = true;
			canPressWeapon = false;
		}
	}

	public boolean isDownloaded() {
		return true;
	}

	/** The weapon skill button blinks while the lesson asks for it. */
	public boolean isWeaponSkillSplash() {
		return enable && canWeaponSplash && System.currentTimeMillis() / 300 % 2 == 0;
	}

	/** Follows the lesson: the first enemy down, the weapon skill used, then the angle is free. */
	public void doing() {
		if (!enable) {
			return;
		}
		if (!doneFirstMonster) {
			for (BattleRole br : BattleRoles.getInstance().getRoles()) {
				if (br.isEnemy() && br.isDead()) {
					doneFirstMonster = true;
					break;
				}
			}
		}
		if (!doneWeapon && EquipedSkills.getInstance().getSelectedIndex() == 1) {
			doneWeapon = true;
			getWeapon = true;
			canChangeAngle = true;
			tipEnable = false;
		}
		if (tipArrow != null) {
			tipArrow.nextFrame(true);
		}
	}

	public void toScreen(int offX, int offY) {
	}

	public void drawBackground(Graphics g) {
	}

	public void draw(Graphics g) {
		if (enable && tipEnable && tipArrow != null) {
			tipArrow.draw(g, tipArrowX, tipArrowY);
		}
	}

	public void destroy() {
		if (imgArrow != null) {
			imgArrow.recycle();
			imgArrow = null;
		}
		tipArrow = null;
		enable = false;
	}
}
