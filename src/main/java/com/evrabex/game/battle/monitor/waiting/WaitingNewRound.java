package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;

import javax.microedition.lcdui.Graphics;

/**
 * Between actions: waits for the next round (CurrentPlayerTask sets it over) and the tasks of
 * waiting time (weather, double shot, game over). Then the hero acts (SelfAction) if the round is
 * his, or the battle waits again.
 */
public class WaitingNewRound extends Monitor {

	public WaitingNewRound(BattleController battle) {
		this(battle, false);
	}

	/** With endOfOwnTurn the hero's panel is hidden and his choices of the turn are dropped. */
	public WaitingNewRound(BattleController battle, boolean endOfOwnTurn) {
		super(battle);
		if (endOfOwnTurn) {
			battle.showPanel = false;
			BattleSkills.getInstance().setSkillList(null);
			EquipedSkills.getInstance().initSelected();
		}
	}

	/** Starts the monitor of the round that begins: the hero's own action or waiting. */
	public static void next(BattleController battle) {
		BattleRole cur = BattleRoles.getInstance().getCurrentPlayer();
		HeroRole hero = HeroRole.getInstance();
		if (cur != null && cur == hero && !hero.isDead()) {
			// the hero may be a new role since the pad was made (a reconnect rebuilds the roles)
			battle.getHeroMove().setRole(hero);
			battle.setMonitor(new SelfAction(battle));
		} else {
			battle.setMonitor(new WaitingNewRound(battle));
		}
	}

	public void doing() {
		if (isOver()) {
			next(battle);
		}
	}

	public void draw(Graphics g) {
	}

	public int getMonitorFlag() {
		return 2;
	}

	@Override
	public boolean dialogFocus() {
		return true;
	}
}
