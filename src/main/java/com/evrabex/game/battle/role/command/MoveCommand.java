/*
 * Moves a battle role left or right along the terrain one tick at a time, panning the camera with
 * it. Each doingCommand call advances the RoleMotion center in steps of at most MOVE_V until the
 * speed budget is spent or destX is reached, then sets the role's angle and position from that
 * center. It stops at the map edge or at destX, and hands off to DropCommand when no block is left
 * beneath the role.
 */
package com.evrabex.game.battle.role.command;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.role.ICommand;
import com.evrabex.resource.SoundManager;
import com.vngame.gunny.R;

public class MoveCommand implements ICommand {
    /**
     * Largest step per inner move call, and also the default speed, so a default move is a single
     * step per tick.
     */
    public static final byte MOVE_V = 6;
    private BattleRole role;
    private byte direct;
    private byte moveSpeed;

    private int destX;
    private boolean over;
    private RoleMotion roleMotion;
    private boolean doingOnce;
    private boolean sound;


    public MoveCommand(byte direct, BattleRole role) {
        this(direct, role, MOVE_V, -1);
    }

    public MoveCommand(byte direct, BattleRole role, byte moveSpeed, int destX) {
        this.role = role;

        this.moveSpeed = moveSpeed;
        this.destX = destX;
        setDirect(direct);
        role.getRoleAnimi().setFlag((byte) 2);
        roleMotion = role.getRoleMotion();
        doingOnce = false;
        Debug.i("MoveCommand..create...");
    }

    @Override
    public void init() {
    }

    @Override
    public boolean canBreak() {
        // A destX of -1 means no target, so the move can be broken at any time; with a target it
        // can be broken only once over is set.
        if (destX == -1) {
            return true;
        }
        return over;
    }

    @Override
    public void doingCommand() {
        if (!over) {
            if (!sound) {
                SoundManager.getInstance().playEffect(R.raw.sfx_302, true);
                sound = true;
            }
            role.getMap().moveCamera(role, direct);
            //如果已经移动到地图边缘
            if ((direct == 0 && role.getMapX() < role.getWidth())
                    || (direct == 1 && role.getMapX() > (role.getMap().getMapWidth() - role.getWidth()))) {
                doingOnce = true;
                over = true;
            } else if (destX == roleMotion.getCenter().x) {
                doingOnce = true;
                over = true;
            } else {
                int speed = moveSpeed;
                // Example: a moveSpeed of 15 gives steps of 6, 6 and 3 as speed goes 15, 9, 3, -3;
                // the loop leaves early once the center reaches destX.
                while (speed > 0 && destX != roleMotion.getCenter().x) {
                    int v = Math.min(MOVE_V, speed);
                    // Direction 0 moves left; every other value takes the right branch.
                    if (direct == 0) {
                        roleMotion.moveLeft(v, destX, true);
                    } else {
                        roleMotion.moveRight(v, destX, true);
                    }
                    speed -= MOVE_V;
                }
                //计算平均角度
                int angle = roleMotion.averageAngle();
                role.setAngle(angle);
                roleMotion.updateRoleByCenter();
                doingOnce = true;

                Debug.i("MoveCommand.doingCommand:over x= " + role.getMapX() + ",y=" + role.getMapY(), ",a=", role.getAngle());
                // 底下如果没有砖块，切换下落状态
                if (!roleMotion.isBottomBlock()) {
                    DropCommand dir = new DropCommand(role);
                    role.setCommand(dir);
                    over = true;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The effect is started only on the first active tick, so the sound flag tells whether
        // there is anything to stop.
        if (sound) {
            SoundManager.getInstance().stopEffect(R.raw.sfx_302);
        }
    }

    public boolean isDoingOnce() {
        return doingOnce;
    }

    public void setDirect(byte direct) {
        this.direct = direct;
        role.setDirect(direct);
    }
}
