/*
 * Runs one battle screen. init(step) does one loading stage per call and returns the step to pass
 * next, and it returns STEP_MAX when loading is done; after that doing() updates each tick and
 * paint(g) draws each frame, while key and touch events come in through the handlers. The byte
 * flag (gaming, game over or exit) picks which branch doing, paint and the pointer handlers take,
 * and a current Monitor is swapped through setMonitor. Input goes first to a BattleTimeout if one
 * exists, then to an open Activity, and only then through a fixed chain of battle widgets, where
 * the first handler that returns true takes the event. destroy() releases the sounds, singletons
 * and static images once, guarded by doneDestroy.
 */
package com.evrabex.game.battle;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainCanvas;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.data.room.ElementVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.gameover.GameResult;
import com.evrabex.game.battle.monitor.gamestart.GameStart;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.role.AngerEffect;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.effect.RoleCrit;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.role.effect.RoleDodga;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.skill.SkillRes;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.player.GuideSkill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.game.square.marry.MarrayMsgReceiveController;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.RecRoleLists;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.game.user.chat.battlechat.BChatBtn;
import com.evrabex.game.user.chat.battlechat.BChatShortInput;
import com.evrabex.game.user.chat.battlechat.BattleChat;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.TopMessage;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadBins;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.roleanimi.AssistantAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.MessageManager;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABappstar;

import java.util.Iterator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements IEventCallback so that an Activity opened here can report back through eventCallback,
 * which closes that activity.
 */
public class BattleController extends Controller implements IEventCallback {

    /**
     * Value that init returns once loading is finished; step 40 jumps straight to it, so no later
     * step ever increments past it.
     */
    public static final byte STEP_MAX = 41;

    /**
     * States held in flag: doing, paint and the pointer handlers only have cases for 0 and 1, so
     * once destroy sets FLAG_EXIT (3) they skip all battle work.
     */
    private static final byte FLAG_GAMING = 0;
    public static final byte FLAG_GAMEOVER = 1;
    private static final byte FLAG_EXIT = 3;
    private byte flag;
    private BattleTimeout battleTimeout;
    private Activity activity;
    private static Image imgWind;//风向图标
    public static AnimiPlayer apWind;
    public static Image imgAngerFull;
    public static AnimiInfo animiAngerFull;
    private static Image imgPlayerBackground;
    private static Image imgPlayerSelected;
    private static Image imgWindComma;
    private static Image imgBattleMenu;//战斗菜单
    private static Image imgVsMonster1;
    private static Image imgVsMonster2;
    private BattleRoles roles;
    private Elements elements;
    private EquipedSkills skills;
    public boolean battleMenuDrawSelected;
    private BattleUI battleUI;
    private RoundInfo roundInfo;// 指定为同步每个回合信息
    private Guide guide;

    /**
     * Signed wind value taken from the room's game factors; paintWind and doingWind use its sign
     * and its absolute value, and doingWind only animates while it is non-zero.
     */
    public static byte windFactor;
    public static byte windAmplify = 0;
    public boolean showWind;

    /**
     * Set by the first destroy() call so that the large release block runs only once, even if
     * destroy is called again.
     */
    private boolean doneDestroy;
    private byte battleType;
    /**
     * When true, paintGaming leaves out roles, elements and the VS bar but still draws the map and
     * the HUD.
     */
    public boolean hideRolesAndElements;
    private BattleSkills battleSkills;
    private Monitor monitor;
    private BattleMap map;
    private PowerAttack powerAttack;
    private HeroMove heroMove;
    private PlayersTouch playersTouch;
    /**
     * 是否显示快速聊天
     */
    private boolean shortcutChatVisible;
    /**
     * Hit areas in the 800x480 screen layout for the menu button (top right), the chat button (top
     * left) and the quick-chat input; paintGaming draws the button images at these same
     * rectangles.
     */
    private TouchRect trMenu;
    private TouchRect trChat;
    private TouchRect trCSInput;
    public static Image sr_btn;
    private static Image chat_text6;
    /**
     * When false, paintGaming skips battleUI, powerAttack and heroMove and switches off guide
     * tips.
     */
    public boolean showPanel;
    private DeadAction deadAction;

    /**
     * Registers itself as the static instance before anything else, so getInstance returns the
     * most recently built controller; all loading is left to init(step).
     */
    public BattleController(byte battleType, boolean isFlagRacing) {
        instance = this;
        Debug.v("BattleController....");
        this.battleType = battleType;
        this.isFlagRacing = isFlagRacing;
        trMenu = new TouchRect(758, 2, 40, 40, 2.5f);
        trChat = new TouchRect(2, 2, 55, 47, 2.5f);
        trCSInput = new TouchRect(730, 90, 72, 70, 1f);
        showPanel = false;
        deadAction = new DeadAction();
    }

    private static BattleController instance;

    public static BattleController getInstance() {
        return instance;
    }

