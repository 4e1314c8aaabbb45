/*
 * Plays a meteor shower from a server packet. For each impact point there is a falling meteor
 * animation, a crater on the map, and damage shown on the roles listed for that point. The
 * constructor decodes the points, builds a straight-line motion for each, queues the crater images
 * for download and aims the camera at the middle point. Repeated doing() calls then walk a step
 * machine: load and move camera, wait, create players, play the start, fall, impact, then pause
 * and destroy. draw renders players at their motion positions, and a null aps means nothing to
 * draw.
 */
package com.evrabex.game.battle.skill;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.motion.StepMotion;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 陨石雨
public class MeteoriteSkill extends Skill {
    private byte count;
    private StepMotion[] sms;
    private short[] bombx;
    private short[] bomby;
    private byte[] hurtcount;
    private byte[][] rolemapid;
    private short[][] damage;
    private AnimiInfo animi;
    private AnimiPlayer[] aps;
    private Image img;
    private Image img2;
    private byte step;
    private long time;
    private boolean doneDamage;
    private byte doneSound;
    private DownloadImage diBombHole;
    private DownloadImage diBombVein;

    /**
     * Packet layout: a count byte, then for each meteor an x short, a y short and a hit-count
     * byte, followed by that many pairs of a role map id byte and a damage short.
     */
    public MeteoriteSkill(Packet packet) {
        super(null, (byte) -1, (byte) -1);

        count = packet.decodeByte();
        bombx = new short[count];
        bomby = new short[count];
        sms = new StepMotion[count];
        hurtcount = new byte[count];
        rolemapid = new byte[count][];
        damage = new short[count][];
        // Speed comes from the first meteor only and is reused for all. Example: y 350 gives |50 -
        // 350| / 50 = 6, and never less than 1.
        int speed = 0;
        for (int i = 0; i < count; i++) {
            bombx[i] = packet.decodeShort();
            bomby[i] = packet.decodeShort();
            // Each meteor starts at height 50, shifted sideways by a third of its fall. Example:
            // landing at x 200, y 350 on the left half starts at x 100, while on the right half it
            // starts 100 to the right.
            int animibombx = bombx[i];
            if (isAnimiMirror(animibombx)) {
                animibombx -= (bomby[i] - 50) / 3;
            } else {
                animibombx += (bomby[i] - 50) / 3;
            }
            if (speed == 0) {
                speed = Math.max(Math.abs(50 - bomby[i]) / 50, 1);
            }
            sms[i] = new StepMotion(animibombx, 50, bombx[i], bomby[i], speed);
            hurtcount[i] = packet.decodeByte();
            rolemapid[i] = new byte[hurtcount[i]];
            damage[i] = new short[hurtcount[i]];
            for (int j = 0; j < hurtcount[i]; j++) {
                rolemapid[i][j] = packet.decodeByte();
                damage[i][j] = packet.decodeShort();
            }
        }
        aps = new AnimiPlayer[count];
        // Both crater images are put on the DoingManager queue, and isDownloaded waits for them
        // before the skill runs.
        diBombHole = new DownloadImage((byte) 15, ""
                + 1 + "_hole.png");
        diBombVein = new DownloadImage((byte) 15, ""
                + 1 + "_vein.png");
        DoingManager.getInstance().put(diBombHole);
        DoingManager.getInstance().put(diBombVein);
        // 用中间的爆炸点定位摄像机
        int index = count / 2;
        // Example: count 5 takes index 2, the third point.
        mapX = bombx[index];
        mapY = bomby[index];
        Debug.d("MeteoriteSkill....count = ", count);
    }

    /**
     * Points on the left half of the map use the mirrored animation and start offset.
     */
    private boolean isAnimiMirror(int x) {
        return x < map.getMapWidth() / 2;
    }

    @Override
    public void destroy() {
        // After the base cleanup it frees the download images and meteor images, nulling each so a
        // repeat call skips them.
        super.destroy();
        if (diBombHole != null) {
            diBombHole.destroy();
            diBombHole = null;
        }
        if (diBombVein != null) {
            diBombVein.destroy();
            diBombVein = null;
        }
        if (img != null) {
            img.recycle();
            img = null;
        }
        if (img2 != null) {
            img2.recycle();
            img2 = null;
        }
    }

