package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.role.ICommand;

/**
 * Falling: the role drops faster each tick (1 px more, at most 16) until it stands on ground,
 * then takes the ground's angle and stands. A role falling out of the bottom of the map is dead.
 */
public class DropCommand implements ICommand {

	private static final int MAX_V = 16;
	private BattleRole role;
	private int v;
	private boolean over;

	public DropCommand(BattleRole role) {
		this.role = role;
	}

	public void init() {
		role.getRoleAnimi().setFlag((byte) 3);
	}

	public boolean canBreak() {
		return over;
	}

	public void doingCommand() {
		if (over) {
			return;
		}
		RoleMotion rm = role.getRoleMotion();
		v = Math.min(MAX_V, v + 1);
		boolean landed = rm.drop(v);
		rm.updateRoleByCenter();
		if (landed) {
			over = true;
			role.setAngle(rm.averageAngle());
			role.setCommand(new StandCommand(role));
		} else if (role.getMapY() > role.getMap().getMapHeight() + 50) {
			// out of the map: the fall kills, and costs the hp it had (reported with the hits)
			over = true;
			DamageCalc.recordFall(role);
			role.setHp(0);
			role.setDead(true);
			role.setDeadOver(true);
			role.setVisible(false);
			role.getStateBuff().destroy();
			role.setCommand(new StandCommand(role));
		}
	}

	public void destroy() {
	}
}