    /**
     * Does one loading stage per call and returns the step for the next call. Stages that wait on
     * a download return the same step until it finishes. The ranges 4-8, 10-14, 17-21, 25-29 and
     * 32-36 turn a progress count out of 5 into the step number, so the returned value also shows
     * progress.
     */
    public int init(int step) {

        // Step 0 resets per-battle state, chooses the music and fetches the singletons (roles,
        // elements, skills, map) that every later step and doingGaming rely on.
        if (step == 0) {
            showWind = ConnPool.getRoomHandler().showWind;
            CurrentPlayerTask.CURRENT_ROUND_COUNT = 1;
            // panelDick and panelPaint are reset so that a flash left over from an earlier battle
            // does not carry into doingGaming.
            panelDick = 0;
            panelPaint = null;

            // Music choice: type 0 uses a random battle track only when the channel id is 500 and
            // otherwise the room's background_music; type 1 always picks a random track; type 2
            // uses the college track; any other type keeps whatever soundResID already holds.
            switch (battleType) {
                case 0:
                    if (J2ABappstar.getChannel() != null && J2ABappstar.getChannel().getChannel_id() == 500) {
                        // getRnd is given the array length, and its result is used directly as the
                        // index into IDS_BACKGROUND_BATTLE.
                        int rnd = SimpleUtil.getRnd(SoundManager.IDS_BACKGROUND_BATTLE.length);
                        soundResID = SoundManager.IDS_BACKGROUND_BATTLE[rnd];
                    } else {
                        soundResID = ConnPool.getRoomHandler().joinRoom.pd.background_music;
                    }
                    break;
                case 1:
                    int rnd = SimpleUtil.getRnd(SoundManager.IDS_BACKGROUND_BATTLE.length);
                    soundResID = SoundManager.IDS_BACKGROUND_BATTLE[rnd];
                    Debug.d("BattleController.rndid = " + rnd + ",soundResID = " + soundResID);
                    break;
                case 2:
                    soundResID = R.raw.college;
                    break;
                default:
                    break;
            }
            Debug.d("BattleController initstep soundResID = " + soundResID);
            SoundManager.getInstance().loadSound(soundResID);
            // Paired with setCanDoNext(true) in destroy(), which undoes it when the battle ends.
            MessageManager.getInstance().setCanDoNext(false);
            roles = BattleRoles.getInstance();
            elements = Elements.getInstance();
            skills = EquipedSkills.getInstance();
            battleSkills = BattleSkills.getInstance();
            guide = Guide.getInstance();
            MainController.getInstance().restoreTimeVal();
            windFactor = ConnPool.getRoomHandler().gameFactor.windFactor;
            windAmplify = ConnPool.getRoomHandler().gameFactor.windAmplify;
            // Inverts the room flag for the BattleMap constructor: gameHoleMode true becomes 0 and
            // false becomes 1.
            int tempholeMode = ConnPool.getRoomHandler().gameHoleMode ? 0 : 1;
            map = new BattleMap(tempholeMode, ConnPool.getRoomHandler().joinRoom.passId, battleType);
            BattleMessage.getInstance().setEnable(true);
            ChatListStore.getInstance().clean();// 清除频道聊天信息
            TopMessage.getInstance().clean();
            RecRoleLists.getInstance().clear();
            // battleMeg is set back to false in destroy().
            ConnPool.getAttachHandler().battleMeg = true;
            hideRolesAndElements = false;
            Tips.getInstance().closeTips();
            MarrayMsgReceiveController.getInstance().setOrderShow(false);
            step++;
        } else if (step == 1) {
            SoundManager.getInstance().loadEffect(R.raw.sfx_101);
            SoundManager.getInstance().loadEffect(R.raw.sfx_103);
            SoundManager.getInstance().loadEffect(R.raw.sfx_303);
            SoundManager.getInstance().loadEffect(R.raw.sfx_302);
            // Type 1 loads its own set of sounds and every other type loads the other set;
            // destroy() unloads both sets whatever the type.
            if (battleType == 1) {
                SoundManager.getInstance().loadSound(R.raw.sfx_406);
                SoundManager.getInstance().loadEffect(R.raw.sfx_415);
                SoundManager.getInstance().loadEffect(R.raw.sfx_416);
                SoundManager.getInstance().loadEffect(R.raw.sfx_417);
            } else {
                SoundManager.getInstance().loadEffect(R.raw.sfx_405);
                SoundManager.getInstance().loadEffect(R.raw.sfx_311);
                SoundManager.getInstance().loadEffect(R.raw.sfx_315);
            }
            AssistantAnimi.load();
            GuideSkill.loadGuide();
            step++;
        } else if (step == 2) {
            // Waits here until the map description has downloaded; only then is it read and the
            // step moved on.
            if (map.getMapDesc().isDownloadedMap()) {
                map.getMapDesc().read();
                SoundManager.getInstance().loadEffect(R.raw.sfx_304);
                SoundManager.getInstance().loadEffect(R.raw.sfx_305);
                step++;
            }
        } else if (step == 3) {
            SoundManager.getInstance().loadEffect(R.raw.sfx_308);
            SoundManager.getInstance().loadEffect(R.raw.sfx_309);
            SoundManager.getInstance().loadEffect(R.raw.sfx_310);
            Numbers.loadImgDamage();
            Numbers.loadImgCountdown();
            step++;
        } else if (step >= 4 && step < 9) {
            // The returned count is added to 4, so while layers download the step runs from 4 to
            // 8, and reaching 9 needs the count to reach 5; the layers are initialised once
            // isDownloadedLayer reports true.
            step = 4 + map.getMapDesc().getDownloadedLayerPercent(5);
            if (map.getMapDesc().isDownloadedLayer()) {
                map.getMapDesc().initLayers();
            }
        } else if (step == 9) {
            // The images are static and outlive a controller, so they are created only while
            // imgBattleMenu is null; destroy() recycles them and sets them to null, so the next
            // battle creates them again.
            if (imgBattleMenu == null) {
                imgBattleMenu = ImagesUtil.createImage(R.drawable.battle_goback);
                sr_btn = ImagesUtil.createImage(R.drawable.sr_btn);
                chat_text6 = ImagesUtil.createImage(R.drawable.chat_text6);
                imgPlayerBackground = ImagesUtil.createImage("battle", "vsnamebackground");
                imgPlayerSelected = ImagesUtil.createImage("battle", "vsnameselected");
                imgPlayerVipSelected = ImagesUtil.createImage("battle", "ui_zd_vip_selected");
                imgWindComma = ImagesUtil.createImage(R.drawable.windcomma);
                imgVsMonster1 = ImagesUtil.createImage(R.drawable.battle_monster1);
                imgVsMonster2 = ImagesUtil.createImage(R.drawable.battle_monster2);
                viplevelFrameA = ImagesUtil.createImage("battle", "ui_zd_vipa");
                viplevelFrameB = ImagesUtil.createImage("battle", "ui_zd_vipb");
                viplevelFrameC = ImagesUtil.createImage("battle", "ui_zd_vipc");
                viplevelFrameD = ImagesUtil.createImage("battle", "ui_zd_vipd");
                viplevelPic = ImagesUtil.createImage("battle", "ui_zd_viplv");

                // battleUI is built inside the same null check, so it is created only together
                // with the static images.
                battleUI = new BattleUI(this);
                imgWind = ImagesUtil.createImage(R.drawable.battle_wind);
                apWind = new AnimiPlayer(new AnimiInfo2(R.raw.battle_wind));
                // Action 1 is the opening animation; doingWind switches to action 0 after its last
                // frame.
                apWind.setCurrentAction(1);
                apWind.setImage(imgWind);
                apWind.setDuration((byte) 2);
                imgAngerFull = ImagesUtil.createImage(R.drawable.battle_angerfull);
                animiAngerFull = new AnimiInfo(R.raw.battle_angerfull);
                Numbers.loadImgWind();
                Boxes.loadDialog();
                RoleCure.loadCure();
                RoleCrit.loadCrit();
                RoleDodga.loadDodge();
            }
            step++;
        } else if (step >= 10 && step < 15) {
            // Same scheme as the layer stage: the step runs from 10 to 14 while images download
            // and moves to 15 once the count reaches 5.
            step = 10 + map.getMapDesc().getDownloadedImagePercent(5);
            if (map.getMapDesc().isDownloadedImage()) {
                map.getMapDesc().initImages();
            }
        } else if (step == 15) {
            map.getMapDesc().initBitmaps();
            step++;
        } else if (step == 16) {
            // Roles are built from the room's player infos and placed on the map loaded above; the
            // stages after this one read roles.getRoles().
            roles.initRoles(ConnPool.getRoomHandler().gamePlayerInfos, map);
            step++;
        } else if (step >= 17 && step < 22) {
            // Counts the roles whose own animation, and pet animation when the role has one, are
            // downloaded, then maps that count onto five sub-steps. With 4 roles and 2 ready, step
            // = 17 + 2*5/4 = 19; with all 4 ready it is 17 + 20/4 = 22, and the animations are
            // initialised in that same call.
            boolean qRoleComplete = true;
            int round = 0;
            for (BattleRole br : roles.getRoles()) {
                if (br.getPetAnimi() != null) {
                    if (br.getRoleAnimi().isDownloaded() && br.getPetAnimi().isDownloaded()) {
                        round++;
                    } else {
                        qRoleComplete = false;
                    }
                } else if (br.getRoleAnimi().isDownloaded()) {
                    round++;
                } else {
                    qRoleComplete = false;
                }
            }
            step = 17 + (round * 5) / roles.getRoles().size();
            if (qRoleComplete) {
                for (BattleRole br : roles.getRoles()) {
                    br.getRoleAnimi().init();
                    if (br.getPetAnimi() != null) {
                        br.getPetAnimi().init();
                    }
                }
            }
        } else if (step == 22) {
            // 初始元素位置
            for (ElementVo elementVo : ConnPool.getRoomHandler().gameElements) {
                ElementRole er = ElementRole.create(elementVo);
                Elements.getInstance().getRoles().add(er);
            }
            // Quick chat shows only when there is more than one player role; paintGaming and the
            // pointer handlers check this flag before using trCSInput.
            shortcutChatVisible = roles.getPlayerRoles().size() > 1;
            step++;
        } else if (step == 23) {// 元素初始化
            // Stops at the first element that is not yet downloaded; only when every element is
            // ready are they all initialised and the step moved on, otherwise the same step is
            // returned.
            boolean qRoleComplete = true;
            Elements instance = Elements.getInstance();
            Iterator it = instance.getRoles().iterator();
            while (it.hasNext()) {
                ElementRole er = (ElementRole) it.next();
                if (er.isDownloaded()) {

                } else {
                    qRoleComplete = false;
                    break;
                }
            }
            if (qRoleComplete) {
                for (ElementRole er : instance.getRoles()) {
                    er.init();
                }
                step++;
            }
        } else if (step == 24) {
            initSkillRes();
            step++;
        } else if (step >= 25 && step < 30) {
            // download() is called on every pass through 25 to 29; the length out of 5 that it
            // reports sets the step, so step 30 is reached when it reports 5.
            SkillRes.getInstance().download();
            int downRount = SkillRes.getInstance().getDownloadLength(5);
            step = 25 + downRount;
        } else if (step == 30) {
            Debug.d("BattleController.init:gamestart to do");
            // The battle starts with the GameStart monitor; while it is current, the pointer
            // handlers keep stray touches from reaching the map.
            monitor = new GameStart(this);
            Debug.d("BattleController.init:gamestart done");
            roles.setInit(true);
            Debug.d("BattleController.init:set init done");
            // powerAttack needs the hero, which exists only after the roles were set up in step
            // 16.
            powerAttack = new PowerAttack(roles.getHero(), battleType);
            Debug.d("BattleController.init:powercommand done");
            step++;
        } else if (step == 31) {
            for (BattleRole br : roles.getRoles()) {
                br.initDownload();
            }
            step++;
        } else if (step >= 32 && step < 37) {
            // Per-role downloads started in step 31 are tracked as a count out of 5, so step 37 is
            // reached when all of them report done.
            step = 32 + roles.getDownloadedLength(5);
        } else if (step == 37) {
            EquipedSkills.getInstance().download();
            EquipedSkills.getInstance().initRound();
            step++;
        } else if (step == 38) {
            if (EquipedSkills.getInstance().isDownloaded()) {
                map.download();
                step++;
            }
        } else if (step == 39) {
            if (map.isDownloaded()) {
                // The guide and playersTouch are created only after the map has downloaded; the
                // touch chain and doingGaming use them from the first tick.
                guide.initEnable(this, ConnPool.getRoomHandler().mapId);
                playersTouch = new PlayersTouch(this);
                step++;
            }
        } else if (step == 40) {
            // Final wait: once the guide has downloaded, tasks are disabled, deadAction is reset
            // with -1 and the flag is set to gaming before STEP_MAX is returned.
            if (guide.isDownloaded()) {
                Tasks.getInstance().setCanDo(false);
                deadAction.init(-1);
                flag = FLAG_GAMING;
                step = STEP_MAX;
            }
        }
        return step;
    }

