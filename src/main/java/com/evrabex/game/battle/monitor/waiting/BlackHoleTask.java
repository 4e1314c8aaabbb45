/*
 * Swaps the map positions of role pairs read from a packet, as a staged sequence run by repeated
 * doTask calls. The first stage shows a weather tip and message, and the second moves the camera
 * once the tip ends. The third plays hide animations and hides both roles of each pair. After all
 * special effects finish, the fourth swaps the pairs' motion and position data, and a 500 ms wait
 * follows before completion is reported. The constructor resolves each pair's roles by map ID, and
 * destroy releases the shared hide image.
 */
package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.effect.WeatherTip;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Image;

/**
 *
 * 黑洞换位
 *
 */
public class BlackHoleTask extends Task {

    /**
     * Stage counter for doTask, 0 to 4; each call does the work of at most one stage.
     */
    private byte step;
    private WeatherTip weatherTip;
    /**
     * Time the swap finished, read by the final 500 ms wait.
     */
    private long time;
    /**
     * Parallel arrays: firstRoles[i] swaps with secondRoles[i], and both have length count.
     */
    private BattleRole[] firstRoles;
    private BattleRole[] secondRoles;
    private byte count;
    private CheckCamera checkCamera;
    //页面使用的自定义帧动画
	private Image imgHeroHide = ImagesUtil.createImage("","herohide");
	private AnimiInfo animiHeroHide = new AnimiInfo("/herohide");

    public BlackHoleTask(Packet packet) {
        // Packet option gives the pair count, followed by two map-ID bytes per pair.
        count = packet.getOption();
        firstRoles = new BattleRole[count];
        secondRoles = new BattleRole[count];
        for (int i = 0; i < count; i++) {
            byte index1 = packet.decodeByte(); // 交换的第一个角色的地图ID
            byte index2 = packet.decodeByte(); // 交换的第二个角色的地图ID
            firstRoles[i] = BattleRoles.getInstance().getByMapID(index1);
            secondRoles[i] = BattleRoles.getInstance().getByMapID(index2);

        }
    }
    /**
     * Recycles the hide image and nulls it, so a second call does nothing; step 2 draws with this
     * image, so it belongs after that stage.
     */
    public void destroy(){
    	if(imgHeroHide != null){
    		imgHeroHide.recycle();
    		imgHeroHide = null;
    	}
    }

    @Override
    public boolean doTask() {
        if (step == 0) {
            weatherTip = new WeatherTip((short) 9);
            Effects.getInstance().add(weatherTip);
            BattleMessage.getInstance().add(Strings.getString(R.string.battle_blackholetask));
            step++;
        } else if (step == 1) {// 黑洞施放完成，镜头走位
            // Waits for the black-hole weather tip to finish before moving the camera.
            if (weatherTip.isOver()) {
                boolean checkIsHero = false;
                // Camera goes to the hero if the hero is in any pair; otherwise to the first
                // pair's first role unless it is an enemy, in which case to that pair's second
                // role.
                for (BattleRole br : firstRoles) {
                    if (br instanceof HeroRole) {
                        checkIsHero = true;
                        break;
                    }
                }
                if (!checkIsHero) {
                    for (BattleRole br : secondRoles) {
                        if (br instanceof HeroRole) {
                            checkIsHero = true;
                            break;
                        }
                    }
                }

                if (checkIsHero) {
                    HeroRole.getInstance().getMap().moveCamera(HeroRole.getInstance());
                } else {
                    if (!firstRoles[0].isEnemy()) {
                        firstRoles[0].getMap().moveCamera(firstRoles[0]);
                    } else {
                        secondRoles[0].getMap().moveCamera(secondRoles[0]);
                    }
                }
                // Step 2 starts only when this 500 camera check passes.
                checkCamera = new CheckCamera(500);
                step++;
            }

        } else if (step == 2) {// 镜头移动完成，播放交换动画
            if (checkCamera.check()) {
                for (int i = 0; i < count; i++) {
                    BattleRole br1 = firstRoles[i];
                    BattleRole br2 = secondRoles[i];
                    // 播放隐藏动画
                    AnimiPlayer ap1 = new AnimiPlayer(animiHeroHide, imgHeroHide);
                    AnimiPlayer ap2 = new AnimiPlayer(animiHeroHide, imgHeroHide);
                    ap1.setDuration(2);
                    ap2.setDuration(2);
                    SpecialEffect se1 = new SpecialEffect(br1.getMapX(), br1.getMapY(), ap1, 0, false);
                    SpecialEffect se2 = new SpecialEffect(br2.getMapX(), br2.getMapY(), ap2, 0, false);
                    Effects.getInstance().add(se1);
                    Effects.getInstance().add(se2);

                    // Both roles of each pair are hidden while their effects play, so the swap in
                    // step 3 happens out of view.
                    br1.setVisible(false);
                    br2.setVisible(false);

                }
                step++;
            }
        } else if (step == 3) {// 交换动画完成，改变位置
            // Waits until no special effect remains, which covers every hide effect from step 2
            // and any other special effect too.
            if (Effects.getInstance().sizeOfSpecial() == 0) {
                for (int i = 0; i < count; i++) {
                    BattleRole br1 = firstRoles[i];
                    BattleRole br2 = secondRoles[i];

                    // Motions are rebound to the other role before the roles trade them, so each
                    // motion ends up attached to the role that now holds it.
                    RoleMotion rm1 = br1.getRoleMotion();
                    RoleMotion rm2 = br2.getRoleMotion();
                    rm1.setRole(br2);
                    rm2.setRole(br1);
                    // br1's values are saved first because they are overwritten before br2
                    // receives them.
                    int angle = br1.getAngle();
                    int mapX = br1.getMapX();
                    int mapY = br1.getMapY();
                    byte direct = br1.getDirect();
                    // 互换数据
                    br1.setRoleMotion(rm2);
                    br1.setAngle(br2.getAngle());
                    br1.setMapX(br2.getMapX());
                    br1.setMapY(br2.getMapY());
                    br1.setDirect(br2.getDirect());

                    int x = br2.getMapX();
                    int y = br2.getMapY();
                    // The pet sits 50 pixels to one side of its owner: e.g. a new position at x
                    // 300 facing direction 0 puts the pet at 350, any other direction at 250.
                    if (br1.getPetAnimi() != null) {
                        x += (br2.getDirect() == 0 ? 50 : -50);
                        br1.getPetAnimi().centerPetX = x;
                        br1.getPetAnimi().centerPetY = y;
                        br1.getPetAnimi().petDirect = br2.getDirect();
                    }

                    br2.setRoleMotion(rm1);
                    br2.setAngle(angle);
                    br2.setMapX(mapX);
                    br2.setMapY(mapY);
                    br2.setDirect(direct);

                    // x and y are reused for br2 with br1's saved position and direction.
                    x = mapX;
                    y = mapY;
                    if (br2.getPetAnimi() != null) {
                        x += (direct == 0 ? 50 : -50);
                        br2.getPetAnimi().centerPetX = x;
                        br2.getPetAnimi().centerPetY = y;
                        br2.getPetAnimi().petDirect = direct;
                    }

                    br1.setVisible(true);
                    br2.setVisible(true);

                }
                time = System.currentTimeMillis();
                step++;
            }
        } else if (step == 4) {
            // Holds for 500 ms after the swap before reporting done; step moves past 4, so later
            // calls return false.
            if (System.currentTimeMillis() - time > 500) {
                step++;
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
