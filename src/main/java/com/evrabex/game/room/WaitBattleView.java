/*
 * Shows the pre-battle waiting screen while a BattleController loads battle resources step by
 * step, and reports the local player's load progress. The constructor loads images, builds one
 * RoleShow per room player and the tip lines, and hides the menu bar. init then starts a 60-second
 * countdown. Each doing tick advances loading, turns the step (out of 41) into a percent and sends
 * the hero's percent through the battle handler. Once every online player with playerType 0 is at
 * 100% after the first few seconds, it destroys the controller and calls
 * GameController.initFlag(1). paint picks one of three layouts from flag, and destroy releases the
 * images, boxes and role shows through clean and shows the menu bar again.
 */
package com.evrabex.game.room;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.battle.TipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaitBattleView extends Activity implements IAbsoluteLayoutItem, IEventCallback, ILayoutBackground {

    /**
     * Flag values 0, 1 and 2 are matched against the inherited flag field in init, paint and the
     * pointer handlers to choose the duplicate, arena or first-time layout.
     */
    public static final byte FLAG_DUPLICATE = 0;

    // 竞技场
    public static final byte FLAG_ARENA = 1;
    /**
     * In first-time mode no chat button layout is built, so every btnLayout use is guarded by flag
     * != 2.
     */
    public static final byte FLAG_FIRSTTIME=2;

    /**
     * Starting value of the on-screen countdown, shown by Numbers.draw over the rotating
     * background.
     */
    private static short MAX_COUNT = 60;
    // 剩余时间
    private short currentCount;
    /**
     * Time of the last countdown decrement; doing compares it with the current time to tick once
     * per second.
     */
    private long beginTime;
    /**
     * Decremented in doing once currentCount has reached zero; beginTime is no longer reset then,
     * so this drops on every tick rather than once per second.
     */
    private int waitTime = 10;
    /**
     * Rotation angle in degrees for the countdown background, advanced by 5 per paint and reset
     * after passing 360.
     */
    private float degree = 0;
    /**
     * Shared counter for the "Loading" dot animation in drawPlayers; it advances once per
     * unfinished player drawn, so more loading players make the dots cycle faster.
     */
    private int num = 0;
    private boolean isflag_Racing;
    private int width;
    private RoomHandler roomHandler;
    private Image imgRoomWaitOk;
    private Image imgRoomWaitVs;
    private Image imgRoomWaitLoadingBg;
    private Image imgRoomPeoBg;
    private Image imgWaitWing;
    private Image imgWaitNumBg;
    private Image imgRoomRoleBgTop;
    private Image imgRoomRoleBgBottom;
    private Image reg_bg;
    private Image loadingbar_bg;
    private Image f_loading;

    /**
     * 排版UI
     */
    private AbsoluteLayout layout;

    private ButtonLayout btnLayout;
    // 战场加载进度
    private int step;
    private BattleController battle;
    private ArrayList<RoleShow> roleShows;
    private String[] tips;
    private Boxes boxes;
    private boolean sendLoadFailure;

    private BattleWaitAnim bwAnim;
    /**
     * Step value last written into the hero's loadPercent, used to limit how often progress is
     * sent.
     */
    private int oldStep;
    /**
     * Extra crop width for the f_loading image, cycling 0, 14, 28, 42 and back to 0 in doing.
     */
    private int newLoadDick;

    /**
     * sign must be one of the FLAG_ constants; it is stored into the inherited flag field and also
     * passed to the BattleController.
     */
    public WaitBattleView(int sign, boolean isflag_Racing) {
        this.isflag_Racing = isflag_Racing;
        width = 201;
        roomHandler = ConnPool.getRoomHandler();
        imgRoomWaitOk = ImagesUtil.createImage(R.drawable.room_wait_ok);
        imgRoomWaitVs = ImagesUtil.createImage(R.drawable.room_wait_vs);
        imgRoomWaitLoadingBg = ImagesUtil.createImage(R.drawable.waiting_loading_bg);
        imgRoomPeoBg = ImagesUtil.createImage(R.drawable.room_peo_bg2);
        imgWaitWing = ImagesUtil.createImage(R.drawable.wait_swing);
        imgWaitNumBg = ImagesUtil.createImage(R.drawable.waiting_num_bg);
        imgRoomRoleBgTop = ImagesUtil.createImage(R.drawable.room_role_top_bg);
        imgRoomRoleBgBottom = ImagesUtil.createImage(R.drawable.room_role_bottom_bg);
        reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);

        loadingbar_bg = ImagesUtil.createImage(R.drawable.loadingbar_bg);
        f_loading = ImagesUtil.createImage(R.drawable.f_loading);

        layout = new AbsoluteLayout(null, this);
        layout.setDrawRect(0, 0, 800, 480);
        // The chat button layout is built only outside first-time mode, with one 60 by 60 item at
        // the top-left corner.
        if (sign!=FLAG_FIRSTTIME) {
            btnLayout = new ButtonLayout(this, new IAbsoluteLayoutItem() {
                @Override
                public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
                    ImagesUtil.drawChatBtn(g);
                }
            });
            btnLayout.setDrawRect(0, 0, 800, 480);
            btnLayout.setIEventCallback(this);
            btnLayout.addItem(0, 0, 60, 60, false);
        }

        Numbers.loadImgRoomWaitNumber();
        step = 0;
        // flag is set before init runs, because init reads it to decide whether to load the arena
        // animation.
        this.flag = (byte) sign;
        battle = new BattleController((byte) sign, this.isflag_Racing);

        roleShows = new ArrayList<RoleShow>();
        // roleShows keeps exactly one slot per entry of gamePlayerInfos, in the same order, so
        // draw methods can use a player's list index directly.
        for (GamePlayerVo gp : roomHandler.gamePlayerInfos) {
            roleShows.add(gp.equip != null ? new RoleShow(gp.gender, gp.equip) : null);
        }
        // The first tip line is replaced by the map introduction, so the screen shows the map text
        // followed by one random tip.
        tips = TipData.get2RandomString();
        tips[0] = roomHandler.mapIntro;
        boxes = new Boxes();
        boxes.loadBoxPop();
        boxes.loadListBg();
        boxes.loadBoxImg25();
        sendLoadFailure = false;

        // Hidden here and shown again at the end of clean.
        FactoryChannel.setMenuBarVisible(false);
    }

    /**
     * Splits the range end into num equal cells and returns the centre of cell index. For example,
     * end 800, num 4 and index 1 give a cell of 200 and a result of 100 + 200 = 300.
     */
    private int calcPosition(int end, int num, int index) {
        int x = end / num;
        return x / 2 + x * index;
    }

    /**
     * Looks only at the first online player with playerType 0 who has reached 100% and returns
     * whether that player is the hero. Later finishers are never checked.
     */
    private boolean checkFristLoadedIsSelf() {
        for (GamePlayerVo gp : roomHandler.gamePlayerInfos) {
            if (gp.playerType == 0 && gp.loadPercent > 99 && !gp.offline) {
                if (gp.rid == HeroData.getInstance().id)
                    return true;
                // The break stops the search at the first finisher, so another player finishing
                // first yields false.
                break;
            }
        }
        return false;
    }

    /**
     * The image null check makes the image and box release run once, so a repeated call does not
     * recycle them again.
     */
    private void clean() {
        if (imgRoomWaitOk != null) {
            imgRoomWaitOk.recycle();
            imgRoomWaitOk = null;
            imgRoomWaitVs.recycle();
            imgRoomWaitVs = null;
            imgRoomWaitLoadingBg.recycle();
            imgRoomWaitLoadingBg = null;
            reg_bg.recycle();
            reg_bg = null;
            loadingbar_bg.recycle();
            loadingbar_bg = null;
            f_loading.recycle();
            f_loading = null;
            imgWaitWing.recycle();
            imgWaitWing = null;
            imgWaitNumBg.recycle();
            imgWaitNumBg = null;
            imgRoomPeoBg.recycle();
            imgRoomPeoBg = null;
            imgRoomRoleBgTop.recycle();
            imgRoomRoleBgTop = null;
            imgRoomRoleBgBottom.recycle();
            imgRoomRoleBgBottom = null;
            Numbers.destroyRoom();
            BattleWaitAnim.clean();
            boxes.destroyBoxPop();
            boxes.destroyListBg();
            boxes.destroyBoxImg25();
            BattleWaitAnim.clean();
            // The battle controller is destroyed only when the game connection reports it is not
            // OK. Otherwise it is left alive.
            if (!ConnPool.getGameConn().isOK()) {
                battle.destroy();
                battle = null;
            }
        }
        if (roleShows != null) {
            for (int i = 0; i < roleShows.size(); i++) {
                if (roleShows.get(i) != null)
                    roleShows.get(i).destroy();
            }
        }
        // Undoes the menu bar hiding done in the constructor.
        FactoryChannel.setMenuBarVisible(true);
    }

    private void drawArena(Graphics g) {
        bwAnim.draw(g, 400, 160);
        HighGraphics.drawImage(g, imgRoomWaitVs, 400, 170, 0, 0, imgRoomWaitVs.getWidth(), imgRoomWaitVs.getHeight(),
                Graphics.HCENTER);
        // Spins the countdown background by rotating the canvas about its centre, then restores
        // the canvas before drawing the digits, so only the background turns.
        if (degree > 360)
            degree = 0;
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.rotate(degree, 400, 320);
        HighGraphics.drawImage(g, imgWaitNumBg, 400, 320, 0, 0, imgWaitNumBg.getWidth(), imgWaitNumBg.getHeight(),
                3);
        canvas.restore();
        degree += 5;
        Numbers.draw(g, (byte) 2, currentCount, 400, 320, 3, 2, null);

        // Slots 0 and 1 hold players whose mapID is above 20 and slots 2 and 3 hold the rest. Each
        // slot stores list index plus one, so 0 means empty.
        int[] positionArr = new int[4];
        int teamAllianceNum = 0;
        int teamRebels = 0;
        for (int i = 0; i < roomHandler.gamePlayerInfos.size(); i++) {
            if (roomHandler.gamePlayerInfos.get(i).mapID > 20) {
                positionArr[teamRebels++] = i + 1;
            } else {
                positionArr[teamAllianceNum + 2] = i + 1;
                teamAllianceNum++;
            }
        }
        for (int i = 0; i < positionArr.length; i++) {
            if (positionArr[i] > 0) {
                GamePlayerVo gp = roomHandler.gamePlayerInfos.get(positionArr[i] - 1);
                int x = 0;
                int y = 90;
                float scale = 1f;
                // Left side. With two players the first is drawn smaller and further back at
                // (92,141) and the second at (237,161). A lone player is centred at (170,161).
                if (i < 2) {
                    if (teamRebels > 1) {
                        switch (i) {
                        case 0:
                            x = 92;
                            y = 141;
                            scale = 0.77f;
                            break;
                        case 1:
                            x = 237;
                            y = 161;
                            break;
                        }
                    } else {
                        x = 170;
                        y = 161;
                    }
                } else {
                    if (i > 1) {
                        if (teamAllianceNum > 1) {
                            switch (i) {
                            case 2:
                                x = 708;
                                y = 141;
                                scale = 0.77f;
                                break;
                            case 3:
                                x = 563;
                                y = 161;
                                break;
                            }
                        } else {
                            x = 630;
                            y = 161;
                        }
                    }
                }
                // positionArr[i] - 1 indexes roleShows directly. This lines up because the
                // constructor keeps one entry per player, null for players without equipment.
                drawPlayers(g, x, y - 119, width, 338, positionArr[i] - 1, gp, scale);
            }
        }
        // The tip panel sits below the player cards, with wing images drawn at both ends. The
        // right wing uses the second 58-pixel frame of the same image.
        boxes.draw(g, (byte) 42, 158, 376, 484, 94);
        HighGraphics.drawImage(g, imgWaitWing, 116, 360, 0, 0, 58, 52);
        HighGraphics.drawImage(g, imgWaitWing, 684, 360, 58, 0, 58, 52, 8);
        boxes.draw(g, (byte) 10, 172, 388, 456, 66);
        g.setFont(SimpleUtil.SSMALL_FONT);
        for (int i = 0; i < tips.length; i++) {
            HighGraphics.drawString(g, new StringBuilder().append(i + 1).append("、").append(tips[i]).toString(), 187,
                    i * 22 + 397, 0xffffff);
        }
    }

    private void drawDuplicate(Graphics g) {
        if (degree > 360)
            degree = 0;
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.rotate(degree, 400, 415);
        HighGraphics.drawImage(g, imgWaitNumBg, 400, 415, 0, 0, imgWaitNumBg.getWidth(), imgWaitNumBg.getHeight(),
                3);
        canvas.restore();
        degree += 5;
        Numbers.draw(g, (byte) 2, currentCount, 400, 415, 3, 2, null);

        int num = 0;
        for (GamePlayerVo gp : roomHandler.gamePlayerInfos) {
            if (gp.playerType == 0)
                num++;
        }
        // Spreads the players with playerType 0 over the screen width. With two such players the
        // result is 180, so they are drawn at x = 220 and x = 580.
        int result = 360 / num;
        int count = 0;
        for (int i = 0; i < roomHandler.gamePlayerInfos.size(); i++) {
            GamePlayerVo gp = roomHandler.gamePlayerInfos.get(i);
            if (gp.playerType == 0) {
                // i indexes roleShows, which holds one entry per player in list order.
                drawPlayers(g, result + result * 2 * count + 40, 27, width, 338, i, gp);
                count++;
            }
        }
    }

    /**
     * Draws one player card: background pieces, level, role figure, name, and either a loading
     * label with a percent or the OK image once loadPercent reaches 100. width is taken as a
     * parameter but the card size comes from the images and height.
     */
    private void drawPlayers(Graphics g, int x, int y, int width, int height, int index, GamePlayerVo gp) {
        y += 10;
        StringBuffer text = new StringBuffer();
        HighGraphics.drawImage(g, imgRoomRoleBgTop, x, y - 10, 0x11);
        boxes.draw(g, (byte) 50, x - imgRoomRoleBgTop.getWidth() / 2, y + imgRoomRoleBgTop.getHeight() - 10,
                imgRoomRoleBgTop.getWidth(), height - 40 - imgRoomRoleBgTop.getHeight(), 255, null);
        HighGraphics.drawImage(g, imgRoomPeoBg, x, y, Graphics.HCENTER);
        HighGraphics.drawImage(g, imgRoomRoleBgBottom, x, y + imgRoomPeoBg.getHeight() - 21, 0x11);
        // The hero's level is read from HeroData rather than from the room entry.
        ImagesUtil.drawRoleLevel(g, (gp.rid == HeroData.getInstance().id ? (int) HeroData.getInstance().level
                : (int) gp.level), x, y + 15);
        if (roleShows.get(index) != null)
            roleShows.get(index).draw(g, x, y + 113, -1);
        text.append("Loading");
        if (gp.loadPercent < 100) {
            // num wraps after 60, so num / 20 gives 0 to 3 dots. For example, num 45 gives
            // "Loading..".
            num++;
            if (num > 60)
                num = 0;
            // Leaves SMALL_FONT selected at the end, whatever font was set before.
            for (int j = 0; j < num / 20; j++)
                text.append(".");
            HighGraphics.drawImage(g, imgRoomWaitLoadingBg, x, y + 200, 0, 0, imgRoomWaitLoadingBg.getWidth(), 40,
                    Graphics.HCENTER);

            g.setTextBold(true);
            UIUtil.drawTraceString(g, text.toString(), 0, x, y + 203, 0xffe187, 0x945c20, Graphics.HCENTER);
            UIUtil.drawTraceString(g, new StringBuilder().append(gp.loadPercent).append("%").toString(), 0, x,
                    y + 223, 0xffe187, 0x945c20, Graphics.HCENTER);
            g.setTextBold(false);
        } else
            HighGraphics.drawImage(g, imgRoomWaitOk, x, y + 243, Graphics.HCENTER);

        g.setFont(SimpleUtil.SSMALL_FONT);
        HighGraphics.drawString(g, gp.name, x, y + 50, Graphics.HCENTER, 0xF1DC65);
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    /**
     * Scales about the card's horizontal centre x and its vertical midpoint y + height/2, so a
     * 0.77 card shrinks in place. The canvas state is restored afterwards.
     */
    private void drawPlayers(Graphics g, int x, int y, int width, int height, int index, GamePlayerVo gp, float scale) {
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.scale(scale, scale, x, height / 2 + y);
        drawPlayers(g, x, y, width, height, index, gp);
        canvas.restore();
    }

    private void loadRes() {
        // BattleController.init receives the current step and returns the next one. The cap at 41
        // keeps the percent maths (step * 100 / 41) from going past 100.
        step = Math.min(battle.init(step), 41);
    }

    private void newWaitingDraw(Graphics g) {
        if (Region.isEn()){
            // The crop width of f_loading grows by newLoadDick over a region-specific base width
            // (English, Vietnamese, or other), so the image reveals more of itself each cycle.
            HighGraphics.drawImage(g, f_loading, 346, 165, 0, 0,newLoadDick+99, f_loading.getHeight());
        }else if (Region.isVN()){
            HighGraphics.drawImage(g, f_loading, 346, 165, 0, 0,newLoadDick+68,f_loading.getHeight());
        }else{
            HighGraphics.drawImage(g, f_loading, 346, 165, 0, 0,newLoadDick+65,f_loading.getHeight());
        }
        HighGraphics.drawImage(g, loadingbar_bg, 277, 240, 0, 12, 248, 30);
        // Filled width is proportional to progress. For example, step 20 gives 248 * 20 / 41 = 120
        // pixels.
        HighGraphics.drawImage(g, loadingbar_bg, 277, 244, 0, 46,248*step/41,22);
        // The head marker is drawn only while loading is in progress, not at 0 or at the full 41.
        if (step != 0 && step != 41){
            HighGraphics.drawImage(g, loadingbar_bg, 248*step/41+277,255,252,8,18,60,3);
        }
        UIUtil.drawTraceString(g, new StringBuilder().append(step * 100 / 41).append("%").toString(), 0, 552,241,
                               0xffffff,0);
        boxes.draw(g, (byte) 42, 158, 346, 484, 94);
        HighGraphics.drawImage(g, imgWaitWing, 116, 330, 0, 0, 58, 52);
        HighGraphics.drawImage(g, imgWaitWing, 684, 330, 58, 0, 58, 52, 8);
        boxes.draw(g, (byte) 10, 172, 358, 456, 66);
        g.setFont(SimpleUtil.SSMALL_FONT);
        for (int i = 0; i < tips.length; i++) {
            HighGraphics.drawString(g, new StringBuilder().append(i + 1).append("、").append(tips[i]).toString(), 187,
                    i * 22 + 367, 0xffffff);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        clean();
    }

    @Override
    public void doing() {
        // time
        if (System.currentTimeMillis() - beginTime >= 1000L) {
            // Counts down once per second. At zero the else branch runs instead and beginTime is
            // left unchanged.
            if (currentCount > 0) {
                beginTime = System.currentTimeMillis();
                currentCount--;
            } else
                waitTime--;
        }

        // load 2 battle
        loadRes();
        // bwAnim exists only in arena mode, created in init.
        if (this.bwAnim != null)
            this.bwAnim.doing();
        // Counts players with playerType 0. Progress is sent to the server only when there are
        // several of them, or when the hero reaches 100%.
        int count = 0;
        for (GamePlayerVo gp : roomHandler.gamePlayerInfos)
            if (gp.playerType == 0)
                count++;
        // Reports progress only when loading has moved more than two steps since the last report,
        // or has just reached the final step 41. This limits how many messages are sent.
        if (oldStep + 2 < step || oldStep != step && step == 41) {
            for (GamePlayerVo gp : roomHandler.gamePlayerInfos) {
                // For example, step 20 gives 20 * 100 / 41 = 48 percent.
                int loadPercent = step * 100 / 41;
                if (gp.rid == HeroData.getInstance().id){
                    gp.loadPercent = (byte)loadPercent;
                    oldStep = step;
                    if ((count > 1 || gp.loadPercent == 100))
                        ConnPool.getBattleHandler().reqLoadPercent(gp.loadPercent);
                }else if (gp.playerType == -1){
                    // Entries with playerType -1 are not reported. They simply mirror the local
                    // loading percent.
                    gp.loadPercent = (byte)loadPercent;
                }
            }
        }
        // Leaving is allowed only after the countdown drops below 58, which is about three seconds
        // after init set it to 60.
        if (currentCount < 58) {
            boolean leaveRoom = true;
            for (GamePlayerVo gp : roomHandler.gamePlayerInfos) {
                if (gp.playerType == 0 && !gp.offline && gp.loadPercent < 100) {
                    leaveRoom = false;
                    break;
                }
            }
            // Offline players' battle roles are hidden before leaving, since they will not act in
            // the battle.
            if (leaveRoom) {
                for (BattleRole role : BattleRoles.getInstance().getRoles()) {
                    if (role.getPlayer() != null && role.getPlayer().offline) {
                        role.setVisible(false);
                    }
                }
                // Returns at once after the hand-off, so the role shows and newLoadDick are not
                // advanced on this final tick.
                controller.destroy();
                GameController.getInstance().initFlag((byte) 1);
                return;
            }
        } else if (waitTime < 0) {
        }

        for (RoleShow roleShow : roleShows)
            if (roleShow != null)
                roleShow.doing();
        
        // Cycles 0, 14, 28, 42 and then back to 0, because the reset happens only after the value
        // passes 28.
        if (newLoadDick > 28){
        	newLoadDick = 0;
        }else {
        	newLoadDick += 14;
        }
    }

    @Override
    public void drawBackground(Graphics g, int x, int y, int width, int height) {
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int width, int height, boolean focus) {
    }

    @Override
    public void eventCallback(EventResult result, Object source) {
        // Event 0 from the chat button layout carries the pressed item's index in result.value.
        if (source.equals(btnLayout)) {
            if (result.event == 0) {
                int index = result.value;
            }
        }
    }

    @Override
    public void init() {
        // Resets the countdown and its second timer, so doing starts counting from a full
        // MAX_COUNT.
        currentCount = MAX_COUNT;
        beginTime = System.currentTimeMillis();
        // Arena mode needs the animation ready before paint, because drawArena draws bwAnim
        // without a null check.
        if (flag == 1) {
            BattleWaitAnim.load();
            this.bwAnim = new BattleWaitAnim();
            this.bwAnim.init();
        }
    }

    @Override
    public void paint(Graphics g) {
        // Clears to black and draws the full-screen background before the layout for the current
        // mode.
        HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
        HighGraphics.drawImage(g, reg_bg, 0, 0);
        if (flag == 1) {
            drawArena(g);
        } else if (flag == 0) {
            drawDuplicate(g);
        }else if (flag == 2){
            newWaitingDraw(g);
        }
        // btnLayout is null in first-time mode, which is why drawing and every pointer forward
        // below check flag first.
        if (flag != 2)
            btnLayout.draw(g);
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (flag != 2)
            btnLayout.pointerDragged(x, y);
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (flag != 2)
            btnLayout.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (flag != 2)
            btnLayout.pointerReleased(x, y);
    }
}
