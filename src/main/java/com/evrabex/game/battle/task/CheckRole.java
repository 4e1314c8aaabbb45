/*
 * A queued battle check that completes only once its condition holds: option 0 waits until the
 * role's current command can be interrupted, and option 2 waits until no battle role has a dialog
 * open.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;

public class CheckRole extends Task{

	private int roleid;
	private byte option;
	
	public CheckRole(int roleid,byte option){
		this.roleid = roleid;
		this.option = option;
		Debug.d("CheckRole....option = "+option);
	}
	
	@Override
	public boolean doTask() {
		boolean b = false;
		BattleRole role = BattleRoles.getInstance().get(roleid);
		// Any other option leaves b false on every call.
		switch (option) {
		case 0:
			if(role.getCommand().canBreak()){
				b = true;
			}
			break;
		case 2:
			if(!BattleRoles.getInstance().hasDialog()){
				b = true;
			}
			break;
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