    /**
     * Builds the download lists for skill resources: one .ani and one .png for each of the first
     * skillResOption names, plus a last slot for hiteffect. For example, with skillResOption 3,
     * indices 0 to 2 hold the named skills and index 3 holds hiteffect, so both arrays have length
     * 4.
     */
    private void initSkillRes() {
        BattleHandler battleHandler = ConnPool.getBattleHandler();
        DownloadAnimi[] skillAnima = new DownloadAnimi[battleHandler.skillResOption + 1];
        DownloadImage[] skillImg = new DownloadImage[battleHandler.skillResOption + 1];
        for (int i = 0; i < battleHandler.skillResOption; i++) {
            skillAnima[i] = new DownloadAnimi((byte) 8, battleHandler.skillResNames[i] + ".ani");
            skillImg[i] = new DownloadImage(true, (byte) 8, battleHandler.skillResNames[i] + ".png");
        }
        skillAnima[battleHandler.skillResOption] = new DownloadAnimi((byte) 8, "hiteffect.ani");
        skillImg[battleHandler.skillResOption] = new DownloadImage(true, (byte) 8, "hiteffect.png");
        SkillRes.getInstance().setDownload(skillAnima, skillImg);

        // The cure display is switched on only when the handler asks for it, and initWater runs
        // only for cure type 0.
        if (battleHandler.cureShow) {
            EquipedSkills.getInstance().setCureShow(true);
            if (battleHandler.cureType == 0) {
                EquipedSkills.getInstance().initWater();
            }
        }
    }

