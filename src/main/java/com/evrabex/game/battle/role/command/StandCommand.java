package com.evrabex.game.battle.role.command;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * Standing (the role's resting command). A living role that has lost the ground under its feet
 * (a hole dug below it) starts to fall; floating roles never fall.
 */
public class StandCommand implements ICommand {

	private BattleRole role;

	public StandCommand(BattleRole role) {
		this.role = role;
	}

	public void init() {
		if (!role.isDead()) {
			role.getRoleAnimi().setFlag((byte) 0);
		}
	}

	public boolean canBreak() {
		return true;
	}

	public void doingCommand() {
		if (role.isDead() || !role.isVisible() || role.getPlayer().playerType == GamePlayerVo.TYPE_FLOAT) {
			return;
		}
		if (!role.getRoleMotion().isBottomBlock()) {
			role.setCommand(new DropCommand(role));
		}
	}

	public void destroy() {
	}
}
