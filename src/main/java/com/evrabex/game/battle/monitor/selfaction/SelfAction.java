/*
 * Monitor that runs while the local hero holds the turn. The constructor starts position
 * recording, resets the power bar and move input, and shows the panel. It also loads the shared
 * skip-round images once and plays the turn sound or, during the guide, sets up the tip arrow.
 * Each doing call moves the camera to the hero, updates movement and power, ticks the countdown
 * with its sounds and checks for a cliff fall. Once setOver(true) has been called, doing picks an
 * action type and hands control to a PlayAnimation monitor. draw and the pointer handlers show and
 * operate the skip button.
 */
package com.evrabex.game.battle.monitor.selfaction;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.TouchRect;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 当前玩家为自己
 */
public class SelfAction extends Monitor {

    public static final int TIMEOUT_ACTION = 15000;
    public static final int TIMEOUT_ATTACK = 10000;
    // 跳过回合
    private TouchRect trSkip;
    /**
     * Static, so the first SelfAction loads these images and later turns reuse them; imgSkipRound1
     * holds two 64x32 button frames side by side, as draw's source offsets show.
     */
    private static Image imgSkipRound1;
    private static Image imgSkipRound2;
    private HeroRole hero;
    private BattleSkills skills;
    /**
     * Static flag checked first in draw; when false nothing of this monitor is drawn, and each new
     * SelfAction sets it back to true.
     */
    public static boolean visible;

    public SelfAction(BattleController battle) {
        super(battle);
        visible = true;
        hero = HeroRole.getInstance();
        skills = BattleSkills.getInstance();
        // Skip button is 64x32, centred horizontally on getWindCX and 48 pixels from the top; e.g.
        // with getWindCX 240 it spans x 208 to 272.
        trSkip = new TouchRect(battle.getWindCX() - 32, 48, 64, 32, 2f);
        hero.initPositionData(true, true);
        battle.getPowerAttack().init();
        battle.showPanel = true;

        // 一次锚点引导时不显示按下提醒
        if (battle.getBattleUI().pressTipFirst || (Guide.getInstance().mapIndex == 1 && !Guide.getInstance().doneFirstMonster)) {
            battle.getBattleUI().pressTipFirst = false;
            battle.getBattleUI().pressTip = false;
        }
        Debug.i("SelfAction.SelfAction.................");

        // Both images are loaded together, so checking only the first is enough.
        if (imgSkipRound1 == null) {
            imgSkipRound1 = ImagesUtil.createImage(R.drawable.skipround1);
            imgSkipRound2 = ImagesUtil.createImage(R.drawable.skipround2);
        }
        if (!Guide.getInstance().isEnable()) {
            SoundManager.getInstance().playEffect(R.raw.sfx_101);
        } else {
            // During the guide on map 1 before the weapon step, the tip arrow is shown at 180,315
            // and both move directions are enabled.
            Guide guide = Guide.getInstance();
            if (guide.mapIndex == 1 && !guide.doneWeapon) {
                guide.tipEnable = true;
                guide.tipArrow.setCurrentAction(1);
                guide.tipArrowX = 180;
                guide.tipArrowY = 315;
                guide.canMoveLeft = true;
                guide.canMoveRight = true;
            }
        }
        battle.getHeroMove().init();

        if(ResSetting.getInstance().getPerformance() == 3){
            // destroy makes the message box visible again, so this hiding lasts only for the turn.
            BattleMessage.getInstance().setVisible(false);//低性能手机屏蔽对话提示性文字
        }
    }

    /**
     * Restores the message box and resets the wind display from the shared wind factor; doing
     * calls it on a cliff fall before replacing this monitor.
     */
    public void destroy() {
        BattleMessage.getInstance().setVisible(true);
        battle.getBattleUI().initWind(BattleController.windFactor);
    }

