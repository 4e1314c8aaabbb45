/*
 * Announces a double-damage turn from a packet carrying a tip string and an animation flag. On the
 * first call where the monitor allows a dialog, doTask posts the tip. Without the flag it finishes
 * at once. With the flag it plays a double-shot animation at 400,240, and once that effect is over
 * it has the map set up double shot before finishing.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.AnimiEffect;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.ITopEffect;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

/**
 *
 * 双倍伤害
 *
 */
public class DoubleShotTask extends Task {

    private ITopEffect effect;
    private String tip;
    private boolean animi;
    /**
     * Stays 0 until the tip is posted, then 1 while waiting on the animation.
     */
    private int step;

    public DoubleShotTask(Packet packet) {
        tip = packet.decodeString();
        animi = packet.decodeBoolean();
        Debug.d("DoubleShotTask...", tip);
    }

    @Override
    public boolean doTask() {
        if (step == 0) {
            // Returns false until the monitor allows a dialog, so the tip is held back until then.
            if (BattleController.getInstance().getMonitor().canShowDialog()) {
                BattleMessage.getInstance().add(tip);
                if (animi) {
                    AnimiPlayer ap = new AnimiPlayer(
                            new AnimiInfo2(R.raw.battle_doubleshot),
                            BattleMap.imgDoubleShot);
                    ap.setDuration(3);
                    effect = new AnimiEffect(ap, 400,
                            240);
                    Effects.getInstance().add(effect);
                } else {
                    return true;
                }
                step++;
            }
        } else if (step == 1) {
            // Only the animated path reaches step 1, so effect is set here.
            if (effect.isOver()) {
                BattleController.getInstance().getMap().initDoubleShot();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMonitorFlag() {
        return 2;
    }
}
