/*
 * Runs the settings dialog that is drawn over the parent activity on an 800x480 canvas. The
 * constructor reads image quality, shake, music and effect states from their singletons into the
 * static imgState and state array, and reads three account flags from HeroData when showFullSet is
 * true. It then builds one MultChange and several STabChange controls, which are laid out lower
 * and without the LBS toggle in the partial mode. Each control and the button layout report back
 * through eventCallback, which only edits the static state. OK either saves the device settings
 * locally and closes, or, in full mode, sends a request through RoleHandler and leaves doing() to
 * apply everything once the handler raises its flag. init() must run before painting so that the
 * layouts hold their items, and destroy() recycles every image, so nothing may draw this instance
 * afterwards.
 */
package com.evrabex.game.square.set;

import com.evrabex.MainCanvas;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Devices;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Setting extends Activity implements IEventCallback, IAbsoluteLayoutItem {
    private ButtonLayout btnLayout;
    private AbsoluteLayout layout;

    // Draws the title and current value next to each option control
    private IAbsoluteLayoutItem layoutItem = new IAbsoluteLayoutItem() {

        // The index is the item's position in layout, which is set by the order of layout.addItem
        // in init. In full mode that order is quality (190,130), shock (190,250), sound (190,190),
        // effect (462,190) and LBS (444,250), matching ITEM_ 0 to 4. Each branch draws titleText
        // module number index, then the value pieces, and the En, VN and default regions differ
        // only in their pixel offsets.
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
            switch (index) {
                case ITEM_IMGQUALITY:
                    if (Region.isEn()) {
                        // In the En region this title is drawn 20px above the anchor, while the
                        // other regions draw it at the anchor's y.
                        titleText.drawModule(g, x - 5, y - 20, 0, 1);
                        // The three quality states only change which pieces are drawn. State 0
                        // uses module 0, the top half of set_text1 and module 3. State 1 uses
                        // module 1, the bottom half and module 3. State 2 uses module 1, the top
                        // half and module 2.
                        if (imgState == 0) {
                            stateText.drawModule(g, x + 40, y, 0);
                            HighGraphics.drawImage(g, set_text1, x + 100, y + 2, 0, 0, set_text1.getWidth(), set_text1
                                    .getHeight() / 2);
                            stateText.drawModule(g, x + 192, y, 3);
                        } else if (imgState == 1) {
                            stateText.drawModule(g, x + 40, y, 1);
                            HighGraphics.drawImage(g, set_text1, x + 100, y + 2, 0, set_text1.getHeight() / 2,
                                    set_text1.getWidth(), set_text1.getHeight() / 2);
                            stateText.drawModule(g, x + 192, y, 3);
                        }else if (imgState == 2) {
                            stateText.drawModule(g, x + 40, y, 1);
                            HighGraphics.drawImage(g, set_text1, x + 100, y + 2, 0, 0, set_text1.getWidth(), set_text1
                                    .getHeight() / 2);
                            stateText.drawModule(g, x + 192, y, 2);
                        }
                    } else if (Region.isVN()) {
                        titleText.drawModule(g, x , y, 0, 1);
                        if (imgState == 0) {
                            stateText.drawModule(g, x + 45, y + 2, 0);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, 0, set_text1.getWidth(), set_text1
                                    .getHeight() / 2);
                            stateText.drawModule(g, x + 189, y + 2, 3);
                        } else if (imgState == 1) {
                            stateText.drawModule(g, x + 45, y + 2, 1);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, set_text1.getHeight() / 2,
                                    set_text1.getWidth(), set_text1.getHeight() / 2);
                            stateText.drawModule(g, x + 189, y + 2, 3);
                        }else if (imgState == 2) {
                            stateText.drawModule(g, x + 45, y + 2, 1);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, 0, set_text1.getWidth(), set_text1
                                    .getHeight() / 2);
                            stateText.drawModule(g, x + 189, y + 2, 2);
                        }
                    } else {
                        titleText.drawModule(g, x, y, 0, 1);
                        if (imgState == 0) {
                            stateText.drawModule(g, x + 50, y + 2, 0);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, 0, set_text1.getWidth(), set_text1.getHeight() / 2);
                            stateText.drawModule(g, x + 197, y + 2, 3);
                        } else if (imgState == 1) {
                            stateText.drawModule(g, x + 50, y + 2, 1);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, set_text1.getHeight() / 2,
                                    set_text1.getWidth(), set_text1.getHeight() / 2);
                            stateText.drawModule(g, x + 197, y + 2, 3);
                        } else if (imgState == 2) {
                            stateText.drawModule(g, x + 50, y + 2, 1);
                            HighGraphics.drawImage(g, set_text1, x + 125, y + 2, 0, 0, set_text1.getWidth(), set_text1.getHeight() / 2);
                            stateText.drawModule(g, x + 197, y + 2, 2);
                        }
                    }
                    break;
                case ITEM_SHOCK:
                    if(Region.isEn()){
                        titleText.drawModule(g, x-5, y, 1, 1);
                        // A toggle that is on draws stateText modules 4 and 7, and one that is off
                        // draws 5 and 6. The same pair rule holds for sound, effect and LBS below.
                        if (state[TYPE_SHOCK]) {
                            stateText.drawModule(g, x + 50, y + 4, 4);
                            stateText.drawModule(g, x + 125, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50, y + 4, 5);
                            stateText.drawModule(g, x + 125, y + 2, 6);
                        }
                    }else if (Region.isVN()) {
                        titleText.drawModule(g, x, y, 1, 1);
                        if (state[TYPE_SHOCK]) {
                            stateText.drawModule(g, x + 45, y + 2, 4);
                            stateText.drawModule(g, x + 115, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 45, y + 2, 5);
                            stateText.drawModule(g, x + 115, y + 2, 6);
                        }
                    } else {
                        titleText.drawModule(g, x, y, 1, 1);
                        if (state[TYPE_SHOCK]) {
                            stateText.drawModule(g, x + 45, y + 2, 4);
                            stateText.drawModule(g, x + 120, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 45, y + 2, 5);
                            stateText.drawModule(g, x + 120, y + 2, 6);
                        }
                    }
                    break;
                case ITEM_SOUND:
                    if(Region.isEn()){
                        titleText.drawModule(g, x - 5, y, 2, 1);
                        if (state[TYPE_SOUND]) {
                            stateText.drawModule(g, x + 50, y + 4, 4);
                            stateText.drawModule(g, x + 125, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50, y + 4, 5);
                            stateText.drawModule(g, x + 125, y + 2, 6);
                        }
                    }else if (Region.isVN()) {
                        titleText.drawModule(g, x, y, 2, 1);
                        if (state[TYPE_SOUND]) {
                            stateText.drawModule(g, x + 45, y + 2, 4);
                            stateText.drawModule(g, x + 115, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 45, y + 2, 5);
                            stateText.drawModule(g, x + 115, y + 2, 6);
                        }
                    } else {
                        titleText.drawModule(g, x, y, 2, 1);
                        if (state[TYPE_SOUND]) {
                            stateText.drawModule(g, x + 50, y + 2, 4);
                            stateText.drawModule(g, x + 125, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50, y + 2, 5);
                            stateText.drawModule(g, x + 125, y + 2, 6);
                        }
                    }
                    break;
                case ITEM_EFFECT:
                if(Region.isEn()){
                    // The En effect title is raised 10px; the VN and default branches keep it at
                    // y.
                    titleText.drawModule(g, x-5, y - 10, 3, 1);
                    if (state[TYPE_EFFECT]) {
                        stateText.drawModule(g, x + 50, y + 4, 4);
                        stateText.drawModule(g, x + 125, y + 2, 7);
                    } else {
                        stateText.drawModule(g, x + 50, y + 4, 5);
                        stateText.drawModule(g, x + 125, y + 2, 6);
                    }
                }else if (Region.isVN()) {
                    titleText.drawModule(g, x, y, 3, 1);
                    if (state[TYPE_EFFECT]) {
                        stateText.drawModule(g, x + 45, y + 2, 4);
                        stateText.drawModule(g, x + 115, y + 2, 7);
                    } else {
                        stateText.drawModule(g, x + 45, y + 2, 5);
                        stateText.drawModule(g, x + 115, y + 2, 6);
                    }
                } else {
                    titleText.drawModule(g, x, y, 3, 1);
                    if (state[TYPE_EFFECT]) {
                        stateText.drawModule(g, x + 45, y + 2, 4);
                        stateText.drawModule(g, x + 120, y + 2, 7);
                    } else {
                        stateText.drawModule(g, x + 45, y + 2, 5);
                        stateText.drawModule(g, x + 120, y + 2, 6);
                    }
                }
                    break;
                case ITEM_LBS_CTRL:
                    if(Region.isEn()){
                        titleText.drawModule(g, x - 5, y, 4, 1);
                        if (state[TYPE_LBS_CTRL]) {
                            // The LBS row adds a further 20px to the usual value offsets. VN moves
                            // the title by 20px instead and adds only 10px to the second piece.
                            stateText.drawModule(g, x + 50 + 20, y + 4, 4);
                            stateText.drawModule(g, x + 125 + 20, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50 + 20, y + 4, 5);
                            stateText.drawModule(g, x + 125 + 20, y + 2, 6);
                        }
                    }else if (Region.isVN()) {
                        titleText.drawModule(g, x + 20, y, 4, 1);
                        if (state[TYPE_LBS_CTRL]) {
                            stateText.drawModule(g, x + 50 + 20, y + 2, 4);
                            stateText.drawModule(g, x + 125 + 10, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50 + 20, y + 2, 5);
                            stateText.drawModule(g, x + 125 + 10, y + 2, 6);
                        }
                    } else {
                        titleText.drawModule(g, x, y, 4, 1);
                        if (state[TYPE_LBS_CTRL]) {
                            stateText.drawModule(g, x + 50 + 20, y + 2, 4);
                            stateText.drawModule(g, x + 125 + 20, y + 2, 7);
                        } else {
                            stateText.drawModule(g, x + 50 + 20, y + 2, 5);
                            stateText.drawModule(g, x + 125 + 20, y + 2, 6);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * These are the indices of items in layout and must stay in step with the order of
     * layout.addItem in init; reordering either one mislabels the rows.
     */
    private static final int ITEM_IMGQUALITY = 0;
    private static final int ITEM_SHOCK = 1;
    private static final int ITEM_SOUND = 2;
    private static final int ITEM_EFFECT = 3;
    private static final int ITEM_LBS_CTRL = 4;

    /**
     * These are btnLayout item indices; the order of btnLayout.addItem in init gives them meaning,
     * and msg.value in eventCallback and index in drawLayoutItem use the same numbers.
     */
    private static final int BUTTON_CLOSE = 0;
    private static final int BUTTON_ONLINE_HINT = 1;
    private static final int BUTTON_RECEIVE_INVITE = 2;
    private static final int BUTTON_OK = 3;

    private Image btn_img_back;
    private Image set_bg5;
    private Image set_title;
    private Image aw_bg2;
    private Image vip_re_bg_top;
    private Image set_text;
    private Image set_text1;
    private Image btn_text_ok_cancel;
    private Image btn_2t_green;

    /**
     * lbsCtrl is built only when showFullSet is true and stays null otherwise, so every use of it
     * is guarded.
     */
    private MultChange imgQual;
    private STabChange shock;
    private STabChange sound;
    private STabChange effect;
    private STabChange lbsCtrl;


    /**
     * These index into state and are numbered apart from the ITEM_ constants; for example
     * ITEM_SHOCK is 1 but TYPE_SHOCK is 2.
     */
    private static final byte TYPE_SOUND = 0;
    private static final byte TYPE_EFFECT = 1;
    private static final byte TYPE_SHOCK = 2;
    private static final byte TYPE_LBS_CTRL = 3;
    private static final byte TYPE_ONLINE_HINT = 4;
    private static final byte TYPE_RECEIVE_INVETE = 5;

    /**
     * Being static, state outlives the dialog, but each constructor overwrites all six entries, so
     * unsaved edits from a closed dialog do not carry over to the next one.
     */
    public static boolean[] state;
    /**
     * Holds 0, 1 or 2 for the three quality choices, derived from ResSetting's performance value.
     */
    public static byte imgState;
    /**
     * Chooses between the full layout, which adds the LBS toggle and enables the two check buttons
     * and a server round trip on OK, and the local-only layout.
     */
    public boolean showFullSet;
    private RoleHandler roleHandler;

    private AnimiModules stateText;
    private AnimiModules titleText;

    private Boxes boxes;

    public Setting(boolean showFullSet) {
        // Hides other views before the dialog starts loading its images.
        MainCanvas.getInstance().hideOtherView();
        btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
        set_bg5 = ImagesUtil.createImage(R.drawable.set_bg5);
        set_title = ImagesUtil.createImage(R.drawable.set_title);
        aw_bg2 = ImagesUtil.createImage(R.drawable.aw_bg2);
        btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
        vip_re_bg_top = ImagesUtil.createImage(R.drawable.vip_re_bg_top);

        set_text = ImagesUtil.createImage(R.drawable.set_text);
        set_text1 = ImagesUtil.createImage(R.drawable.set_text1);
        btn_text_ok_cancel = ImagesUtil.createImage(R.drawable.btn_text_ok_cancel);

        // btnLayout uses this class both to draw its items (drawLayoutItem) and to receive clicks
        // (eventCallback).
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);

        // layout draws nothing by itself; the anonymous layoutItem paints the titles and values at
        // the anchors added in init.
        layout = new AbsoluteLayout(null, layoutItem);
        layout.setDrawRect(0, 0, 800, 480);


        this.showFullSet = showFullSet;
        // The static array is allocated only once, on the first dialog; later dialogs reuse it.
        if (state == null) {
            state = new boolean[6];
        }
        // Performance 1 maps to 0, 2 maps to 1, and any other value maps to 2. storeUnFullState
        // maps back 0→1, 1→2, 2→3, so a value of 3 round-trips, and any other value becomes 3 once
        // saved.
        imgState = ResSetting.getInstance().getPerformance() == 1 ? (byte) 0
                : ResSetting.getInstance().getPerformance() == 2 ? (byte) 1 : (byte) 2;
        state[TYPE_SHOCK] = Devices.getInstance().shakeEnable();
        state[TYPE_SOUND] = SoundManager.getInstance().soundEnable();
        state[TYPE_EFFECT] = SoundManager.getInstance().effectEnable();
        // In partial mode the three account flags are forced to false instead of being read from
        // HeroData.
        state[TYPE_LBS_CTRL] = showFullSet ? HeroData.getInstance().lbsOpen : false;
        state[TYPE_ONLINE_HINT] = showFullSet ? HeroData.getInstance().noPrompt : false;
        state[TYPE_RECEIVE_INVETE] = showFullSet ? HeroData.getInstance().refuseInvite : false;
        // Full mode places every control 20px higher than partial mode (quality at 123 instead of
        // 143), which makes room for the fifth row.
        if (this.showFullSet) {
            imgQual = new MultChange(227, 123, imgState);
            imgQual.setIEventCallback(this);
            // A tab value of 0 means on and 1 means off, matching how eventCallback turns values 0
            // and 1 into true and false.
            shock = new STabChange(227, 245, (byte) (state[TYPE_SHOCK] ? 0 : 1));
            shock.setIEventCallback(this);
            sound = new STabChange(227, 185, (byte) (state[TYPE_SOUND] ? 0 : 1));
            sound.setIEventCallback(this);
            effect = new STabChange(500, 185, (byte) (state[TYPE_EFFECT] ? 0 : 1));
            effect.setIEventCallback(this);
            lbsCtrl = new STabChange(500, 245, (byte) (state[TYPE_LBS_CTRL] ? 0 : 1));
            lbsCtrl.setIEventCallback(this);

        } else {
            imgQual = new MultChange(227, 143, imgState);
            imgQual.setIEventCallback(this);
            shock = new STabChange(227, 265, (byte) (state[TYPE_SHOCK] ? 0 : 1));
            shock.setIEventCallback(this);
            sound = new STabChange(227, 205, (byte) (state[TYPE_SOUND] ? 0 : 1));
            sound.setIEventCallback(this);
            effect = new STabChange(500, 205, (byte) (state[TYPE_EFFECT] ? 0 : 1));
            effect.setIEventCallback(this);
        }

        // stateText and titleText both cut their modules from set_text using per-region rectangle
        // tables. The module indices used in the drawing code (0 to 7 and 0 to 4) must exist in
        // every table.
        stateText = new AnimiModules();
        stateText.img = set_text;
        if(Region.isEn()){
            stateText.setModule(new short[][] { { 165, 0, 38, 28 }, { 165, 27, 38, 28 },
                    { 163, 54, 35, 28 }, { 163, 80, 35, 28 }, { 201, 61, 31, 20 }, { 201, 86, 31, 20 },
                    { 205, 0, 27, 23 }, { 205, 25, 27, 23 } });
        }else if (Region.isVN()) {
            stateText.setModule(new short[][]{
                    {66,3,29,22},{66,29,29,22},
                    {95,3,36,23},{95,30,36,23},
                    {131,3,26,26},{131,30,26,26},
                    {156,3,40,25},{156,30,40,25}
                    });
        }else{
            stateText.setModule(new short[][] { { 69, 0, 24, 25 }, { 69, 25, 24, 25 },
                { 95, 0, 24, 25 }, { 95, 25, 24, 25 }, { 119, 0, 24, 25 }, { 119, 25, 24, 25 },
                { 145, 0, 24, 25 }, { 145, 25, 24, 25 } });
        }


        titleText = new AnimiModules();
        titleText.img = set_text;
        if(Region.isEn()){
            titleText.setModule(new short[][] { { 0, 0, 85, 60 }, { 87, 30, 75, 27 },
                    { 85, 0, 79, 28 }, { 0, 60, 81, 52 }, { 80, 61, 55, 28 } });
        }else{
            titleText.setModule(new short[][] { { 0, 0, 69, 30 }, { 0, 63, 69, 30 },
                    { 0, 32, 69, 30 }, { 0, 95, 69, 30 }, { 0, 127, 103, 35 } });
        }
        // The two box image sets loaded here are released again in destroy.
        boxes = new Boxes();
        boxes.loadBoxImg24();
        boxes.loadBoxImg27();
        // The handler both sends the full settings update and carries the updateSettingEnable flag
        // that doing() polls.
        roleHandler = ConnPool.getRoleHandler();
    }

    /**
     * Applies and persists only the device-side choices: performance, music, effects and shake,
     * writing each group to ResSetting. The LBS, online hint and invite flags are not touched
     * here; doing() copies those to HeroData.
     */
    private void storeUnFullState() {
        switch (imgState) {
            case 0:
                ResSetting.getInstance().setPerformance((byte) 1);
                break;
            case 1:
                ResSetting.getInstance().setPerformance((byte) 2);
                break;
            case 2:
                ResSetting.getInstance().setPerformance((byte) 3);
                break;
        }
        ResSetting.getInstance().writePerformance();
        // When music is turned on, the flag is set before the current sound is replayed; when it
        // is turned off, the sound is stopped before the flag is cleared.
        if (state[TYPE_SOUND]) {
            SoundManager.getInstance().setSoundEnable(true);
            SoundManager.getInstance().playCurrSound();
        } else {
            SoundManager.getInstance().stopCurrSound();
            SoundManager.getInstance().setSoundEnable(false);
        }
        if (state[TYPE_EFFECT]) {
            SoundManager.getInstance().setEffectEnable(true);
        } else {
            SoundManager.getInstance().setEffectEnable(false);
        }
        ResSetting.getInstance().setBGMusicOpen(state[TYPE_SOUND]);
        ResSetting.getInstance().setSoundEffectOpen(state[TYPE_EFFECT]);
        ResSetting.getInstance().writeMusic();
        if (state[TYPE_SHOCK]) {
            Devices.getInstance().setShakeEnable(true);
        } else {
            Devices.getInstance().setShakeEnable(false);
        }
        // The value saved is read back from Devices after setting it, rather than taken from
        // state.
        ResSetting.getInstance().setShakeEnable(Devices.getInstance().shakeEnable());
        ResSetting.getInstance().writeShakeState();
        Debug.w("devices shakeEnable?" + Devices.getInstance().shakeEnable());

    }


    /**
     * Closes without saving. Because the next constructor overwrites the static state, any edits
     * made here are discarded.
     */
    @Override
    public void back() {
        destroy();
    }
    /**
     * Recycles and nulls all nine images, so neither paint nor init may be called on this instance
     * afterwards. lbsCtrl is checked because it exists only in full mode.
     */
    @Override
    public void destroy() {
        super.destroy();
        btn_img_back.recycle();
        btn_img_back = null;
        set_bg5.recycle();
        set_bg5 = null;
        set_title.recycle();
        set_title = null;
        aw_bg2.recycle();
        aw_bg2 = null;
        vip_re_bg_top.recycle();
        vip_re_bg_top = null;
        set_text.recycle();
        set_text = null;
        btn_2t_green.recycle();
        btn_2t_green = null;
        set_text1.recycle();
        set_text1 = null;
        btn_text_ok_cancel.recycle();
        btn_text_ok_cancel = null;

        btnLayout.removeALl();
        imgQual.destroy();
        sound.destroy();
        effect.destroy();
        shock.destroy();
        if (lbsCtrl != null) {
            lbsCtrl.destroy();
        }
        boxes.destroyBoxImg24();
        boxes.destroyBoxImg27();

    }

    @Override
    public void doing() {
        // The parent keeps running its logic while the dialog is open.
        parent.doing();
        // The flag is cleared first so this block runs once for each completed update. It then
        // saves the local settings and copies the three account flags into HeroData. It also
        // dismisses the spinner shown by OK and posts a notice, without closing the dialog.
        if (roleHandler.updateSettingEnable) {
            roleHandler.updateSettingEnable = false;
            storeUnFullState();
            HeroData.getInstance().lbsOpen = state[TYPE_LBS_CTRL];
            HeroData.getInstance().noPrompt = state[TYPE_ONLINE_HINT];
            HeroData.getInstance().refuseInvite = state[TYPE_RECEIVE_INVETE];
            WaitingShow.cancel();
            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip30)));
        }

    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
        switch (index) {
            case BUTTON_CLOSE:
                HighGraphics.drawImage(g, btn_img_back, x, y, focus ? w : 0, 0, w, h);
                break;
            case BUTTON_ONLINE_HINT:
                HighGraphics.drawImage(g, aw_bg2, x, y + h / 2, 33, 4, 22, 21, Graphics.VCENTER);
                if (state[TYPE_ONLINE_HINT]) {
                    HighGraphics.drawImage(g, aw_bg2, x + 11, y + h / 2, 0, 0, 26, 28, Graphics.HCENTER|Graphics.VCENTER);
                }
                if(Region.isEn()){
                    HighGraphics.drawImage(g, set_text, x + 30, y + 1, 0, 112, 181, 20);
                }else if (Region.isVN()) {
                    HighGraphics.drawImage(g, set_text, x + 30, y + 1, 66, 54, 170, 26);
                }else{
                    HighGraphics.drawImage(g, set_text, x + 30, y - 1, 70, 51, 148, 27);
                }
                break;
            case BUTTON_RECEIVE_INVITE:
                HighGraphics.drawImage(g, aw_bg2, x, y + h / 2, 33, 4, 22, 21, Graphics.VCENTER);
                if (state[TYPE_RECEIVE_INVETE]) {
                    HighGraphics.drawImage(g, aw_bg2, x + 11, y + h / 2, 0, 0, 26, 28, Graphics.HCENTER|Graphics.VCENTER);
                }
                if(Region.isEn()){
                    HighGraphics.drawImage(g, set_text, x + 30, y + 1, 0, 133, 193, 21);
                }else{
                    HighGraphics.drawImage(g, set_text, x + 30, y - 1, 70, 80, 168, 27);
                }
                break;
            case BUTTON_OK:
                HighGraphics.drawImage(g, btn_2t_green, x + w / 2, y + h / 2, 0, focus ? h : 0, w, h, Graphics.HCENTER
                        | Graphics.VCENTER);
                HighGraphics.drawImage(g, btn_text_ok_cancel, x + w / 2, y + h / 2, 0,
                        focus ? btn_text_ok_cancel.getHeight() / 2 : 0, btn_text_ok_cancel.getWidth() / 2,
                        btn_text_ok_cancel.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }

    @Override
    public void eventCallback(EventResult msg, Object obj) {
        if (obj == btnLayout) {
            if (msg.event == 0) {
                switch (msg.value) {
                    case BUTTON_CLOSE:
                        destroy();
                        break;
                    case BUTTON_ONLINE_HINT:
                        state[TYPE_ONLINE_HINT] = !state[TYPE_ONLINE_HINT];
                        break;
                    case BUTTON_RECEIVE_INVITE:
                        state[TYPE_RECEIVE_INVETE] = !state[TYPE_RECEIVE_INVETE];
                        break;
                    case BUTTON_OK:
                        // In full mode the flag is cleared before the request so that a leftover
                        // true cannot make doing() apply the settings early. The spinner then
                        // waits for doing() to see the reply.
                        if (showFullSet) {
                            roleHandler.updateSettingEnable = false;
                            roleHandler.updateSettingInfo();
                            WaitingShow.show();
                        } else {
                            // In partial mode the settings are saved at once and the dialog
                            // closes, with no server call.
                            storeUnFullState();
                            destroy();
                        }
                        break;
                }
            }
        } else if (obj == imgQual) {
            if (msg.event == 0) {
                // Values other than 0 to 2 leave imgState unchanged.
                switch (msg.value) {
                    case 0:
                        imgState = 0;
                        break;
                    case 1:
                        imgState = 1;
                        break;
                    case 2:
                        imgState = 2;
                        break;
                }
            }
        } else if (obj == shock) {
            if (msg.event == 0) {
                switch (msg.value) {
                    case 0:
                        state[TYPE_SHOCK] = true;
                        break;
                    case 1:
                        state[TYPE_SHOCK] = false;
                        break;
                }
            }
        } else if (obj == sound) {
            if (msg.event == 0) {
                switch (msg.value) {
                    case 0:
                        state[TYPE_SOUND] = true;
                        break;
                    case 1:
                        state[TYPE_SOUND] = false;
                        break;
                }
            }
        } else if (obj == effect) {
            if (msg.event == 0) {
                switch (msg.value) {
                    case 0:
                        state[TYPE_EFFECT] = true;
                        break;
                    case 1:
                        state[TYPE_EFFECT] = false;
                        break;
                }
            }
        } else if (obj == lbsCtrl) {
            if (msg.event == 0) {
                switch (msg.value) {
                    case 0:
                        state[TYPE_LBS_CTRL] = true;
                        break;
                    case 1:
                        state[TYPE_LBS_CTRL] = false;
                        break;
                }
            }
        }
    }

    @Override
    public void init() {
        // Items are added in BUTTON_ order: close, online hint, receive invite, then OK. The close
        // item is half the image's width and the OK item is half the green image's height,
        // matching the frame cropping in drawLayoutItem.
        btnLayout.addItem(664, 53, btn_img_back.getWidth() / 2, btn_img_back.getHeight());
        btnLayout.addItem(180, 307, 180, 25, showFullSet);
        btnLayout.addItem(440, 307, 180, 25, showFullSet);
        btnLayout.addItem(366, 353, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
        // These 10x10 anchors only set the x and y passed to layoutItem, and their order gives the
        // ITEM_ indices. Full mode sits 20px higher and adds the fifth, LBS, anchor.
        if (showFullSet) {
            layout.addItem(190, 130, 10, 10);
            layout.addItem(190, 250, 10, 10);
            layout.addItem(190, 190, 10, 10);
            layout.addItem(462, 190, 10, 10);
            layout.addItem(444, 250, 10, 10);
        } else {
            layout.addItem(190, 150, 10, 10);
            layout.addItem(190, 270, 10, 10);
            layout.addItem(190, 210, 10, 10);
            layout.addItem(462, 210, 10, 10);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Painting order sets the stacking: the parent, a translucent shadow over the whole
        // 800x480 screen, the frames and title, the controls, the row labels and finally the
        // buttons on top.
        parent.paint(g);
        UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7f);
        HighGraphics.drawImage(g, vip_re_bg_top, 117, 52);
        boxes.draw(g, (byte) 49, 121, 92, 573, 310);
        boxes.draw(g, (byte) 52, 130, 92, 548, 265);
        HighGraphics.drawImage(g, set_bg5, 333, 38);
        HighGraphics.drawImage(g, set_title, 410, 52, Graphics.HCENTER);

        imgQual.draw(g);
        sound.draw(g);
        effect.draw(g);
        shock.draw(g);
        if (showFullSet) {
            lbsCtrl.draw(g);
        }
        layout.draw(g);
        btnLayout.draw(g);

    }

    @Override
    public void pointerDragged(int x, int y) {
        // Every pointer event goes to every control in the same order; each control decides
        // whether the point concerns it. lbsCtrl is skipped in partial mode because it is null
        // there.
        imgQual.pointerDragged(x, y);
        sound.pointerDragged(x, y);
        effect.pointerDragged(x, y);
        shock.pointerDragged(x, y);
        if (showFullSet) {
            lbsCtrl.pointerDragged(x, y);
        }
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public void pointerPressed(int x, int y) {
        imgQual.pointerPressed(x, y);
        sound.pointerPressed(x, y);
        effect.pointerPressed(x, y);
        shock.pointerPressed(x, y);
        if (showFullSet) {
            lbsCtrl.pointerPressed(x, y);
        }
        btnLayout.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        imgQual.pointerReleased(x, y);
        sound.pointerReleased(x, y);
        effect.pointerReleased(x, y);
        shock.pointerReleased(x, y);
        if (showFullSet) {
            lbsCtrl.pointerReleased(x, y);
        }
        btnLayout.pointerReleased(x, y);
    }

}
