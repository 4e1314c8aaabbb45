/*
 * Sets or clears one state on a battle role, chosen by an option code, with add saying which. Most
 * codes apply at once and return true. Codes 32, 33, 34, 122 and 123 return false while dialogs or
 * the role's command block them, so the queue retries the task on its next pass.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.AttackHere;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.EmotionCommand;
import com.evrabex.game.battle.role.command.FadeCommand;

public class StateTask extends Task {

	private int roleid;
	private byte option;
	private boolean add;

	public StateTask(int roleid, byte option, boolean add) {
		this.roleid = roleid;
		this.option = option;
		this.add = add;
		Debug.d("StateTask....option = ",option);
	}

	@Override
	public boolean doTask() {
		// Starts true, so unknown options are dropped from the queue with no effect.
		boolean b = true;
		BattleRoles roles = BattleRoles.getInstance();
		BattleRole role = roles.get(roleid);
		switch (option) {
		// Codes 1 and 2 both set the ice state.
		case 1:
			role.getStateBuff().setIce(add);
			
			break;
		case 2:
			// 冰冻
			role.getStateBuff().setIce(add);
			break;
		case 4:
			// 固定
			role.getStateBuff().setLockAngle(add);

			break;
		case 32:
			// 隐身
			if (!roles.hasBlockDialog()) {
				// Inverted: adding the state hides the role, and removing it shows the role again.
				role.setVisible(!add);
			} else {
				b = false;
			}
			break;
		case 33:
			if (!BattleRoles.getInstance().hasBlockDialog()) {
				// Codes 33 and 34 ignore add.
				AttackHere ah = new AttackHere(role);
				Effects.getInstance().add(ah);
			} else {
				b = false;
			}
			
			break;
		case 34:
			if (role.getCommand().canBreak() && role.getDialog() == null) {
				role.setCommand(new FadeCommand(role, false));
			} else {
				b = false;
			}
			break;
		case 35:
			// 无敌
			role.setNotHurted(add);
			break;
		case 37:
			// 隐伤
			role.setNotDamage(add);
			break;
		case 122:
			if (role.getCommand().canBreak()) {
				role.setCommand(new EmotionCommand(role, (byte) 14));
			} else {
				b = false;
			}
			break;
		case 123:
			if (role.getCommand().canBreak()) {
				role.setCommand(new EmotionCommand(role, (byte) 15));
			} else {
				b = false;
			}
			break;
		case 124:
			role.getStateBuff().setFaint(add);
			Debug.d("StateTask.doing faint add = ", add);
			break;
		case 125:
			//仅对自己设置移动耗蓝减半
			if(roleid == HeroData.getInstance().id){
				BattleController.getInstance().getHeroMove().setMoveUsedMpHalved(add);
			}
			Debug.d("StateTask.doing setMoveUsedMpHalved add = ", add);
			break;
		default:
			break;
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
