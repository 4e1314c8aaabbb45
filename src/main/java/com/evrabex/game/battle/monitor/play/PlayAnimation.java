package com.evrabex.game.battle.monitor.play;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleTip;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.player.FlySkill;
import com.evrabex.game.battle.task.Task;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Plays an action: the fired skills fly (the camera follows the first) and explode. When they are
 * all over and the roles have shown their damage, the hits are reported to the server (for an
 * action sent from here), and the monitor waits until the queue holds a task it cannot run (the
 * next round, the game over), then the battle waits for the next round. Without an action (the
 * turn was given up) it only waits.
 */
public class PlayAnimation extends Monitor {

	private ActionType actionType;
	private boolean reported;

	public PlayAnimation(BattleController battle, ActionType actionType) {
		super(battle);
		this.actionType = actionType;
		battle.showPanel = false;
		HeroRole hero = HeroRole.getInstance();
		if (hero != null) {
			hero.cancelCheckTimeout();
		}
		DamageCalc.takeHits();
		if (actionType != null) {
			ArrayList<Skill> skills = actionType.getSkills();
			if (actionType.isSend()) {
				ConnPool.getBattleHandler().reqAttack(actionType.getRoleID(), actionType.getType(), skills);
			}
			for (Skill s : skills) {
				BattleSkills.getInstance().add(s);
			}
		} else {
			reported = true;
		}
	}

	public void doing() {
		BattleSkills.getInstance().doing();
		if (!reported) {
			if (!BattleSkills.getInstance().isAllOver()) {
				return;
			}
			BattleRoles roles = BattleRoles.getInstance();
			if (roles.hasEffect()) {
				return;
			}
			for (BattleRole br : roles.getRoles()) {
				if (!br.getCommand().canBreak()) {
					return;
				}
			}
			reported = true;
			BattleTip.getInstance().setCanDisappear();
			if (actionType.isSend()) {
				HeroRole hero = HeroRole.getInstance();
				hero.addPositionData(true, true);
				hero.sendPositionToServer();
				hero.clearPositionData();
				ConnPool.getBattleHandler().reqAttackResult(actionType.getRoleID(), DamageCalc.takeHits());
			}
			BattleSkills.getInstance().setSkillList(null);
		} else if (Tasks.getInstance().taskFinished(this)) {
			battle.setMonitor(new WaitingNewRound(battle, true));
		}
	}

	public void draw(Graphics g) {
		BattleSkills.getInstance().draw(g);
	}

	public int getMonitorFlag() {
		return 8;
	}

	/** Dialogs wait until the shells have landed. */
	@Override
	public boolean canShowDialog() {
		return reported;
	}

	/**
	 * Another role's attack sent by the server (role id, action type, count, then per shell its
	 * skill type, firing angle and force), queued: in waiting time it fires the same shells from
	 * that role here, played like an own action but not sent back.
	 */
	public static class AttackTask extends Task {
		private int roleId;
		private byte[] skillTypes;
		private short[] angles;
		private byte[] forces;

		public AttackTask(Packet p) {
			roleId = p.decodeInt();
			p.decodeByte(); // action type
			byte count = p.decodeByte();
			skillTypes = new byte[count];
			angles = new short[count];
			forces = new byte[count];
			for (int i = 0; i < count; i++) {
				skillTypes[i] = p.decodeByte();
				angles[i] = p.decodeShort();
				forces[i] = p.decodeByte();
			}
		}

		public boolean doTask() {
			BattleRole role = BattleRoles.getInstance().get(roleId);
			if (role == null || role.isDead()) {
				return true;
			}
			ArrayList<Skill> list = new ArrayList<Skill>();
			for (int i = 0; i < skillTypes.length; i++) {
				if (skillTypes[i] == -4 && role instanceof PlayerRole) { // -4: the flight (FlySkill)
					list.add(new FlySkill((PlayerRole) role, 0, angles[i], forces[i], angles[i]));
				} else {
					float factor = skillTypes[i] == 5 ? 1.5f : 1f;
					list.add(new ParaSkill(role, skillTypes[i], new Attack(role, factor), 0, angles[i], forces[i],
							angles[i]));
				}
			}
			BattleController bc = BattleController.getInstance();
			bc.setMonitor(new PlayAnimation(bc, ActionType.createForSkill(roleId, list, false)));
			return true;
		}

		public int getMonitorFlag() {
			return 2;
		}
	}
}
