/*
 * Drives an on-screen touch pad that walks the hero left or right and tilts its shot angle, and
 * caps how far the hero may walk per turn. Pointer events pick a direction from where the touch
 * sits relative to the pad centre. update() turns that direction into a MoveCommand or a facing
 * change, while doing(), called separately, steps the shot angle and ends a walk once stopMove is
 * set. checkMoveSX() adds walked map distance into moveSX, which paintMpBar() shows as a shrinking
 * bar and which blocks further walking once it passes MOVE_SX_MAX. The Guide singleton restricts
 * the allowed directions and drives the pad's blinking hints in paint().
 */
package com.evrabex.game.battle;

import com.evrabex.common.Point;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.role.command.MoveCommand;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeroMove {
    /**
     * Walking budget in map pixels per turn; once moveSX passes it, walks are refused and the bar
     * is empty.
     */
    private static final int MOVE_SX_MAX = 200;

    /**
     * Dead-zone radius around the pad centre; touches within it select no direction.
     */
    private static final byte R2 = 15;
    /**
     * R1H and R1V offset the pad centre from drawX/drawY, giving (16 + 92, 337 + 68) = (108, 405);
     * R1H_X is the outer radius and is passed squared (102 * 102 = 10404) to greaterThan.
     */
    private static final byte R1V = 68;
    private static final byte R1H_X = 102;
    private static final byte R1H = (R1H_X - 10);
    private int drawX;
    private int drawY;
    private Point center1;
    /**
     * True from a press that landed on the pad until release or stop(); drags are ignored while it
     * is false.
     */
    private boolean pressed;
    // 0 = left, 1 = right, 2 = angle up, 3 = angle down, -1 = none
    private byte direct;
    protected Image imgMpBar;
    private Image imgAngleButton;
    private BattleController battle;
    private HeroRole role;
    private MoveCommand moveCommand;
    /**
     * Set when a walk should end; doing() clears it only after the current MoveCommand reports
     * isDoingOnce().
     */
    private boolean stopMove;
    /**
     * Map distance walked since init(), compared against MOVE_SX_MAX.
     */
    private int moveSX;
    /**
     * Map x at the last checkMoveSX() call, the baseline for the next distance step.
     */
    private int oldX;
    /**
     * When true, walked distance is counted at two thirds, because it is divided by 1.5.
     */
    private boolean moveUsedMpHalved;
    private AnimiPlayer animiAngleButton;
    /**
     * Blink counter cycling 0..5 for the tutorial hint: values 0-2 show the hint frame and 3-5 the
     * plain frame.
     */
    private int angleFrameDick;
    /**
     * Time of the last angle-tick sound, used to space the sounds at least 300 ms apart.
     */
    private long soundTime;

    public HeroMove(BattleController b, HeroRole r1) {
        battle = b;
        role = r1;
        imgAngleButton = ImagesUtil.createImage(R.drawable.battle_anglebutton);
        imgMpBar = ImagesUtil.createImage("battle", "mpbar");
        animiAngleButton = new AnimiPlayer(new AnimiInfo(R.raw.battle_anglebutton));
        animiAngleButton.setImage(imgAngleButton);
        drawX = 16;
        drawY = 337;
        center1 = new Point(drawX + R1H, drawY + R1V);
        // Runs last because it reads the role's map x.
        init();
    }

    /**
     * Shows the tip raised whenever the walking budget is exceeded.
     */
    private void strengthTip() {
        CenterTip e = new CenterTip(Strings.getString(R.string.battle_guide7));
        Effects.getInstance().add(e);
    }

    /**
     * Applies direct to the role. Left or right clears stopMove and, only if the current command
     * can be interrupted and the role is alive, either starts or steers a MoveCommand during the
     * player's own action, or only turns the role when the budget is spent or another monitor is
     * active. Any other direction flags a running walk to stop.
     */
    private void update() {
        if (direct == 0 || direct == 1) {
            stopMove = false;
            if (role.getCommand().canBreak()) {
                if (role.isDead()) {
                    return;
                }
                if (battle.getMonitor() instanceof SelfAction) {
                    // Budget spent: facing still follows the pad, but no walk starts.
                    if (moveSX > MOVE_SX_MAX) {
                        strengthTip();
                        if (moveCommand == null) {
                            role.setDirect(direct);
                        } else {
                            moveCommand.setDirect(direct);
                        }
                    } else {
                        if (moveCommand == null) {
                            moveCommand = new MoveCommand(direct, role);
                            role.setCommand(moveCommand);
                        } else {
                            moveCommand.setDirect(direct);
                        }
                    }
                } else {
                    role.setDirect(direct);
                }
            }
        } else {
            // Angle or neutral direction: doing() ends the walk later instead of cutting it off
            // here.
            if (moveCommand != null) {
                stopMove = true;
            }
        }
    }

    /**
     * Adds the hero's horizontal travel since the last call to moveSX; for example, moving 30 px
     * counts 30, or 20 when halved. It is skipped entirely while the tutorial runs. Crossing the
     * budget shows the tip and, if the command can break, drops the walk and makes the role stand.
     */
    public void checkMoveSX() {
        if (Guide.getInstance().isEnable()) {
            return;
        }
        int ox = role.getMapX();
        if (ox != oldX) {
            int t = Math.abs(ox - oldX);
            if (moveUsedMpHalved) {
                moveSX += (int) (t / 1.5f);
            } else {
                moveSX += t;
            }
            oldX = ox;
            if (moveSX > MOVE_SX_MAX) {
                strengthTip();

                if (role.getCommand().canBreak()) {
                    moveCommand = null;
                    role.setCommand(new StandCommand(role));
                }
            }
        }
    }

    /**
     * Frees both pad images; paintMpBar() draws imgMpBar, so it must not run afterwards.
     */
    public void destroy() {
        imgAngleButton.recycle();
        imgAngleButton = null;

        imgMpBar.recycle();
        imgMpBar = null;
    }

    /**
     * Per-frame step. While an angle direction is held, it moves the relative shot angle by one
     * within the role's angle limits and enlarges the angle number; otherwise it shrinks the
     * number. Then, if a stop is pending, it waits for the MoveCommand to finish one pass before
     * putting in a StandCommand.
     */
    public void doing() {
        if (pressed) {
            if (direct == 2 || direct == 3) {
                boolean but = false;
                int rel = role.getShotRelativeAngle();
                if (direct == 3) {
                    // Down raises rel up to 45 - minAngle, so minAngle 20 caps rel at 25; up
                    // lowers rel no further than 45 - maxAngle.
                    if (rel + 1 <= 90 - role.getMinAngle() - 45) {
                        rel++;
                        but = true;
                    }
                } else {
                    if (rel - 1 >= 90 - role.getMaxAngle() - 45) {
                        rel--;
                        but = true;
                    }
                }
                // Written back even when a limit left it unchanged.
                role.setShotRelativeAngle(rel);
                if (but) {
                    long ct = System.currentTimeMillis();
                    if (ct - soundTime > 300) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_303);
                        soundTime = ct;
                    }
                }
                role.setAnglenumberAmplify(true);
            } else {
                role.setAnglenumberAmplify(false);
            }
        } else {
            role.setAnglenumberAmplify(false);
        }
        if (stopMove && moveCommand != null) {
            // Leaves stopMove set and retries on the next frame until the walk reports
            // isDoingOnce().
            if (!moveCommand.isDoingOnce()) {
                return;
            }
            // Replaces the role's command only if it is still a walk, so a command set in the
            // meantime is kept.
            if (role.getCommand() instanceof MoveCommand) {
                role.setCommand(new StandCommand(role));
            }
            moveCommand = null;
            stopMove = false;
        }
    }

    /**
     * Resets the walking budget and takes the current map x as the baseline, so earlier travel is
     * not counted.
     */
    public void init() {
        oldX = role.getMapX();
        moveSX = 0;
    }

    public boolean isMoveUsedMpHalved() {
        return moveUsedMpHalved;
    }

    /**
     * Picks the pad frame from the held direction: left 3, right 1, up 4, down 2, none 0. When
     * idle in the tutorial, it blinks a hint over a six-paint cycle: on map index 1 the allowed
     * walk direction, elsewhere frame 4 while upAngleSplash is set and the first monster is not
     * done. Outside the tutorial the idle frame is 0.
     */
    public void paint(Graphics g) {
        HighGraphics.clipScreen(g);
        int index = 4;
        if (pressed) {
            switch (direct) {
                case 0:
                    index = 0 + 3;
                    break;
                case 1:
                    index = 0 + 1;
                    break;
                case 2:
                    index = 0 + 4;
                    break;
                case 3:
                    index = 0 + 2;
                    break;
                default:
                    index = 0;
                    break;
            }
        } else {
            if (Guide.getInstance().isEnable()) {
                if (Guide.getInstance().mapIndex == 1) {
                    angleFrameDick++;
                    if (angleFrameDick >= 6) {
                        angleFrameDick = 0;
                    }
                    if (0 == angleFrameDick / 3) {
                        if (Guide.getInstance().canMoveRight) {
                            index = 0 + 1;
                        } else {
                            if (Guide.getInstance().canMoveLeft) {
                                index = 0 + 3;
                            } else {
                                index = 0;
                            }
                        }
                    } else {
                        index = 0;
                    }
                } else {
                    angleFrameDick++;
                    if (angleFrameDick >= 6) {
                        angleFrameDick = 0;
                    }
                    // index keeps its starting value 4 only in the lit half of the cycle while the
                    // angle hint is still wanted.
                    if (0 != angleFrameDick / 3 || !Guide.getInstance().upAngleSplash || Guide.getInstance().doneFirstMonster) {
                        index = 0 + 0;
                    }
                }
            } else {
                index = 0;
            }
        }
        animiAngleButton.draw(g, center1.x, center1.y, index, 0, battle.panelPaint);
    }

    /**
     * Draws the walking budget under the hero and is hidden in the tutorial. Fill width is (200 -
     * moveSX) * 89 / 200, so moveSX 100 gives 44 of 89 pixels.
     */
    public void paintMpBar(Graphics g) {
        if (Guide.getInstance().isEnable()) {
            return;
        }
        int x = role.getScreenX() - 44;
        int y = role.getScreenY() + 20 + SimpleUtil.SMALL_FONT_HEIGHT;
        int w = (MOVE_SX_MAX - moveSX) * 89 / MOVE_SX_MAX;

        // Bar background first, then the fill one pixel inside it.
        HighGraphics.drawImage(g, imgMpBar, x, y, 1, 1, 89, 8);
        HighGraphics.drawImage(g, imgMpBar, x + 1, y + 1, 1, 10, w, 8);
    }

    /**
     * Re-evaluates the direction while a pad press is held. Leaving the outer radius or returning
     * to the dead zone cancels the direction. Otherwise the larger of the x and y offsets selects
     * walking or angle change, which tutorial permissions or the lock-angle buff can veto. Returns
     * true whenever a press is held, consuming the drag.
     */
    public boolean pointerDragged(int x, int y) {
        if (!pressed)
        {
            return false;
        }
        if (RoleMotion.greaterThan(x, y, center1.x, center1.y, R1H_X * R1H_X)) {
            direct = -1;
            update();
            return true;
        }

        if (RoleMotion.greaterThan(x, y, center1.x, center1.y, R2 * R2)) {
            int dragX = x - center1.x;
            int dragY = y - center1.y;
            // Ties, where |dragX| equals |dragY|, fall to the angle branch.
            if (Math.abs(dragX) > Math.abs(dragY)) {
                if (dragX > 0) {
                    if (Guide.getInstance().isEnable()) {
                        if (Guide.getInstance().canMoveRight) {
                            direct = 1;
                        } else {
                            direct = -1;
                        }
                    } else {
                        direct = 1;
                    }
                } else {
                    if (Guide.getInstance().isEnable()) {
                        if (Guide.getInstance().canMoveLeft) {
                            direct = 0;
                        } else {
                            direct = -1;
                        }
                    } else {
                        direct = 0;
                    }
                }
            } else if (role.getStateBuff().isLockAngle()) {
                direct = -1;
            } else {
                if (Guide.getInstance().isEnable()) {
                    if (Guide.getInstance().canChangeAngle) {
                        // Positive dragY points down the screen, so it maps to angle down (3).
                        direct = (byte) (dragY > 0 ? 3 : 2);
                    } else {
                        direct = -1;
                    }
                } else {
                    direct = (byte) (dragY > 0 ? 3 : 2);
                }
            }
            update();
            return true;
        } else {
            direct = -1;
            update();
        }
        return true;
    }

    /**
     * Starts a pad press only while battle.showPanel is set and the touch is inside the outer
     * radius. A dead-zone press still sets pressed with no direction, so a later drag can choose
     * one. A refused tutorial walk direction shows a tip chosen by map stage and consumes the
     * touch; a refused angle change returns false without pressing.
     */
    public boolean pointerPressed(int x, int y) {
        if (battle.showPanel) {
            if (RoleMotion.greaterThan(x, y, center1.x, center1.y, R1H_X * R1H_X)) {
                return false;
            }
            if (RoleMotion.greaterThan(x, y, center1.x, center1.y, R2 * R2)) {
                Guide guide = Guide.getInstance();
                int dragX = x - center1.x;
                int dragY = y - center1.y;
                if (Math.abs(dragX) > Math.abs(dragY)) {
                    direct = (byte) (dragX > 0 ? 1 : 0);

                    if (Guide.getInstance().isEnable()) {
                        if (direct == 0 && !Guide.getInstance().canMoveLeft
                                || direct == 1 && !Guide.getInstance().canMoveRight) {
                            direct = -1;
                            pressed = false;
                            CenterTip ct;
                            if (guide.mapIndex == 1) {
                                ct = new CenterTip(Strings.getString(R.string.battle_guide3));
                                Effects.getInstance().destroyTopEffects();
                                Effects.getInstance().add(ct);
                            } else if (guide.mapIndex == 2 && guide.canChangeAngle && !guide.doneFirstMonster) {
                                ct = new CenterTip(Strings.getString(R.string.battle_guide4));
                                Effects.getInstance().destroyTopEffects();
                                Effects.getInstance().add(ct);
                            } else {
                                ct = new CenterTip(Strings.getString(R.string.battle_guide5));
                                Effects.getInstance().destroyTopEffects();
                                Effects.getInstance().add(ct);
                            }
                            return true;
                        }
                    }
                } else {
                    boolean change = !role.getStateBuff().isLockAngle();
                    if (Guide.getInstance().isEnable()) {
                        if (!Guide.getInstance().canChangeAngle) {
                            change = false;
                            if (guide.mapIndex == 1) {
                                CenterTip ct = new CenterTip(Strings.getString(R.string.battle_guide6));
                                Effects.getInstance().destroyTopEffects();
                                Effects.getInstance().add(ct);
                            }
                        }
                    }
                    if (!change) {
                        return false;
                    } else {
                        direct = (byte) (dragY > 0 ? 3 : 2);
                        // Stops the tutorial's angle blink once the player has used the angle.
                        guide.upAngleSplash = false;
                    }
                }
                update();
            } else {
                direct = -1;
            }
            pressed = true;
            return true;
        }
        return false;
    }

    /**
     * Returns whether the pad owned this gesture, stopping any walk if it did.
     */
    public boolean pointerReleased(int x, int y) {
        boolean p = pressed;
        if (pressed) {
            stop();
        }
        return p;
    }

    public void setMoveUsedMpHalved(boolean halved) {
        moveUsedMpHalved = halved;
    }

    public void setRole(HeroRole role1) {
        this.role = role1;
    }

    /**
     * Ends the press and asks doing() to stop the walk on a later frame.
     */
    public void stop() {
        pressed = false;
        stopMove = true;
    }

}