    /**
     * isNUll is passed through to BattleTimeout unchanged; while battleTimeout is non-null it
     * takes every input event and every doing() call.
     */
    public void initTimeout(boolean isNUll) {
        Debug.d("BattleController.initTimeout");
        battleTimeout = new BattleTimeout(this, isNUll);
    }

    /**
     * Handles the back key in this order. An open timeout quits the game. An open overlay first
     * closes a BattleChat channel selector if one is showing, and otherwise closes itself. With no
     * overlay, during play it opens BattleMenu, or quits if the guide is on; in any other state it
     * quits unless GameResult is the monitor.
     */
    public void keyPressed(int keyCode) {
        // 4: back key
        if (keyCode == 4) {

            if (battleTimeout != null) {
                MainMidlet.getInstance_2().quitGame();
            } else if (activity != null) {
                if (activity instanceof BattleChat
                        && ((BattleChat) activity).getChanelSelect() != null) {
                    ((BattleChat) activity).getChanelSelect().destroy();
                    ((BattleChat) activity).setChanelSelect(null);
                } else {
                    activity.destroy();
                    activity = null;
                }
            } else {
                switch (flag) {
                    case 0: {
                        if (Guide.getInstance().isEnable()) {
                            MainMidlet.getInstance_2().quitGame();
                        } else {
                            activity = new BattleMenu(this);
                            battleMenuDrawSelected = true;
                        }
                        break;
                    }
                    default: {
                        if (!(monitor instanceof GameResult)) {
                            MainMidlet.getInstance_2().quitGame();
                        }
                    }
                }
            }

        }
    }

    public void keyReleased(int keyCode) {

    }

    public void resume() {

    }

