/*
 * Reads a role id and a short heal amount from a packet; once that role's pending skill effect is
 * done, it clears the effect, queues a RoleCure for that amount on the role and marks the active
 * battle monitor as over.
 */
package com.evrabex.game.battle.monitor.response;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 *
 * 物品增加血量
 *
 */
public class PlusHpTask extends Task {

    private int roleid;
    private short hp;

    public PlusHpTask(Packet packet) {
        this.roleid = packet.getId();
        this.hp = packet.decodeShort();
    }

    @Override
    public boolean doTask() {
        BattleRole br = BattleRoles.getInstance().get(roleid);
        // Nothing is applied until doneSkillEffect reports true; until then doTask returns false
        // and the packet values stay stored.
        if (br.doneSkillEffect()) {
            br.clearSkillEffect();
            RoleCure rc = new RoleCure(br, hp);
            br.getRoleEffects().add(rc);
            BattleController.getInstance().getMonitor()
                    .setOver(true);
            return true;
        }
        return false;
    }

    @Override
    public int getMonitorFlag() {
        return 512;
    }
}
