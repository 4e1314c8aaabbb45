package com.evrabex.game.battle;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.player.FlySkill;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The fire button and its power. Holding the button in the hero's turn charges the power (2 a
 * tick, up to 100) on the strength bar; releasing it fires: the skill chosen this turn (a plain
 * shell, three spread shells for the weapon skill, a harder shell for the power skill, or the
 * flight) leaves at the hero's angle with that force, and the turn's action begins.
 */
public class PowerAttack {

	private static final int MAX_FORCE = 100;

	private HeroRole role;
	private byte battleType;
	private TouchRect trFire;
	private boolean canPress;
	private boolean pressed;
	private int force;

	public PowerAttack(HeroRole role, byte battleType) {
		this.role = role;
		this.battleType = battleType;
		ImageWidget fire = BattleController.getInstance().getBattleUI().getFire();
		trFire = new TouchRect(fire.x, fire.y, fire.module.clipW, fire.module.clipH, 1.2f);
	}

	/** A new turn: the button may be pressed, the power starts at 0. */
	public void init() {
		canPress = true;
		pressed = false;
		force = 0;
	}

	public void setRole(HeroRole role) {
		this.role = role;
	}

	public void setCanPress(boolean canPress) {
		this.canPress = canPress;
		if (!canPress) {
			stopCharge();
		}
	}

	/** In the hero's turn: charges while held. */
	public void doing() {
		if (pressed && force < MAX_FORCE) {
			force = Math.min(MAX_FORCE, force + 2);
		}
	}

	/** Outside the hero's turn the bar empties. */
	public void doingNotyourturn() {
		if (!(BattleController.getInstance().getMonitor() instanceof com.evrabex.game.battle.monitor.selfaction.SelfAction)
				&& force > 0 && !pressed) {
			force = Math.max(0, force - 4);
		}
	}

	public boolean pointerPressed(int x, int y) {
		if (!canPress || role == null || role.isDead() || !BattleController.getInstance().showPanel) {
			return false;
		}
		if (trFire.pointerPressed(x, y)) {
			pressed = true;
			force = 0;
			SoundManager.getInstance().playEffect(R.raw.sfx_304, true);
			return true;
		}
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		if (pressed) {
			trFire.pointerDragged(x, y);
			return true;
		}
		return false;
	}

	/** Releasing a held button fires, wherever the finger is. */
	public boolean pointerReleased(int x, int y) {
		if (!pressed) {
			return false;
		}
		trFire.pointerReleased(x, y);
		trFire.setSelected(false);
		stopCharge();
		fire();
		return true;
	}

	private void stopCharge() {
		if (pressed) {
			pressed = false;
			SoundManager.getInstance().stopEffect(R.raw.sfx_304);
		}
	}

	/** Makes the shells of the chosen skill and ends the hero's choosing (SelfAction is over). */
	private void fire() {
		byte selected = EquipedSkills.getInstance().getSelectedIndex();
		int rA = role.getFireAngle();
		int angle = role.getShotAngle();
		byte f = (byte) Math.max(1, force);
		ArrayList<Skill> list = new ArrayList<Skill>();
		switch (selected) {
			case 1:
				for (int off = -6; off <= 6; off += 6) {
					list.add(new ParaSkill(role, (byte) 1, new Attack(role, 1f), off, angle, f, rA));
				}
				break;
			case 3:
				list.add(new FlySkill(role, 0, angle, f, rA));
				break;
			case 5:
				list.add(new ParaSkill(role, (byte) 5, new Attack(role, 1.5f), 0, angle, f, rA));
				break;
			default:
				list.add(new ParaSkill(role, (byte) 0, new Attack(role, 1f), 0, angle, f, rA));
				break;
		}
		SoundManager.getInstance().playEffect(R.raw.sfx_305);
		role.cancelCheckTimeout();
		BattleSkills.getInstance().setSkillList(list);
		BattleController.getInstance().getMonitor().setOver(true);
	}

	/** The power on the strength bar, with the remembered power as a mark. */
	public void draw(Graphics g) {
		BattleUI ui = BattleController.getInstance().getBattleUI();
		ImageWidget bar = ui.ue.getImageWidget(17);
		HighGraphics.clipScreen(g);
		int w = force * bar.module.clipW / MAX_FORCE;
		HighGraphics.fillRect(g, bar.x, bar.y, w, bar.module.clipH, 110, 0xff4000);
		if (ui.rememberStrengthX > 0) {
			HighGraphics.fillRect(g, ui.rememberStrengthX - 1, bar.y - 6, 3, bar.module.clipH + 12, 255, 0xffff00);
		}
		if (trFire.isSelected() && pressed) {
			HighGraphics.fillRect(g, trFire.getRect().x, trFire.getRect().y, trFire.getRect().w, trFire.getRect().h,
					80, 0xffffff);
		}
	}

	public int getForce() {
		return force;
	}

	/** Stops charging (the battle is interrupted). */
	public void stop() {
		stopCharge();
		canPress = false;
	}

	public void clean() {
		stopCharge();
		role = null;
	}
}
