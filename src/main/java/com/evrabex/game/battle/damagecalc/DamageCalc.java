package com.evrabex.game.battle.damagecalc;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.DeadCommand;
import com.evrabex.game.battle.task.Task;
import com.evrabex.game.battle.role.effect.RoleCrit;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.game.battle.role.effect.RoleDodga;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.BattleTip;

import java.util.ArrayList;

/**
 * The damage of one hit of a shell at (x, y) on a role: the shooter's attack (times the shell's
 * and the given factor) less the target's defence, lowered with the distance from the target's
 * centre, at least 1. The damage shows on the target at once and is kept in the list of hits of
 * this action, which the shot monitor reports to the server.
 */
public class DamageCalc {

	/** The hits of the running action: target role id and damage. */
	private static ArrayList<int[]> hits = new ArrayList<int[]>();

	private BattleRole role;
	private Skill skill;
	private int x, y;
	private float factor;

	public DamageCalc(BattleRole role, Skill skill, int x, int y, float factor) {
		this.role = role;
		this.skill = skill;
		this.x = x;
		this.y = y;
		this.factor = factor;
	}

	/** Hits br: shows the damage (or a dodge on an unhurtable role) and records it. */
	public void attack(BattleRole br) {
		if (br.isNotHurted()) {
			br.getRoleEffects().add(new RoleDodga(br));
			return;
		}
		Attack a = skill instanceof BombSkill ? ((BombSkill) skill).getAttack() : null;
		int atk = a != null ? a.attack : role.getPlayer().attack;
		float f = factor * (a != null ? a.factor : 1f);
		int value = (int) (Math.max(atk * 2 - br.getPlayer().defence, atk / 2) * f);
		if (a != null) {
			value += a.damage;
			value = value * (100 + a.damagePercent) / 100;
		}
		// The centre of the target: a hit right on it counts full, one 60 px away half.
		int cx = br.getMapX();
		int cy = br.getMapY() - br.getHeight() / 2;
		double d = Math.sqrt((double) (cx - x) * (cx - x) + (double) (cy - y) * (cy - y));
		value = (int) (value * Math.max(0.5, 1 - d / 120));
		boolean perfect = d < 10;
		if (BattleController.getInstance().getMap().takeDoubleShot()) {
			value *= 2;
		}
		value = Math.max(1, value);
		if (perfect) {
			br.getRoleEffects().add(new RoleCrit(br, value));
			BattleTip.getInstance().add(role, skill, BattleTip.TYPE_HIT_PERFECT);
		} else {
			br.getRoleEffects().add(RoleDamage.create(br, value));
		}
		hits.add(new int[] { br.getID(), value });
	}

	/**
	 * The server's hp of a role after an action's hits, queued: it waits until the role shows no
	 * more effects, then sets the hp; a role left with none dies if it is not dying yet.
	 */
	public static class HpTask extends Task {
		private int roleId;
		private int hp;

		public HpTask(int roleId, int hp) {
			this.roleId = roleId;
			this.hp = hp;
		}

		public boolean doTask() {
			BattleRole br = BattleRoles.getInstance().get(roleId);
			if (br == null) {
				return true;
			}
			if (!br.getRoleEffects().isEmpty()) {
				return false;
			}
			br.setHp(Math.max(0, hp));
			if (br.getHp() == 0 && !br.isDead()) {
				br.setCommand(new DeadCommand(br));
			}
			return true;
		}

		public int getMonitorFlag() {
			return 32768;
		}
	}

	/** A role fell out of the map: recorded as a hit of all the hp it had. */
	public static void recordFall(BattleRole br) {
		if (br.getHp() > 0) {
			hits.add(new int[] { br.getID(), br.getHp() });
		}
	}

	/** Takes the hits recorded since the last call. */
	public static ArrayList<int[]> takeHits() {
		ArrayList<int[]> h = hits;
		hits = new ArrayList<int[]>();
		return h;
	}
}
