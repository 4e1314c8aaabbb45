/*
 * Puts a battle role through its death: the constructor marks it dead, clears its buffs and posts
 * a death line to the battle message log. doingCommand then waits for the end condition and hands
 * the role to a StandCommand. Player types 1, 2 and 4 wait for the last frame of the death
 * animation and are then hidden. Types 0 and -1 are flagged finished at construction, so their
 * first tick switches at once.
 */
package com.evrabex.game.battle.role.command;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

/**
 * 死亡
 *
 */
public class DeadCommand implements ICommand {

    private BattleRole role;

    //设置死亡状态一段事件之后执行站立,死亡用
    private long time;
    /**
     * Set only for player types 0 and -1; when true, the next doingCommand call finishes
     * immediately.
     */
    private boolean over;

    public DeadCommand(BattleRole role) {
        this.role = role;
        byte pt = role.getPlayer().playerType;
        role.setDead(true);
        role.getStateBuff().destroy();
        // 人型
        if (pt == 1 || pt == 2
                || pt == 4) {
            role.getRoleAnimi().setFlag((byte) 6);
            // A zero frame count means the death animation has no frames, so the role is hidden
            // and moved to StandCommand here rather than waiting for a last frame that never
            // comes.
            if (role.getRoleAnimi().getPlayer().getCurrentFrameCount() == 0) {
                //没有死亡动作
                role.setDeadOver(true);

                role.setVisible(false);
                role.getStateBuff().destroy();

                role.setCommand(new StandCommand(role));
                Debug.d("DeadCommand.....no dead action");
            }
        }
        // 怪型
        else if (pt == 0 || pt == -1) {
            time = System.currentTimeMillis();

            role.setDeadOver(true);

            role.getStateBuff().destroy();

            over = true;
            Debug.d("DeadCommand.....set over");
        }
        BattleMessage.getInstance().add(Strings.format(R.string.battle_dead, role.getNickName()));
        Debug.d("DeadCommand.....role name = " + role.getName() + ",pt = " + pt);
    }

    @Override
    public boolean canBreak() {
        // Always false; the command ends only by installing a StandCommand itself.
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doingCommand() {
        if (over) {
            role.setDeadOver(true);

            role.getStateBuff().destroy();

            role.setCommand(new StandCommand(role));
            Debug.d("DeadCommand.doing:  setover");
        } else {
            // A player type outside 0, 1, 2, 4 and -1 matches neither branch, so each call leaves
            // the command running unchanged.
            byte pt = role.getPlayer().playerType;
            // 人型
            if (pt == 1 || pt == 2
                    || pt == 4) {
                if (role.getRoleAnimi().getPlayer().isLastFrame()) {
                    Debug.d("DeadCommand.doing: action = ", role.getRoleAnimi().getPlayer().getCurrentAction());
                    role.setCommand(new StandCommand(role));

                    role.setVisible(false);

                    Debug.d("DeadCommand.doing:  set 111");
                }
            }
            // 怪型
            else if (pt == 0 || pt == -1) {
                if (System.currentTimeMillis() - time > 2000) {
                    role.setCommand(new StandCommand(role));
                    Debug.d("DeadCommand.doing:  set 222");
                }
            }
        }
    }

    @Override
    public void init() {
    }
}