    public void doing() {
        battle.getMap().moveCamera(hero);
        battle.getHeroMove().checkMoveSX();
        battle.getPowerAttack().doing();

        // isOver turns true through setOver, which also stops the power bar taking presses.
        if (isOver()) {
            // A null skill list means a plain attack: it returns and tries again on a later call
            // while any role's command can't break, then starts PlayAnimation with a null action
            // type.
            if (skills.getSkillList() == null) {
                // 空格攻击
                for (BattleRole br : BattleRoles.getInstance().getRoles()) {
                    if (!br.getCommand().canBreak())
                        return;//正有动作播放，则返回
                }
                ActionType actionType = null;
                PlayAnimation playAnimation = new PlayAnimation(battle, actionType);
                battle.setMonitor(playAnimation);
                return;
            }

            ActionType actionType;
            // Selected index 4 builds a default action from the skill list; every other index
            // builds a skill action.
            switch (EquipedSkills.getInstance().getSelectedIndex()) {
                case 4:
                    actionType = ActionType.createForDefault(HeroRole.getInstance().getID(), skills.getSkillList());
                    break;
                default:
                    actionType = ActionType.createForSkill(HeroRole.getInstance().getID(), skills.getSkillList(), true);
                    break;
            }
            PlayAnimation playAnimation = new PlayAnimation(battle, actionType);
            battle.setMonitor(playAnimation);
        } else {
            if (!Guide.getInstance().isEnable()) {
                // A sound plays only when doingCountdown changes the remaining time; e.g. going
                // from 5 to 4 plays sfx_103, and going from 9 to 8 plays sfx_101.
                int timeLeft = HeroRole.getInstance().getTimeLeft();
                HeroRole.getInstance().doingCountdown();
                int toleft = HeroRole.getInstance().getTimeLeft();
                if (toleft != timeLeft) {
                    if (timeLeft <= 5) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_103);
                    } else {
                        SoundManager.getInstance().playEffect(R.raw.sfx_101);
                    }
                }
                // Each change that lands below 6 enlarges the countdown to scale 2, e.g. 6 to 5
                // and every later tick.
                if (toleft < 6 && timeLeft != toleft) {
                    HeroRole.getInstance().setCountdownScale(2f);
                }
            }
            HeroRole.getInstance().updatePositionData(true);
            // A cliff fall ends the turn here: destroy restores the UI and a WaitingNewRound
            // monitor replaces this one.
            if (HeroRole.getInstance().checkCliff()) {
                HeroRole.getInstance().cliff(true);
                destroy();
                battle.setMonitor(new WaitingNewRound(battle, true));
            }
        }
    }

    public void draw(Graphics g) {
        if (!visible)
            return;
        if (!Guide.getInstance().isEnable()) {
            HeroRole.getInstance().drawCountdown(g);
            // Source x 64 picks the pressed frame while the button is selected, 0 the normal
            // frame.
            HighGraphics.drawImage(g, imgSkipRound1, trSkip.getRect().x, trSkip.getRect().y, trSkip.isSelected() ? 64 : 0, 0, 64, 32);
            // The label from imgSkipRound2 is centred on the button; the English region uses a
            // 37x26 cut, all others a 44x23 cut.
            if (Region.isEn()) {
                HighGraphics.drawImage(g, imgSkipRound2, trSkip.getRect().x + trSkip.getRect().w / 2, trSkip.getRect().y
                        + trSkip.getRect().h / 2, 0, 0, 37, 26, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                HighGraphics.drawImage(g, imgSkipRound2, trSkip.getRect().x + trSkip.getRect().w / 2, trSkip.getRect().y
                        + trSkip.getRect().h / 2, 0, 0, 44, 23, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public int getMonitorFlag() {
        return 4;
    }

    public boolean pointerPressed(int x, int y) {
        // Presses are ignored during the guide, while release and drag still go to the button.
        if (Guide.getInstance().isEnable()) {
            return false;
        }
        return trSkip.pointerPressed(x, y);
    }

    public boolean pointerReleased(int x, int y) {
        // Skip fires only when the release leaves the button selected; any release the button
        // handles is consumed either way.
        if (trSkip.pointerReleased(x, y)) {
            if (trSkip.isSelected()) {
                // 跳过
                hero.selfActionTimeout();
            }
            return true;
        }
        return false;
    }

    public boolean pointerDragged(int x, int y) {
        return trSkip.pointerDragged(x, y);
    }

    @Override
    public void setOver(boolean bln) {
        // Marking the turn over also stops the power bar taking presses; setting it false leaves
        // the power bar as it is.
        super.setOver(bln);
        if (bln)
            battle.getPowerAttack().setCanPress(false);
    }
}
