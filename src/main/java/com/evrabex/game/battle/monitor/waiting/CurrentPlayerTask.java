/*
 * Applies a turn notice once the battle can take it. doTask waits while roles aren't initialised,
 * any role has an effect, or any role's command can't break. It skips a dead current role, or any
 * role once the game is over unless its playerType is -1. Otherwise it records the current player,
 * moves the camera to that role and stores a RoundInfo built from the packet. On the hero's turn
 * it copies the round options to the equipped skills. It then ends the active monitor and sets the
 * static round count and SEND_TO_SERVER.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

/**
 *
 * 等待当前自己是哪个角色行动
 *
 */
public class CurrentPlayerTask extends Task {
    /**
     * Static round number used for the round display, replaced by roundNoticeCount on each applied
     * notice.
     */
    public static short CURRENT_ROUND_COUNT = 1;
    /**
     * Static flag set true when the current player is the hero or a role whose playerType is -1,
     * and false otherwise.
     */
    public static boolean SEND_TO_SERVER = false;
    private int currentplayer;
    private short roundNoticeCount;
    /**
     * Packet stored so RoundInfo can be built from it when the turn is applied.
     */
    private Packet packet;

    public CurrentPlayerTask(int playerID, short roundNoticeCount, Packet packet) {
        this.currentplayer = playerID;
        this.roundNoticeCount = roundNoticeCount;
        this.packet = packet;
        Debug.d("CurrentPlayerTask......rid = ", Integer.valueOf(currentplayer));
    }

    @Override
    public boolean doTask() {
        BattleRoles roles = BattleRoles.getInstance();
        Debug.d("CurrentPlayerTask......rid = ", Integer.valueOf(currentplayer));
        if (!roles.isInit() || roles.hasEffect()) {
            return false;
        }
        Debug.d("CurrentPlayerTask......doTask");
        // 如果有人的直线运动没有结束，不更新回合
        for (BattleRole br : roles.getRoles()) {
            if (!br.getCommand().canBreak())
                return false;
        }
        BattleRole br = roles.get(currentplayer);
        // A null br, e.g. for id -1, is not skipped and goes on to the steps below.
        if (br != null && (br.isDeadOver() || (roles.gameOver() && br.getPlayer().playerType != -1))) {
            Debug.d("CurrentPlayerTask.doing:skip rid = ", Integer.valueOf(currentplayer));
            return true;// 如果当前玩家死亡，不显示，跳过
        }

        Debug.d("CurrentPlayerTask.doing:now it is rid = ", Integer.valueOf(currentplayer));

        roles.setCurrentPlayerID(currentplayer);

        // Only the hero's turn shows the control panel and plays the turn sound.
        if (currentplayer == HeroRole.getInstance().getID()) {
            BattleController.getInstance().showPanel = true;
            SoundManager.getInstance().playSound(R.raw.sfx_301, false);
        } else {
            BattleController.getInstance().showPanel = false;
        }

        // For id -1 no camera move, RoundInfo or message happens.
        if (currentplayer != -1) {
            BattleRole nowPlayer = BattleRoles.getInstance().get(currentplayer);
            // 移动到当前玩家
            nowPlayer.getMap().moveCamera(nowPlayer);
            RoundInfo rinfo = new RoundInfo(nowPlayer instanceof PlayerRole,
                    packet);
            BattleController.getInstance().setRoundInfo(rinfo);

            BattleMessage.getInstance().add(Strings.format(R.string.battle_youraction, nowPlayer.getNickName()));
        }

        if (currentplayer == HeroRole.getInstance().getID()) {
            // Reads the RoundInfo stored just above, since the hero's own id also passes the -1
            // check.
            RoundInfo rinfo = BattleController.getInstance().getRoundInfo();
            EquipedSkills skills = EquipedSkills.getInstance();
            skills.flyEnable = rinfo.flyEnable;
            skills.setPowerOption(rinfo.powerOption);
            skills.hpEnable = rinfo.hpEnable;
        }
        // 结束此监听
        GameController.getInstance().getBattle()
                .getMonitor().setOver(true);

        // 设置回合显示
        CURRENT_ROUND_COUNT = roundNoticeCount;
        // 刷新小地图
        BattleController.getInstance().getMap().updateSmallMap();

        if (br instanceof HeroRole) {// 当前玩家为主角
            SEND_TO_SERVER = true;
        } else {// 否则仅托管玩家
            if (br != null && br.getPlayer() != null && br.getPlayer().playerType == -1) {
                SEND_TO_SERVER = true;
            } else {
                SEND_TO_SERVER = false;
            }
        }

        return true;
    }

    @Override
    public int getMonitorFlag() {
        return 2;
    }

}
