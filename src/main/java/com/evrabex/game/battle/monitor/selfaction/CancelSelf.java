/*
 * Ends the local hero's turn without acting. The constructor at once clears the hero's skill
 * effect and ends every role's passive tip. doTask then waits until the current role stands on a
 * block. After that it sends the role's final position, requests the timeout from the battle
 * handler, switches the role to a standing command and hides the your-turn prompt. Last, it ends
 * the monitor and posts a skip-round message.
 */
package com.evrabex.game.battle.monitor.selfaction;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

/**
 *
 * 取消等待动作
 *
 */
public class CancelSelf extends Task {

    public CancelSelf() {
        Debug.i("CancelSelf.CancelSelf....");
        HeroRole.getInstance().clearSkillEffect();
        for (BattleRole br : BattleRoles.getInstance().getRoles()) {
            br.getPassiveTip().triggerCurrentRound();// 结束技能
            br.getPassiveTip().destroy();// 技能动画结束
        }
    }

    @Override
    public boolean doTask() {
        BattleRole cur = BattleRoles.getInstance().getCurrentPlayer();
        if (cur.getRoleMotion().isBottomBlock()) {// 角色落地后才处理

            // The cast relies on the current player being the local hero when this task runs.
            HeroRole hr = (HeroRole) cur;
            hr.addPositionData(true, true);
            hr.sendPositionToServer();
            // Position data is added, sent and cleared in that order, so the sent record includes
            // the final landed position.
            hr.clearPositionData();
            ConnPool.getBattleHandler().reqTimeout();
            cur.setCommand(new StandCommand(cur));
            BattleRoles.getInstance().setDrawYourturn(false);
            BattleController.getInstance().getMonitor()
                    .setOver(true);
            BattleMessage.getInstance().add(Strings.format(R.string.battle_skipround, cur.getNickName()));

            Debug.i("CancelSelf.timeout....");
            return true;
        }
        return false;
    }

    @Override
    public int getMonitorFlag() {
        return 4;
    }

}