    /**
     * Uses the same routing as pointerPressed: timeout, then overlay, then the flag. While gaming,
     * handlers are tried in a fixed order and the first that returns true takes the drag; the
     * empty branches only stop the chain. The map scrolls only when nothing else took the drag,
     * the strength bar is not held and the monitor is not GameStart.
     */
    public void pointerDragged(int x, int y) {
        if (battleTimeout != null) {
            battleTimeout.pointerDragged(x, y);
        } else if (activity != null) {
            activity.pointerDragged(x, y);
        } else {
            switch (flag) {
                case 0: {
                    if (BattleMessage.getInstance().pointerDragged(x, y)) {

                    } else if (monitor.pointerDragged(x, y)) {

                    } else if (heroMove.pointerDragged(x, y)) {

                    } else if (powerAttack.pointerDragged(x, y)) {

                    } else if (monitor instanceof SelfAction && skills.pointerDragged(x, y)) {

                    } else if (trMenu.pointerDragged(x, y)) {

                    } else if (trChat.pointerDragged(x, y)) {

                    } else if (playersTouch.pointerDragged(x, y)) {

                    } else if (shortcutChatVisible && trCSInput.pointerDragged(x, y)) {

                    } else if (deadAction.pointerDragged(x, y)) {

                    } else if (pressedStrength) {

                    } else if (monitor instanceof GameStart) {

                    } else {
                        map.pointerDragged(x, y);
                    }
                    break;
                }
                // After game over, drags go only to the monitor.
                case 1: {
                    if (monitor.pointerDragged(x, y)) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * Set when a press lands on the strength widget and cleared on the next release; in between it
     * keeps drags from reaching the map.
     */
    private boolean pressedStrength;

    /**
     * During play the menu, chat, player, quick-chat and dead-action targets are tried only while
     * the guide is disabled, so during the guide a press falls through to the strength widget or
     * the map.
     */
    public void pointerPressed(int x, int y) {
        if (battleTimeout != null) {
            battleTimeout.pointerPressed(x, y);
        } else if (activity != null) {
            activity.pointerPressed(x, y);
        } else {
            switch (flag) {
                case 0: {
                    if (BattleMessage.getInstance().pointerPressed(x, y)) {

                    } else if (monitor.pointerPressed(x, y)) {
                        // The click sound plays only when the monitor reports that it consumed the
                        // press.
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (heroMove.pointerPressed(x, y)) {

                    } else if (powerAttack.pointerPressed(x, y)) {

                    } else if (monitor instanceof SelfAction && skills.pointerPressed(x, y)) {

                    } else if (!Guide.getInstance().isEnable() && trMenu.pointerPressed(x, y)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (!Guide.getInstance().isEnable() && trChat.pointerPressed(x, y)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (!Guide.getInstance().isEnable() && playersTouch.pointerPressed(x, y)) {

                    } else if (!Guide.getInstance().isEnable() && shortcutChatVisible
                            && trCSInput.pointerPressed(x, y)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (!Guide.getInstance().isEnable() && deadAction.pointerPressed(x, y)) {

                    } else {
                        // The hit test uses widget 17 of battleUI.ue with its top edge raised by
                        // 15 pixels, so the touch area is the clip size plus 15 in height.
                        ImageWidget iw = battleUI.ue.getImageWidget(17);
                        if (Rectangle.isIn(x, y, iw.x, iw.y - 15, iw.module.clipW,
                                iw.module.clipH + 15)) {
                            SoundManager.getInstance().playEffect(R.raw.sfx_001);
                            pressedStrength = true;
                        } else if (monitor instanceof GameStart) {
                        } else {
                            map.pointerPressed(x, y);
                        }
                    }
                    break;
                }
                case 1: {
                    monitor.pointerPressed(x, y);
                    break;
                }
            }
        }
    }

    /**
     * Buttons open their overlay only on release, and only if they are still selected; the
     * selection is then cleared so the button draws unpressed. Skills get the release only while
     * SelfAction is the monitor and is not yet over.
     */
    public void pointerReleased(int x, int y) {
        if (battleTimeout != null) {
            battleTimeout.pointerReleased(x, y);
        } else if (activity != null) {
            activity.pointerReleased(x, y);
        } else {
            switch (flag) {

                case 0: {
                    if (BattleMessage.getInstance().pointerReleased(x, y)) {

                    } else if (monitor.pointerReleased(x, y)) {
                    } else if (heroMove.pointerReleased(x, y)) {

                    } else if (powerAttack.pointerReleased(x, y)) {

                    } else if ((monitor instanceof SelfAction) && !monitor.isOver()
                            && skills.pointerReleased(x, y)) {

                    } else if (trMenu.pointerReleased(x, y)) {
                        if (trMenu.isSelected()) {
                            trMenu.setSelected(false);
                            // battleMenuDrawSelected keeps the menu button drawn pressed while the
                            // menu is open, because trMenu's own selection was just cleared.
                            activity = new BattleMenu(this);
                            battleMenuDrawSelected = true;
                        }
                    } else if (trChat.pointerReleased(x, y)) {
                        if (trChat.isSelected()) {
                            trChat.setSelected(false);
                            activity = new BattleChat(this);
                            // BattleChat and BChatShortInput get init() right away; BattleMenu is
                            // not given an init() call in either place it is opened.
                            activity.init();
                        }
                    } else if (playersTouch.pointerReleased(x, y)) {

                    } else if (shortcutChatVisible && trCSInput.pointerReleased(x, y)) {
                        if (trCSInput.isSelected()) {
                            trCSInput.setSelected(false);
                            activity = new BChatShortInput(this);
                            activity.init();
                        }
                    } else if (deadAction.pointerReleased(x, y)) {

                    } else if (pressedStrength) {
                        ImageWidget iw = battleUI.ue.getImageWidget(17);
                        if (Rectangle.isIn(x, y, iw.x, iw.y - 15, iw.module.clipW,
                                iw.module.clipH + 15)) {
                            battleUI.rememberStrengthX = x;
                        }
                        pressedStrength = false;
                    } else if (monitor instanceof GameStart) {
                    } else {
                        map.pointerReleased(x, y);
                    }
                    break;
                }
                case 1: {
                    if (monitor.pointerReleased(x, y)) {

                    }
                    break;
                }
            }
        }
    }

    /**
     * Resource id of the looping battle music chosen in init step 0; startSound, stopSound and
     * destroy all act on it.
     */
    public int soundResID;

    /**
     * Starts the looping music and hides the channel menu bar and the bugle tips; destroy() shows
     * the menu bar again and clean() turns the bugle tips back on.
     */
    public void init() {
        startSound();
        Debug.d("BattleController.soundResID = " + soundResID);

        FactoryChannel.setMenuBarVisible(false);
        BugleTips.getInstance().setView(false);
    }

    public void startSound() {
        SoundManager.getInstance().playSound(soundResID, true);
    }

    public void stopSound() {
        SoundManager.getInstance().stopSound(soundResID);
    }

    /**
     * Releases damage numbers and a few sounds and shows the bugle tips again; it is separate from
     * destroy(), which does the full teardown.
     */
    public void clean() {
        Numbers.destroyBattle();
        SoundManager.getInstance().unloadEffect(R.raw.sfx_307);
        SoundManager.getInstance().unloadEffect(R.raw.sfx_311);
        SoundManager.getInstance().unloadSound(R.raw.sfx_301);
        BugleTips.getInstance().setView(true);
    }

    /**
     * Cleans the map once and sets it to null, so a second call does nothing.
     */
    public void cleanMap() {
        if (map != null) {
            map.clean();
            map = null;
        }
    }

    /**
     * The timeout, the anger effects and the select-skill images are cleared on every call, but
     * the full release below runs only the first time. The menu bar is shown again and the
     * new-hand guide check runs on every call.
     */
    public void destroy() {
        if (battleTimeout != null) {
            battleTimeout = null;
        }
        AngerEffect.clean();
        ImagesUtil.destroySelectSkill();

        if (!doneDestroy) {
            doneDestroy = true;
            SoundManager.getInstance().stopSound(soundResID);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_101);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_103);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_302);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_303);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_304);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_305);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_308);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_309);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_310);
            SoundManager.getInstance().unloadSound(soundResID);
            SoundManager.getInstance().unloadSound(R.raw.sfx_402);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_405);
            SoundManager.getInstance().stopSound(R.raw.sfx_301);
            SoundManager.getInstance().unloadSound(R.raw.sfx_406);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_415);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_416);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_417);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_315);
            // With flag at FLAG_EXIT, doing and paint no longer match any battle case.
            flag = FLAG_EXIT;
            ConnPool.destroyBattleHandler();
            ConnPool.getAttachHandler().battleMeg = false;
            BattleMessage.getInstance().setEnable(false);
            BChatBtn.clearChannel();
            BattleMessage.getInstance().clear();
            BattleTip.getInstance().clear();
            BottomMessage.getInstance().clear();
            cleanMap();
            guide.destroy();
            Guide.clean();
            guide = null;
            roles = null;
            skills = null;
            if (battleSkills != null) {
                battleSkills.clear();
                battleSkills = null;
            }
            if (monitor != null) {
                monitor.destroy();
                monitor = null;
            }
            if (powerAttack != null) {
                powerAttack.clean();
                powerAttack = null;
            }
            if (heroMove != null) {
                heroMove.destroy();
                heroMove = null;
            }
            Numbers.destroyBattle2();
            AssistantAnimi.clean();
            GuideSkill.cleanGuide();
            Effects.getInstance().destroyTopEffects();
            Effects.getInstance().destroySpecialEffects();
            SkillRes.getInstance().destroy();
            HeroRole.clean();
            BattleRole.clean();
            BattleRoles.getInstance().destroy();
            Elements.getInstance().clear();
            Tasks.getInstance().clear();
            EquipedSkills.clean();
            ParaSkill.clean();
            // Static images are recycled and set to null so that init step 9 loads them again for
            // the next battle.
            imgBattleMenu.recycle();
            imgBattleMenu = null;
            sr_btn.recycle();
            sr_btn = null;
            chat_text6.recycle();
            chat_text6 = null;
            imgAngerFull.recycle();
            imgAngerFull = null;
            RoleCure.destroyCure();
            RoleCrit.destroyCrit();
            RoleDodga.destroyDodge();
            if (battleUI != null) {
                battleUI.destroy();
                battleUI = null;
            }
            Debug.v("BattleController.destroy: battleUI");
            if (activity != null) {
                activity.destroy();
                activity = null;
            }
            imgWind.recycle();
            imgWind = null;
            imgPlayerBackground.recycle();
            imgPlayerBackground = null;
            imgPlayerSelected.recycle();
            imgPlayerSelected = null;
            imgPlayerVipSelected.recycle();
            imgPlayerVipSelected = null;
            imgWindComma.recycle();
            imgWindComma = null;
            imgVsMonster1.recycle();
            imgVsMonster1 = null;
            imgVsMonster2.recycle();
            imgVsMonster2 = null;
            viplevelFrameA.recycle();
            viplevelFrameA = null;
            viplevelFrameB.recycle();
            viplevelFrameB = null;
            viplevelFrameC.recycle();
            viplevelFrameC = null;
            viplevelFrameD.recycle();
            viplevelFrameD = null;
            viplevelPic.recycle();
            viplevelPic = null;

            // Undoes setCanDoNext(false) from init step 0 and restores the timer value, which step
            // 0 also restored.
            MessageManager.getInstance().setCanDoNext(true);
            MainController.getInstance().restoreTimeVal();// 恢复已设置的时间
           
            MainCanvas.getInstance().cleanInputAndEdit();
            GameController.getInstance().setCanShowGuideOver(true);// 设置引导恢复
            playersTouch = null;
            System.gc();

        }
        FactoryChannel.setMenuBarVisible(true);
        // Reopens the new-hand guide when it is guiding and at task index 5.
        if (NewhandGuide.getInstance().getCurGuideTaskIndex() == 5
                && NewhandGuide.getInstance().isGuiding()) {
            NewhandGuide.getInstance().openGuide();
        }
    }

    public byte getBattleType() {
        return battleType;
    }

    /**
     * Draws one battle frame back to front on an 800x480 screen. The order is: black fill, map
     * background, element backgrounds, map, guide background, roles and elements with their upper
     * layers, guide, then the HUD (MP bar, dialogs, bottom message, wind, VS bar, small map), then
     * the buttons, the panels, the monitor and the topmost messages.
     */
    private void paintGaming(Graphics g) {
        HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
        map.paintBackground(g);
        if (!hideRolesAndElements) {
            elements.drawBackground(g);
        }
        map.paint(g);
        guide.drawBackground(g);
        if (!hideRolesAndElements) {
            roles.draw(g);
            elements.draw(g);
            roles.drawUpper(g);
        }
        guide.draw(g);
        heroMove.paintMpBar(g);
        roles.drawDialog(g);
        BottomMessage.getInstance().draw(g);
        paintWind(g);
        if (!hideRolesAndElements) {
            paintVS(g);
        }
        map.paintSmallMap(g);

        if (!Guide.getInstance().isEnable()) {
            // imgBattleMenu is a strip of 40x40 frames: the source x is 40 for the pressed look
            // while the menu is open or the button is held, and 0 otherwise.
            HighGraphics.drawImage(g, imgBattleMenu, trMenu.getRect().x, trMenu.getRect().y,
                    battleMenuDrawSelected || trMenu.isSelected() ? 40 : 0, 0, 40, 40);

            ImagesUtil.drawChatBtn(g);
            // The quick-chat button is hidden while SelfAction is the monitor and
            // SelfAction.visible is false.
            if (shortcutChatVisible && !(monitor instanceof SelfAction && !SelfAction.visible)) {
                // sr_btn holds two side-by-side frames, and the right half is drawn while the
                // button is held.
                HighGraphics.drawImage(g, sr_btn, trCSInput.getRect().x, trCSInput.getRect().y,
                        trCSInput.isSelected() ? sr_btn.getWidth() / 2 : 0, 0,
                        sr_btn.getWidth() / 2, sr_btn.getHeight());
                 // The label is drawn at 90% size around the button centre; save and restore keep
                 // that scale from affecting anything drawn afterwards.
                 Canvas canvas = g.getCanvas();
                 canvas.save();
                 canvas.scale(0.9f, 0.9f,
                 trCSInput.getRect().x + trCSInput.getRect().w / 2,
                 trCSInput.getRect().y + trCSInput.getRect().h /2);
                 HighGraphics.drawImage(g, chat_text6,
                 trCSInput.getRect().x + trCSInput.getRect().w / 2,
                 trCSInput.getRect().y + trCSInput.getRect().h /2,
                 Graphics.HCENTER|Graphics.VCENTER);
                 canvas.restore();
            }
            deadAction.paint(g);
        }

        // Guide tipEnable follows the panel: it is switched on only when the panel shows and
        // tipEnable5 is set, and it is always switched off when the panel is hidden.
        if (showPanel) {
            battleUI.draw(g);
            if (Guide.getInstance().tipEnable5) {
                Guide.getInstance().tipEnable = true;
            }
        } else {
            Guide.getInstance().tipEnable = false;
        }

        Effects.getInstance().paintSpecial(g);
        if (showPanel) {
            powerAttack.draw(g);
            heroMove.paint(g);
        }

        // The monitor draws above the panels, and its upper layer is drawn last so that it sits
        // above effects, messages and tips.
        monitor.draw(g);

        Effects.getInstance().paintTopEffects(g);
        BattleMessage.getInstance().draw(g);
        BattleTip.getInstance().draw(g);
        monitor.drawUpper(g);
    }

    /**
     * Turns a network timeout flagged in the pool into one BattleTimeout: the pool flag is cleared
     * and a timeout is created only if none exists yet; while one exists, the pool flag is left as
     * it is.
     */
    public void checkNetTimeout() {
        if (ConnPool.isNetTimeout()) {
            if (battleTimeout == null) {
                ConnPool.setNetTimeout(false);
                initTimeout(true);
            }
        }

    }

    public boolean isFlagRacing;

    public BattleUI getBattleUI() {
        return battleUI;
    }

    private static Image viplevelFrameA;
    private static Image viplevelFrameB;
    private static Image viplevelFrameC;
    private static Image viplevelFrameD;
    private static Image viplevelPic;
    private static Image imgPlayerVipSelected;

    /**
     * Lays out the VS head bar around the wind centre. Own-side slots go left from getWindCX() -
     * 161 in steps of 102, and enemy slots go right from getWindCX() + 57. For battle type 0
     * (centre 418), own slots sit at x 257, 155 and enemies at 475, 624; for other types (centre
     * 380), own slots sit at 219, 117 and enemies at 437, 539.
     */
    private void paintVS(Graphics g) {
        // enemies step by this width, own side always by 102
        int enemySlotW = battleType == 0 ? 149 : 102;
        int rightSide = getWindCX() - 57 - 104;
        int leftSide = getWindCX() + 57;
        int d = 0;
        int bloodLen = 0;
        for (BattleRole battleRole : BattleRoles.getInstance().getRoles()) {
            if (battleRole.showVS()) {
                int curSideX = 0;
                if (battleRole.isEnemy()) {
                    curSideX = leftSide;
                    leftSide += enemySlotW;
                } else {
                    curSideX = rightSide;
                    rightSide -= 102;
                }
                // playerType 1, 2 and 4 use the monster frame with a head icon and a 99-pixel HP
                // bar; every other type uses the player frame with VIP decoration and an 89-pixel
                // bar.
                switch (battleRole.getPlayer().playerType) {
                    case 1:
                    case 2:
                    case 4: {
                        HighGraphics.drawImage(g, imgVsMonster1, curSideX, 5);
                        battleRole.drawHead(g, curSideX + 1, 6);
                        // HP bar width in pixels is drawHp * 99 / hpMax, kept at 2 or more while
                        // HP is above 0 so that a living role never shows an empty bar. With 10 of
                        // 1000 HP the division gives 0, which is raised to 2; with 500 of 1000 it
                        // gives 49.
                        bloodLen = battleRole.getDrawHp() * 99 / battleRole.getHpMax();
                        if (battleRole.getDrawHp() > 0) {
                            bloodLen = Math.max(bloodLen, 2);
                        }
                        HighGraphics.drawImage(g, imgVsMonster2, curSideX + 42, 34, 0, 0, bloodLen,
                                13);
                        g.setFont(SimpleUtil.SSMALL_FONT);
                        UIUtil.drawTraceString(g, battleRole.getName(), 0, curSideX + 86, 13,
                                0xffffff, 0x0, Graphics.HCENTER | Graphics.TOP);
                        g.setFont(SimpleUtil.SMALL_FONT);
                        break;
                    }
                    default: {
                        HighGraphics.clipGame(g);
                        // Roles with VIP level 0 get the plain background, with a separate
                        // highlight drawn slightly up and left when selected.
                        if (battleRole.getVipLevel() == 0) {
                            g.drawImage(imgPlayerBackground, curSideX, 5,
                                    Graphics.TOP | Graphics.LEFT);

                            if (battleRole.isVsSelected()) {
                                g.drawImage(imgPlayerSelected, curSideX - 12, -7,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            // For VIP roles, a selected highlight replaces the level frame.
                            // Unselected roles get frame A for levels 1-2, B for 3-4, C for 5-7
                            // and D for 8-9, and no frame for 10 or above.
                            if (battleRole.isVsSelected()) {

                                g.drawImage(imgPlayerVipSelected, curSideX - 15, -9,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (battleRole.getVipLevel() >= 1
                                    && battleRole.getVipLevel() < 3) {
                                HighGraphics.drawImage(g, viplevelFrameA, curSideX - 3, 3);
                            } else if (battleRole.getVipLevel() >= 3
                                    && battleRole.getVipLevel() < 5) {
                                HighGraphics.drawImage(g, viplevelFrameB, curSideX - 3, 3);
                            } else if (battleRole.getVipLevel() >= 5
                                    && battleRole.getVipLevel() < 8) {
                                HighGraphics.drawImage(g, viplevelFrameC, curSideX - 3, 3);
                            } else if (battleRole.getVipLevel() >= 8
                                    && battleRole.getVipLevel() < 10) {
                                HighGraphics.drawImage(g, viplevelFrameD, curSideX - 3, 3);
                            }
                            // viplevelPic is a vertical strip of nine equal rows, and level L
                            // draws row L-1; with a 90-pixel strip each row is 10 high, so level 4
                            // reads from y 30.
                            d = viplevelPic.getHeight() / 9;
                            if (battleRole.getVipLevel() >= 1 && battleRole.getVipLevel() <= 9) {
                                 HighGraphics.clipGame(g);
                                HighGraphics.drawImage(g, viplevelPic, curSideX + 28, 39, 0,
                                        d * (battleRole.getVipLevel() - 1),
                                        viplevelPic.getWidth(), d);
                            }
                        }
                        // Same rule as the monster bar, but out of 89 pixels: 450 of 1000 HP gives
                        // 40.
                        bloodLen = battleRole.getDrawHp() * 89 / battleRole.getHpMax();

                        if (battleRole.getDrawHp() > 0) {
                            bloodLen = Math.max(bloodLen, 2);
                        }
                        // The first draw lays down the full 89-pixel bar background from row 1 of
                        // imgBloodLine; the second draws bloodLen pixels of the filled bar from
                        // row 10 on top of it.
                        HighGraphics.drawImage(g, BattleRole.imgBloodLine, curSideX + 3, 28, 1, 1,
                                89, 8);
                        HighGraphics.drawImage(g, BattleRole.imgBloodLine, curSideX + 3, 28, 1, 10,
                                bloodLen, 8);
                         HighGraphics.clipGame(g);
                        g.setFont(SimpleUtil.SSMALL_FONT);
                        UIUtil.drawTraceString(g, battleRole.getName(), 0, curSideX + 45,
                                22 - SimpleUtil.SMALL_FONT_HEIGHT / 2, 0xffffff, 0x0,
                                Graphics.HCENTER | Graphics.TOP);
                        g.setFont(SimpleUtil.SMALL_FONT);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Centre x shared by the wind indicator and the VS bar: 418 for battle type 0 and 380
     * otherwise.
     */
    public int getWindCX() {
        return battleType == 0 ? 418 : 380;
    }

    /**
     * Shown only in battle type 1 when the room enables wind. The strength is |windFactor| split
     * into two digits around a comma image: windFactor -37 draws 3 right-aligned before the comma
     * and 7 left-aligned after it. Positive wind draws the animation with the extra true argument,
     * one pixel further left.
     */
    private void paintWind(Graphics g) {
        if (battleType == 1 && showWind) {
            int wx = getWindCX();
            if (windFactor > 0) {
                apWind.draw(g, wx - 2, 22, true);
            } else {
                apWind.draw(g, wx - 1, 22);
            }
            int windstrength = Math.abs(windFactor);
            Numbers.draw(g, (byte) 10, windstrength / 10, wx - 5, 10,
                    Graphics.RIGHT);
            HighGraphics.drawImage(g, imgWindComma, wx - 4, 20, 0, 0,
                    imgWindComma.getWidth(), imgWindComma.getHeight());
            Numbers.draw(g, (byte) 10, windstrength % 10, wx + 5, 10,
                    Graphics.LEFT);
        }
    }

    public BattleMap getMap() {
        return map;
    }

    /**
     * Per-tick update. An open BattleTimeout replaces every battle update and the overlay update;
     * otherwise the flag picks the full gaming update or the game-over update, and an open overlay
     * advances as well.
     */
    public void doing() {
        if (battleTimeout != null) {
            battleTimeout.doing();
        } else {
            switch (flag) {
                case 0: {
                    doingGaming();
                    break;
                }
                case 1: {
                    monitor.doing();
                    // monitor is read again after its doing() rather than cached, so Tasks gets
                    // whichever monitor is current after this tick, and it is skipped if the field
                    // is null by then.
                    if (monitor != null) {
                        Tasks.getInstance().doing(monitor);
                    }
                    break;
                }
            }

            if (activity != null) {
                activity.doing();
            }
        }

    }

    /**
     * Unlike doing, paint still draws the battle underneath while a timeout is showing, then draws
     * the overlay and the timeout on top. After game over, the full scene keeps being drawn while
     * GameOver is the monitor; any other monitor in that state is drawn alone.
     */
    public void paint(Graphics g) {
        switch (flag) {
            case 0: {
                paintGaming(g);
                break;
            }
            case 1: {
                if (monitor instanceof GameOver) {
                    paintGaming(g);
                } else {
                    monitor.draw(g);
                }
                break;
            }
        }
        if (activity != null) {
            activity.paint(g);
        }
        if (battleTimeout != null) {
            battleTimeout.paint(g);
        }
        if (Debug.SCREEN_PRINT) {
            paintDebug(g);
        }
    }

    /**
     * Debug overlay: a translucent fill over the whole screen, then one line per value, each
     * moving down by the small font height.
     */
    private void paintDebug(Graphics g) {
        HighGraphics.fillRect(g, 0, 0, 800, 480, 68, 0);
        int space = SimpleUtil.SMALL_FONT_HEIGHT;
        int x = 10;
        int y = 20;
        g.setFont(SimpleUtil.SMALL_FONT);
        g.setColor(0xffffff);
        g.drawString("mapfilename=" + ConnPool.getRoomHandler().gameMapFileName, x, y,
                Graphics.TOP | Graphics.LEFT);
        y += space;
        g.drawString("DBs=" + DownloadBins.getInstance().getWeights(), x, y,
                Graphics.TOP | Graphics.LEFT);
        y += space;
        g.drawString("Monitor=" + monitor.getClass().getName(), x, y, Graphics.TOP
                | Graphics.LEFT);
        y += space;
        g.drawString("NTask=" + Tasks.getInstance().getFirstTask(), x, y, Graphics.TOP
                | Graphics.LEFT);

        if (Debug.ERROR != null) {
            y += space;
            Debug.ERROR.draw(g, x, y, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
        }
    }

    public PowerAttack getPowerAttack() {
        return powerAttack;
    }

    /**
     * All updates run before the toScreen calls, so roles, guide, elements, skills and effects are
     * placed using the map offsets from this tick's map.doing().
     */
    private void doingGaming() {
        doingWind();
        BattleMessage.getInstance().doing();
        BattleTip.getInstance().doing();
        BottomMessage.getInstance().doing();
        heroMove.doing();
        roles.doing();
        guide.doing();
        elements.doing();
        monitor.doing();
        Tasks.getInstance().doing(monitor);
        map.doing();
        Effects.getInstance().doing();
        roles.toScreen(map.getMapOffX(), map.getMapOffY());
        guide.toScreen(map.getMapOffX(), map.getMapOffY());
        elements.toScreen(map.getMapOffX(), map.getMapOffY());
        battleSkills.toScreen(map);
        Effects.getInstance().toScreen(map.getMapOffX(), map.getMapOffY());
        powerAttack.doingNotyourturn();
        // panel flashes brighter on even ticks during the last 7 ticks
        if (panelDick > 0) {
            panelDick--;
            // Trace with panelDick set to 10: ticks at 9 and 8 clear the filter, 7 is odd and
            // clears, 6 applies the bright filter, 5 clears, 4 is bright, 3 clears, 2 is bright, 1
            // clears, and 0 first takes the even branch and is then cleared by the final check, so
            // the panel ends unfiltered. panelPaint must be non-null whenever panelDick is above
            // zero.
            if (panelDick > 7) {
                panelPaint.setColorFilter(null);
            } else if (panelDick % 2 == 0) {
                // The matrix multiplies red, green and blue by 2 and leaves alpha unchanged, with
                // no offsets.
                ColorMatrix cf = new ColorMatrix();
                cf.set(new float[] {
                        2, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 2, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 2, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
                panelPaint.setColorFilter(new ColorMatrixColorFilter(cf));
            } else {
                panelPaint.setColorFilter(null);
            }
            if (panelDick == 0) {
                panelPaint.setColorFilter(null);
            }
        }
    }

    /**
     * Closes the overlay only when the callback comes from the current activity; callbacks from
     * any other source are ignored.
     */
    public void eventCallback(EventResult result, Object attch) {
        if (attch == activity) {
            activity.destroy();
            activity = null;
        }
    }

    /**
     * The outgoing monitor is destroyed before the new one is stored, so callers only pass in the
     * replacement.
     */
    public void setMonitor(Monitor monitor) {
        if (this.monitor != null) {
            this.monitor.destroy();
            this.monitor = null;
        }
        this.monitor = monitor;
    }

    public void setHeroMove(HeroMove heroMove) {
        this.heroMove = heroMove;
    }

    public void setBattleTimeout(BattleTimeout battleTimeout) {
        this.battleTimeout = battleTimeout;
    }

    /**
     * Switching the flag to game over sends doing, paint and the pointer handlers to their branch
     * for flag 1, where only the new GameOver monitor handles input.
     */
    public void initGameover(GameOverData gameOD) {
        setMonitor(new GameOver(this, gameOD));
        flag = FLAG_GAMEOVER;
    }

    /**
     * True only for battle type 0, the same type that gets 149-pixel enemy slots and the 418
     * centre.
     */
    public boolean isDuplicate() {
        return battleType == 0;
    }

    /**
     * Plays action 1 once up to its last frame, then switches to action 0, which advances with
     * nextFrame(true) only while windFactor is non-zero; with no wind the indicator stays on its
     * current frame.
     */
    private void doingWind() {
        if (apWind.getCurrentAction() == 1) {
            apWind.nextFrame(false);
            if (apWind.isLastFrame()) {
                apWind.setCurrentAction(0);
            }
        } else {
            if (windFactor != 0) {
                apWind.nextFrame(true);
            }
        }
    }

    public RoundInfo getRoundInfo() {
        return roundInfo;
    }

    public void setRoundInfo(RoundInfo roundInfo) {
        this.roundInfo = roundInfo;
        Debug.d("BattleController.setRoundInfo = " + roundInfo);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    /**
     * Tick countdown for the panel flash that doingGaming runs; panelPaint is the Paint whose
     * colour filter it toggles.
     */
    public int panelDick;
    public Paint panelPaint;

    public HeroMove getHeroMove() {
        return heroMove;
    }

    public DeadAction getDeadAction() {
        return deadAction;
    }

    public PlayersTouch getPlayersTouch() {
        return playersTouch;
    }

}
