/*
 * Switches a role's animation action once its current command can be interrupted, optionally
 * resetting the role to standing. The packet gives the role id and the reset flag.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.net.Packet;

public class DoubleAction extends Task{

	private int roleid;
	private boolean update;
	
	public DoubleAction(Packet in){
		roleid = in.getId();
		update = in.decodeBoolean();
	}
	
	@Override
	public boolean doTask() {
		boolean b = false;
		BattleRole role = BattleRoles.getInstance().get(roleid);
		if(role.getCommand().canBreak()){
			role.getRoleAnimi().alterAction();
			if(update)role.setCommand(new StandCommand(role));
			b = true;
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