    @Override
    public boolean isDownloaded() {
        return diBombHole.isDownloaded() && diBombVein.isDownloaded();
    }

    private CheckCamera check;

    @Override
    public void doing() {
        // The crater images are copied into the inherited fields used by bombHole before the
        // camera starts moving.
        if (step == 0) {
            img = ImagesUtil.createImage(R.drawable.battle_meteorite);
            img2 = ImagesUtil.createImage(R.drawable.battle_meteorite2);
            animi = new AnimiInfo(R.raw.battle_meteorite);
            imgBombHole = diBombHole.getImg().getCopy();
            imgBombVein = diBombVein.getImg().getCopy();
            BattleController.getInstance().getMap().moveCamera(mapX, mapY, (byte) -1);
            check = new CheckCamera(700);//加个延迟
            step++;
        } else if (step == 1) {
            // Once the camera check passes, one player per meteor is created. All share the same
            // animation info and images.
            if (check.check()) {
                for (int i = 0; i < count; i++) {
                    AnimiPlayer ap = new AnimiPlayer(animi);
                    ap.setImage(0, img);
                    ap.setImage(1, img2);
                    ap.setDuration(2);
                    aps[i] = ap;
                }
                step++;
            }
        } else if (step == 2) {
            // 1动作 结束时 换行 2动作(下落)
            if (aps[0].isLastFrame()) {
                for (int i = 0; i < count; i++) {
                    aps[i].setCurrentAction(1);
                }
                step++;
            } else {
                for (int i = 0; i < count; i++) {
                    aps[i].nextFrame(false);
                }
            }
        } else if (step == 3) {
            // The fall advances each motion and frame until the first motion ends, then switches
            // to the impact action.
            if (sms[0].isOver()) {
                for (int i = 0; i < count; i++) {
                    aps[i].setCurrentAction(2);
                }
                step++;
            } else {
                for (int i = 0; i < count; i++) {
                    aps[i].nextFrame();
                    sms[i].doing();
                }
            }
        } else if (step == 4) {
            for (int i = 0; i < count; i++) {
                aps[i].nextFrame(false);
            }
            // Craters and damage each happen once, when the first player is two frames from the
            // end. Example: with 12 frames, that is frame 10.
            if (!doneBombHole
                    && (aps[0].getCurrentFrame() + 2) == aps[0]
                    .getCurrentFrameCount()) {
                for (int i = 0; i < count; i++) {
                    bombHole(bombx[i], bomby[i]);
                    doneBombHole = false;
                }
                doneBombHole = true;
            }
            if (!doneDamage
                    && (aps[0].getCurrentFrame() + 2) == aps[0]
                    .getCurrentFrameCount()) {
                doneDamage = true;
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < hurtcount[i]; j++) {
                        BattleRole role = BattleRoles.getInstance().getByMapID(
                                rolemapid[i][j]);
                        RoleDamage effect = RoleDamage.create(role, damage[i][j]);
                        role.getRoleEffects().add(effect);
                    }
                }
            }
            // Plays at most once per call while within the last four frames, up to count times in
            // total.
            if (doneSound < count
                    && (aps[0].getCurrentFrame() + 4) >= aps[0]
                    .getCurrentFrameCount()) {
                SoundManager.getInstance().playEffect(R.raw.sfx_308);
                doneSound++;
            }
            if (aps[0].isLastFrame()) {
                // Clearing aps stops draw, and the timestamp starts the 200 ms pause.
                aps = null;
                time = System.currentTimeMillis();
                step++;
            }
        } else if (step == 5) {
            if (System.currentTimeMillis() - time > 200) {
                // Moving to step 6 leaves no branch to run after destroy.
                step++;
                destroy();
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // Before players exist and after impact, aps is null, so nothing is drawn.
        if (aps == null) {
            return;
        }
        BattleMap map = BattleController.getInstance().getMap();
        for (int i = 0; i < count; i++) {
            if (aps[i] == null) {
                continue;
            }
            int drawX = sms[i].getX() - map.getMapOffX();
            int drawY = sms[i].getY() - map.getMapOffY();
            // The mirror flag comes from the landing x, so it matches the side used for the start
            // offset.
            aps[i].draw(g, drawX, drawY,
                    isAnimiMirror(bombx[i]));
        }
    }
}
