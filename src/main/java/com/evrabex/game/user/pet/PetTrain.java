/*
 * Drives the pet training panel of the pet screen: it draws the pet's trained stat bars and total
 * fight strength, offers help and three paid training levels, and then lets the player save or
 * give up the rolled result. Button presses arrive in eventCallback, which asks for confirmation
 * through a MessageBox, checks the honor or ticket balance and sends requests through the shared
 * PetHandler. Replies are not passed back directly; doing() polls flags that the handler sets,
 * copies the rolled PetTrainPo, switches trainingPressed and recomputes the bar percentages that
 * drawUIEditor then paints. The host activity must be a PetView, whose currentPet is read
 * everywhere and, on a successful save, updated in place.
 */
package com.evrabex.game.user.pet;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetTrainPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetTrain extends Control implements IEventCallback, IDrawUIEditor, IAbsoluteLayoutItem {
    /**
     * Bar fill for each trained stat as a percentage of currentPet.trainLimit, recomputed on every
     * doing() and read by drawUIEditor; values above 100 are only clamped at draw time, inside
     * drawPercentage.
     */
    private int percentageFight = 0, percentageDefense = 0, percentageAgile = 0, percentageLucky = 0;
    /**
     * Vertical offset added to every stat text position, so the numbers sit two pixels higher than
     * their layout slots.
     */
    private int OffY = -2;
    /**
     * Shared network handler; its petTrainEnable, petSaveTrainEnable and petSaveTrainSuccess
     * flags, together with its petTrainInfo, form the reply channel that doing() polls.
     */
    private PetHandler petHandler = ConnPool.getPetHandler();
    private Activity currentActivity;
    /* 训练等级 1:普通训练 2:至尊训练 3:极限训练 */
    private byte trainTyep;
    /**
     * True while a rolled result is waiting to be saved or given up. It switches the button faces,
     * the tip text and every displayed value from the current stats to current plus rolled change.
     * It is public, so it can also be set from outside this class.
     */
    public boolean trainingPressed;
    /**
     * Rolled stat changes copied from the handler's last training reply. When this is null during
     * training, the pet's own *Change fields are used instead.
     */
    private PetTrainPo petTrainInfo;
    private static final byte normalTrain = 1, superTrain = 2, extremeTrain = 3;
    private MessageBox chargeBox;
    private MessageBox mb;
    /**
     * Records what the open confirmation box is for: 0 means give up, and any other value is the
     * training level that was priced in it.
     */
    private byte quaryOption;
    private Image btn_bg_3t_1;
    private Image room_btn_y2;
    private Image ui_cw_dl;
    private Image ui_cw_jt;
    private Image btn_s_2t_y;
    private Image ms_help;
    private Image ui_cw_fangqi;
    private Image ui_cw_baocun;
    private Image ui_cw_ws;
    private Image line01;
    private Image role_icos;
    private Image ui_cw_cwpy;
    private Image ui_cw_dikuang;
    private Image ui_cw_smz;
    private Image ui_cw_ts;
    private UIEditor uiEditor;
    private ButtonLayout btnLayout;
    private AnimiModules menuText;

    private MultiText mt1, mt2;
    private PetView petview;
    private Boxes boxes;

    /**
     * The callback set here receives the help dialog's events, because eventCallback opens that
     * dialog with this field rather than with this control.
     */
    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Clears the handler's save flag first, so that doing() does not apply a save reply received
     * before this panel existed. It then loads every image the panel and its buttons draw.
     */
    public PetTrain(Activity activity) {
        this.petHandler.petSaveTrainEnable = false;
        this.currentActivity = activity;
        // The activity is cast to PetView, so passing any other Activity throws
        // ClassCastException; currentPet is read through this reference everywhere.
        this.petview = (PetView) this.currentActivity;
        this.trainTyep = 0;
        this.trainingPressed = false;
        this.percentageFight = 0;
        this.percentageDefense = 0;
        this.percentageAgile = 0;
        this.percentageLucky = 0;
        this.petTrainInfo = null;

        btn_bg_3t_1 = ImagesUtil.createImage(R.drawable.btn_bg_3t_1);
        room_btn_y2 = ImagesUtil.createImage(R.drawable.room_btn_y2);
        ui_cw_dl = ImagesUtil.createImage(R.drawable.ui_cw_dl);
        ui_cw_jt = ImagesUtil.createImage(R.drawable.ui_cw_jt);
        btn_s_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
        ms_help = ImagesUtil.createImage(R.drawable.ms_help);
        ui_cw_fangqi = ImagesUtil.createImage(R.drawable.ui_cw_fangqi);
        ui_cw_baocun = ImagesUtil.createImage(R.drawable.ui_cw_baocun);
        ui_cw_ws = ImagesUtil.createImage(R.drawable.ui_cw_ws);
        line01 = ImagesUtil.createImage(R.drawable.line01);
        role_icos = ImagesUtil.createImage(R.drawable.role_icos);
        ui_cw_cwpy = ImagesUtil.createImage(R.drawable.ui_cw_cwpy);
        ui_cw_dikuang = ImagesUtil.createImage(R.drawable.ui_cw_dikuang);
        ui_cw_smz = ImagesUtil.createImage(R.drawable.ui_cw_smz);
        ui_cw_ts = ImagesUtil.createImage(R.drawable.ui_cw_ts);
        // The panel passes itself as the IDrawUIEditor, so the layout's custom slots (ids 28, 35
        // and 39 to 42) are painted by drawUIEditor. Only these six images are handed to the
        // editor.
        this.uiEditor = new UIEditor("/ui/pet/pet_train", this);
        this.uiEditor.initImages(new Image[] { line01, role_icos, ui_cw_cwpy, ui_cw_dikuang, ui_cw_smz, ui_cw_ts });
        this.btnLayout = new ButtonLayout(null, this);
        this.btnLayout.setIEventCallback(this);
        // Buttons use absolute coordinates in an 800x480 space. Their addItem order fixes the item
        // ids 0 to 3 that drawLayoutItem and eventCallback switch on.
        this.btnLayout.setDrawRect(0, 0, 800, 480);
        this.btnLayout.addItem(626, 82, 77, 42);// 帮助
        this.btnLayout.addItem(346, 399, 106, 46);// 普通训练
        this.btnLayout.addItem(472, 399, 106, 46);// 至尊训练
        this.btnLayout.addItem(597, 399, 106, 46);// 极限训练
        // 训练按钮文字模块
        this.menuText = new AnimiModules();
        this.menuText.img = ui_cw_dl;
        // Three 82x24 label frames are stacked in ui_cw_dl at y 72, 96 and 120. drawLayoutItem
        // picks frame level minus one, so normalTrain, superTrain and extremeTrain map to frames
        // 0, 1 and 2.
        this.menuText.setModule(new short[][] {
                new short[] { 0, 72, 82, 24 },
                new short[] { 0, 96, 82, 24 },
                new short[] { 0, 120, 82, 24 }
        });
        // 训练提示文字
        mt1 = MultiText.parse(Strings.getString(R.string.petTrainTip1), SimpleUtil.SSMALL_FONT, 320);
        // Both tips are wrapped to 320 pixels in SSMALL_FONT; draw() shows mt1 while training and
        // mt2 otherwise.
        mt2 = MultiText.parse(Strings.getString(R.string.petTrainTip2), SimpleUtil.SSMALL_FONT, 320);
        // The box images loaded here are released in destroy() and are used by drawUIEditor for
        // slot 28.
        boxes = new Boxes();
        boxes.loadBoxImg28();
    }

    /**
     * Finds the activity to show the payment screen over. When the current activity has a parent,
     * the current one is destroyed and the parent is returned; otherwise the current activity
     * itself is returned.
     */
    private Activity cleanChild() {
        Activity a = currentActivity;
        if (currentActivity.getParent() != null) {
            a = currentActivity.getParent();
            currentActivity.destroy();
        }
        return a;
    }

    /* 询问 */
    private void creatQuaryBox(String str, byte option) {
        // Opens a confirmation box in a TipActivity with this control as its listener. The answer
        // comes back through eventCallback with src == mb, where quaryOption decides between
        // giving up (0) and training at the given level.
        mb = new MessageBox();
        mb.init(str, (byte) 1, 0xf6ff);
        currentActivity.show(new TipActivity(mb, (IEventCallback) this));
        quaryOption = option;
    }

    /**
     * Draws a stat bar from three pieces of the role_icos sprite: a 10-pixel left cap from source
     * x 3, a middle strip from source x 13 stretched three times horizontally, and a right cap
     * from source x 78. The sprite row is y 64 when first is true (fight, defense) and y 79
     * otherwise (agile, lucky). Nothing is drawn when there is no current pet.
     */
    private void drawPercentage(Graphics g, int their, int x, int y, boolean first) {
        if (petview.currentPet == null) {
            return;
        }
        // Values above 100 are cut to 100, so the right cap never grows past its 10 source pixels.
        if (their > 100) {
            their = 100;
        }
        // Up to 5 percent only the left cap grows, by 2 pixels per point: 4 percent draws 8
        // pixels.
        if (their <= 5) {
            HighGraphics.drawImage(g, role_icos, x, y, 3, first ? 64 : 79, their * 2, 14);
        } else if (their > 5 && their <= 95) {
            HighGraphics.drawImage(g, role_icos, x, y, 3, first ? 64 : 79, 10, 14);
            // The strip is scaled 3x about its own left edge at x + 10; the
            // translate-scale-translate sequence keeps that edge in place while widths triple. For
            // 50 percent the strip takes (50 - 5) * 65 / 90 = 32 source pixels, which show as 96
            // on screen.
            Canvas canvas = g.getCanvas();
            canvas.save();
            canvas.translate(x + 10, y);
            canvas.scale(3f, 1f);
            canvas.translate(-x - 10, -y);
            HighGraphics.drawImage(g, role_icos, x + 10, y, 13, first ? 64 : 79, (their - 5) * 65 / 90, 14);
            canvas.restore();
        } else if (their > 95) {
            HighGraphics.drawImage(g, role_icos, x, y, 3, first ? 64 : 79, 10, 14);
            Canvas canvas = g.getCanvas();
            canvas.save();
            canvas.translate(x + 10, y);
            canvas.scale(3f, 1f);
            canvas.translate(-x - 10, -y);
            HighGraphics.drawImage(g, role_icos, x + 10, y, 13, first ? 64 : 79, 65, 14);
            canvas.restore();
            HighGraphics.drawImage(g, role_icos, x + 204, y, 78, first ? 64 : 79, (their - 95) * 2, 14);
        }
    }

    /**
     * Recycles every image loaded in the constructor, including ui_cw_dl used by menuText, so
     * neither draw method may run after this.
     */
    @Override
    public void destroy() {
        super.destroy();
        boxes.destroyBoxImg28();
        line01.recycle();
        line01 = null;
        role_icos.recycle();
        role_icos = null;
        ui_cw_cwpy.recycle();
        ui_cw_cwpy = null;
        ui_cw_dikuang.recycle();
        ui_cw_dikuang = null;
        ui_cw_smz.recycle();
        ui_cw_smz = null;
        ui_cw_ts.recycle();
        ui_cw_ts = null;
        ms_help.recycle();
        ms_help = null;
        ui_cw_fangqi.recycle();
        ui_cw_fangqi = null;
        ui_cw_baocun.recycle();
        ui_cw_baocun = null;
        ui_cw_ws.recycle();
        ui_cw_ws = null;
        btn_bg_3t_1.recycle();
        btn_bg_3t_1 = null;
        room_btn_y2.recycle();
        room_btn_y2 = null;
        ui_cw_dl.recycle();
        ui_cw_dl = null;
        ui_cw_jt.recycle();
        ui_cw_jt = null;
        btn_s_2t_y.recycle();
        btn_s_2t_y = null;
    }

    /**
     * Called each frame to poll the handler. A training reply copies the roll and enters training
     * mode, and a successful save reply folds the roll into currentPet. The percentages are then
     * recomputed for whichever mode is current.
     */
    @Override
    public void doing() {
        // Each flag is cleared as soon as it is seen, so each reply is handled only once.
        if (petHandler.petTrainEnable) {
            petHandler.petTrainEnable = false;
            this.petTrainInfo = petHandler.petTrainInfo;
            trainingPressed = true;
        }
        if (petHandler.petSaveTrainEnable) {
            petHandler.petSaveTrainEnable = false;
            if (petHandler.petSaveTrainSuccess) {
                trainingPressed = false;
                petHandler.petSaveTrainSuccess = false;
                // With a fresh roll the changes come from petTrainInfo; otherwise the pet's own
                // *Change fields supply them. Each stat is floored at zero: fight 200 with a
                // change of -8 becomes 192, while a change of -250 gives 0.
                if (this.petTrainInfo != null) {
                    petview.currentPet.fight = Math.max(0, petview.currentPet.fight + petTrainInfo.fight);
                    petview.currentPet.defense = Math.max(0, petview.currentPet.defense + petTrainInfo.defense);
                    petview.currentPet.agile = Math.max(0, petview.currentPet.agile + petTrainInfo.agile);
                    petview.currentPet.lucky = Math.max(0, petview.currentPet.lucky + petTrainInfo.lucky);
                    petview.currentPet.fightStrength = Math.max(0, petview.currentPet.fightStrength
                            + petTrainInfo.fightStrength);

                    petview.currentPet.fightAdd += petTrainInfo.fight;
                    petview.currentPet.defenseAdd += petTrainInfo.defense;
                    petview.currentPet.agileAdd += petTrainInfo.agile;
                    petview.currentPet.luckyAdd += petTrainInfo.lucky;
                } else {
                    petview.currentPet.fight = Math.max(0, petview.currentPet.fight + petview.currentPet.fightChange);
                    petview.currentPet.defense = Math.max(0,
                            petview.currentPet.defense + petview.currentPet.defenseChange);
                    petview.currentPet.agile = Math.max(0, petview.currentPet.agile + petview.currentPet.agileChange);
                    petview.currentPet.lucky = Math.max(0, petview.currentPet.lucky + petview.currentPet.luckyChange);
                    petview.currentPet.fightStrength = Math.max(0, petview.currentPet.fightStrength
                            + petview.currentPet.fightStrengthChange);

                    petview.currentPet.fightAdd += petview.currentPet.fightChange;
                    petview.currentPet.defenseAdd += petview.currentPet.defenseChange;
                    petview.currentPet.agileAdd += petview.currentPet.agileChange;
                    petview.currentPet.luckyAdd += petview.currentPet.luckyChange;
                }
                // The accumulated trained amounts are then floored at zero as well: fightAdd 5
                // with a change of -8 gives -3, which is stored as 0.
                petview.currentPet.fightAdd = petview.currentPet.fightAdd > 0 ? petview.currentPet.fightAdd : 0;
                petview.currentPet.defenseAdd = petview.currentPet.defenseAdd > 0 ? petview.currentPet.defenseAdd : 0;
                petview.currentPet.agileAdd = petview.currentPet.agileAdd > 0 ? petview.currentPet.agileAdd : 0;
                petview.currentPet.luckyAdd = petview.currentPet.luckyAdd > 0 ? petview.currentPet.luckyAdd : 0;
            }
        }
        // While training, the bars preview trained amount plus rolled change, integer-divided by
        // trainLimit: fightAdd 30, change +6 and trainLimit 120 give 36 * 100 / 120 = 30. If
        // neither petTrainInfo nor isTrain applies, the previous percentages are kept.
        if (trainingPressed) {
            if (petTrainInfo != null && petview.currentPet != null) {
                percentageFight = (petview.currentPet.fightAdd + petTrainInfo.fight) * 100
                        / petview.currentPet.trainLimit;
                percentageDefense = (petview.currentPet.defenseAdd + petTrainInfo.defense) * 100
                        / petview.currentPet.trainLimit;
                percentageAgile = (petview.currentPet.agileAdd + petTrainInfo.agile) * 100
                        / petview.currentPet.trainLimit;
                percentageLucky = (petview.currentPet.luckyAdd + petTrainInfo.lucky) * 100
                        / petview.currentPet.trainLimit;
            } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                percentageFight = (petview.currentPet.fightAdd + petview.currentPet.fightChange) * 100
                        / petview.currentPet.trainLimit;
                percentageDefense = (petview.currentPet.defenseAdd + petview.currentPet.defenseChange) * 100
                        / petview.currentPet.trainLimit;
                percentageAgile = (petview.currentPet.agileAdd + petview.currentPet.agileChange) * 100
                        / petview.currentPet.trainLimit;
                percentageLucky = (petview.currentPet.luckyAdd + petview.currentPet.luckyChange) * 100
                        / petview.currentPet.trainLimit;
            }
        } else if (petview.currentPet != null) {
            // Outside training only the stored trained amounts are shown, so after a successful
            // save the bars settle on the new totals.
            percentageFight = petview.currentPet.fightAdd * 100 / petview.currentPet.trainLimit;
            percentageDefense = petview.currentPet.defenseAdd * 100 / petview.currentPet.trainLimit;
            percentageAgile = petview.currentPet.agileAdd * 100 / petview.currentPet.trainLimit;
            percentageLucky = petview.currentPet.luckyAdd * 100 / petview.currentPet.trainLimit;
        }
    }

    /**
     * Paints the editor background and the buttons, then the tip text and, while training, the
     * rolled changes. SSMALL_FONT is used for this text, and SMALL_FONT is set back at the end.
     */
    @Override
    public void draw(Graphics g) {
        uiEditor.draw(g);
        btnLayout.draw(g);
        g.setFont(SimpleUtil.SSMALL_FONT);
        if (trainingPressed) { // 训练中
            HighGraphics.clipGame(g);
            // The tip starts 20 pixels further left when Region.isVN() is true. Line spacing uses
            // the SMALL_FONT height.
            if (Region.isVN()) {
                mt1.draw(g, 365, 337, SimpleUtil.SMALL_FONT.getHeight(), 0x19EBFF);
            } else {
                mt1.draw(g, 385, 337, SimpleUtil.SMALL_FONT.getHeight(), 0x19EBFF);
            }
            // Each stat row gets an arrow from ui_cw_jt at x 660 and a signed value at x 620. The
            // arrow frame is source x 0 for a change of zero or more and x 15 for a negative one;
            // the value is green for zero or more and red below zero. Rows are 34 pixels apart,
            // with fight strength 44 below luck.
            if (petTrainInfo != null && petview.currentPet != null) {
                // 箭头
                HighGraphics.drawImage(g, ui_cw_jt, 660, 131, petTrainInfo.fight >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 165, petTrainInfo.defense >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 199, petTrainInfo.agile >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 233, petTrainInfo.lucky >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 277, petTrainInfo.fightStrength >= 0 ? 0 : 15, 0, 15, 23);
                // +-
                HighGraphics.drawString(g, (petTrainInfo.fight >= 0 ? "+" + petTrainInfo.fight
                        : "" + petTrainInfo.fight), 620, OffY + 134, petTrainInfo.fight >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petTrainInfo.defense >= 0 ? "+" + petTrainInfo.defense
                        : "" + petTrainInfo.defense), 620, OffY + 168, petTrainInfo.defense >= 0 ? 0x4DFF00
                        : 0xFF0000);
                HighGraphics.drawString(g, (petTrainInfo.agile >= 0 ? "+" + petTrainInfo.agile
                        : "" + petTrainInfo.agile), 620, OffY + 202, petTrainInfo.agile >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petTrainInfo.lucky >= 0 ? "+" + petTrainInfo.lucky
                        : "" + petTrainInfo.lucky), 620, OffY + 236, petTrainInfo.lucky >= 0 ? 0x4DFF00 : 0xFF0000);
                // String concatenation adds the + sign only for non-negative values; negative
                // numbers already carry their minus sign.
                HighGraphics.drawString(g, (petTrainInfo.fightStrength >= 0 ? "+" + petTrainInfo.fightStrength
                        : "" + petTrainInfo.fightStrength), 620, OffY + 280, petTrainInfo.fightStrength < 0 ? 0xFF0000
                        : 0x4DFF00);
            } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                // 箭头
                HighGraphics.drawImage(g, ui_cw_jt, 660, 131, petview.currentPet.fightChange >= 0 ? 0 : 15, 0, 15, 23);
                // This branch repeats the same rows, taking the values from the pet's *Change
                // fields when no fresh roll is held but the pet is marked isTrain.
                HighGraphics
                        .drawImage(g, ui_cw_jt, 660, 165, petview.currentPet.defenseChange >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 199, petview.currentPet.agileChange >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 233, petview.currentPet.luckyChange >= 0 ? 0 : 15, 0, 15, 23);
                HighGraphics.drawImage(g, ui_cw_jt, 660, 277, petview.currentPet.fightStrengthChange >= 0 ? 0 : 15, 0,
                        15, 23);
                // +-
                HighGraphics.drawString(g, (petview.currentPet.fightChange >= 0 ? "+" + petview.currentPet.fightChange
                        : "" + petview.currentPet.fightChange), 620, OffY + 134,
                        petview.currentPet.fightChange >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petview.currentPet.defenseChange >= 0 ? "+" + petview.currentPet.defenseChange
                        : "" + petview.currentPet.defenseChange), 620, OffY + 168,
                        petview.currentPet.defenseChange >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petview.currentPet.agileChange >= 0 ? "+" + petview.currentPet.agileChange
                        : "" + petview.currentPet.agileChange), 620, OffY + 202,
                        petview.currentPet.agileChange >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petview.currentPet.luckyChange >= 0 ? "+" + petview.currentPet.luckyChange
                        : "" + petview.currentPet.luckyChange), 620, OffY + 236,
                        petview.currentPet.luckyChange >= 0 ? 0x4DFF00 : 0xFF0000);
                HighGraphics.drawString(g, (petview.currentPet.fightStrengthChange >= 0 ? "+"
                        + petview.currentPet.fightStrengthChange : "" + petview.currentPet.fightStrengthChange), 620,
                        OffY + 280, petview.currentPet.fightStrengthChange < 0 ? 0xFF0000 : 0x4DFF00);
            }
        } else { // 未训练
            HighGraphics.clipGame(g);
            if (Region.isVN()) {
                mt2.draw(g, 365, 337, SimpleUtil.SMALL_FONT.getHeight(), 0x19EBFF);
            } else {
                mt2.draw(g, 385, 337, SimpleUtil.SMALL_FONT.getHeight(), 0x19EBFF);
            }
        }
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    /**
     * Draws one button for the ButtonLayout; itemId follows the addItem order. While training,
     * item 1 is drawn as the save button, item 3 as the give-up button, and item 2 not at all.
     */
    @Override
    public void drawLayoutItem(Graphics g, int itemId, int offX, int offY, int width, int height, boolean isPressed) {
        switch (itemId) {
            case 0: // 帮助
                // The pressed face is the lower half of each sprite and the normal face the upper
                // half; both are placed at the button's centre point.
                HighGraphics.drawImage(g, btn_s_2t_y, offX + width / 2, offY + height / 2, 0, isPressed ? btn_s_2t_y
                        .getHeight() / 2 : 0, btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2, 3);
                HighGraphics.drawImage(g, ms_help, offX + width / 2, offY + height / 2, 0, isPressed ? ms_help
                        .getHeight() / 2 : 0, ms_help.getWidth(), ms_help.getHeight() / 2, 3);
                break;
            case 1: // 普通训练
                // The save face is the top half of ui_cw_dikuang as a frame, then ui_cw_ws cut to
                // btn_s_2t_y's size, then the ui_cw_baocun label on top.
                if (trainingPressed) {
                    HighGraphics.drawImage(g, ui_cw_dikuang, offX + width / 2, offY + height / 2, 0, 0, ui_cw_dikuang
                            .getWidth(), ui_cw_dikuang.getHeight() / 2, 3);
                    HighGraphics.drawImage(g, ui_cw_ws, offX + width / 2, offY + height / 2, 0, isPressed ? btn_s_2t_y
                            .getHeight() / 2 : 0, btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2, 3);
                    HighGraphics.drawImage(g, ui_cw_baocun, offX + width / 2, offY + height / 2, 3);
                } else {
                    // Level buttons use a background at the top-left corner and a 102x44 face from
                    // room_btn_y2, whose pressed frame is at y 0 and normal frame at y 44. The
                    // level label from menuText goes on top.
                    HighGraphics.drawImage(g, btn_bg_3t_1, offX, offY);
                    HighGraphics.drawImage(g, room_btn_y2, offX + width / 2, offY + height / 2, 0,
                            isPressed ? 0 : 44, 102, 44, 3);
                    menuText.drawModule(g, offX + width / 2, offY + height / 2, normalTrain - 1, 3);
                }
                break;
            case 2: // 至尊训练
                if (!trainingPressed) {
                    HighGraphics.drawImage(g, btn_bg_3t_1, offX, offY);
                    HighGraphics.drawImage(g, room_btn_y2, offX + width / 2, offY + height / 2, 0,
                            isPressed ? 0 : 44, 102, 44, 3);
                    menuText.drawModule(g, offX + width / 2, offY + height / 2, superTrain - 1, 3);
                }
                break;
            case 3: // 极限训练
                if (trainingPressed) {
                    HighGraphics.drawImage(g, ui_cw_dikuang, offX + width / 2, offY + height / 2, 0, 0, ui_cw_dikuang
                            .getWidth(), ui_cw_dikuang.getHeight() / 2, 3);
                    HighGraphics.drawImage(g, btn_s_2t_y, offX + width / 2, offY + height / 2, 0, isPressed ? btn_s_2t_y
                            .getHeight() / 2 : 0, btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2, 3);
                    HighGraphics.drawImage(g, ui_cw_fangqi, offX + width / 2, offY + height / 2, 3);
                } else {
                    HighGraphics.drawImage(g, btn_bg_3t_1, offX, offY);
                    HighGraphics.drawImage(g, room_btn_y2, offX + width / 2, offY + height / 2, 0,
                            isPressed ? 0 : 44, 102, 44, 3);
                    menuText.drawModule(g, offX + width / 2, offY + height / 2, extremeTrain - 1, 3);
                }
                break;
        }

    }

    /**
     * Paints the layout slots this panel owns. Slot 35 shows total fight strength, current plus
     * rolled change while training. Slots 39 to 42 each show a bar and a trained/limit label for
     * fight, defense, agile and lucky.
     */
    @Override
    public void drawUIEditor(Graphics g, short id, final int x, final int y, short width, short height) {
        switch (id) {
            case 28:
                boxes.draw(g, (byte) 53, x, y, width, height);
                break;
            case 35:
                //总战力效果 文字描边
                if (trainingPressed) {
                    if (petTrainInfo != null && petview.currentPet != null) {
                        UIUtil.drawTraceString(g, (petview.currentPet.fightStrength + petTrainInfo.fightStrength) + "",
                                0, x + width / 2, y, 0xdfc140, 0x864900, 1);
                    } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                        UIUtil.drawTraceString(g, (petview.currentPet.fightStrength + petview.currentPet.fightStrengthChange) + "",
                                0, x + width / 2, y, 0xdfc140, 0x864900, 1);
                    }
                } else {
                    if (petview.currentPet != null) {
                        UIUtil.drawTraceString(g, (petview.currentPet.fightStrength) + "", 0, x + width / 2, y,
                                0xdfc140, 0x864900, 1);
                    }
                }
                break;
            case 39:
                drawPercentage(g, percentageFight, x, y, true);
                g.setFont(SimpleUtil.SSMALL_FONT);
                // The label value is trained amount plus rolled change while training, otherwise
                // the trained amount, floored at 0 and capped at trainLimit. For example, fightAdd
                // 110 with a change of +15 and a limit of 120 reads 120/120, while the bar's 104
                // percent is cut to 100 by drawPercentage.
                int rF = 0;
                if (trainingPressed) {
                    if (this.petTrainInfo != null && this.petview.currentPet != null) {
                        rF = (petview.currentPet.fightAdd + petTrainInfo.fight) > 0 ? (petview.currentPet.fightAdd + petTrainInfo.fight)
                                : 0;
                    } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                        rF = (petview.currentPet.fightAdd + petview.currentPet.fightChange) > 0 ? (petview.currentPet.fightAdd + petview.currentPet.fightChange)
                                : 0;
                    }
                } else if (petview.currentPet != null) {
                    rF = petview.currentPet.fightAdd > 0 ? petview.currentPet.fightAdd : 0;
                }
                if (petview.currentPet != null) {
                    rF = rF > petview.currentPet.trainLimit ? petview.currentPet.trainLimit : rF;
                    HighGraphics.drawString(g, rF + "/" + petview.currentPet.trainLimit, x + width / 2, y + OffY, 1, 0);
                }
                g.setFont(SimpleUtil.SMALL_FONT);
                break;
            case 40:
                drawPercentage(g, percentageDefense, x, y, true);
                g.setFont(SimpleUtil.SSMALL_FONT);
                int rD = 0;
                if (trainingPressed) {
                    if (petTrainInfo != null && petview.currentPet != null) {
                        rD = (petview.currentPet.defenseAdd + petTrainInfo.defense) > 0 ? (petview.currentPet.defenseAdd + petTrainInfo.defense)
                                : 0;
                    } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                        rD = (petview.currentPet.defenseAdd + petview.currentPet.defenseChange) > 0 ? (petview.currentPet.defenseAdd + petview.currentPet.defenseChange)
                                : 0;
                    }
                } else if (petview.currentPet != null) {
                    rD = petview.currentPet.defenseAdd > 0 ? petview.currentPet.defenseAdd : 0;
                }
                if (petview.currentPet != null) {
                    rD = rD > petview.currentPet.trainLimit ? petview.currentPet.trainLimit : rD;
                    HighGraphics.drawString(g, rD + "/" + petview.currentPet.trainLimit, x + width / 2, y + OffY, 1, 0);
                }
                g.setFont(SimpleUtil.SMALL_FONT);
                break;
            case 41:
                drawPercentage(g, percentageAgile, x, y, false);
                g.setFont(SimpleUtil.SSMALL_FONT);
                int rA = 0;
                if (trainingPressed) {
                    if (petTrainInfo != null && petview.currentPet != null) {
                        rA = (petview.currentPet.agileAdd + petTrainInfo.agile) > 0 ? (petview.currentPet.agileAdd + petTrainInfo.agile)
                                : 0;
                    } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                        rA = (petview.currentPet.agileAdd + petview.currentPet.agileChange) > 0 ? (petview.currentPet.agileAdd + petview.currentPet.agileChange)
                                : 0;
                    }
                } else if (petview.currentPet != null) {
                    rA = petview.currentPet.agileAdd > 0 ? petview.currentPet.agileAdd : 0;
                }
                if (petview.currentPet != null) {
                    rA = rA > petview.currentPet.trainLimit ? petview.currentPet.trainLimit : rA;
                    HighGraphics.drawString(g, rA + "/" + petview.currentPet.trainLimit, x + width / 2, y + OffY, 1, 0);
                }
                g.setFont(SimpleUtil.SMALL_FONT);
                break;
            case 42:
                drawPercentage(g, percentageLucky, x, y, false);
                g.setFont(SimpleUtil.SSMALL_FONT);
                int rL = 0;
                if (trainingPressed) {
                    if (petTrainInfo != null && petview.currentPet != null) {
                        rL = (petview.currentPet.luckyAdd + petTrainInfo.lucky) > 0 ? (petview.currentPet.luckyAdd + petTrainInfo.lucky)
                                : 0;
                    } else if (petview.currentPet != null && petview.currentPet.isTrain) {
                        rL = (petview.currentPet.luckyAdd + petview.currentPet.luckyChange) > 0 ? (petview.currentPet.luckyAdd + petview.currentPet.luckyChange)
                                : 0;
                    }
                } else if (petview.currentPet != null) {
                    rL = petview.currentPet.luckyAdd > 0 ? petview.currentPet.luckyAdd : 0;
                }
                if (petview.currentPet != null) {
                    rL = rL > petview.currentPet.trainLimit ? petview.currentPet.trainLimit : rL;
                    HighGraphics.drawString(g, rL + "/" + petview.currentPet.trainLimit, x + width / 2, y + OffY, 1, 0);
                }
                g.setFont(SimpleUtil.SMALL_FONT);
                break;
        }
    }

    /**
     * Handles button presses, the confirmation box and the recharge box, told apart by src. Only
     * event 0 is acted on from each source; for the two boxes, event 0 is the one that leads to
     * the action.
     */
    @Override
    public void eventCallback(EventResult data, Object src) {
        if (src == btnLayout) {
            if (data.event == 0) {
                // While training, value 1 saves and value 3 gives up; value 2 is ignored because
                // that button is hidden in this mode.
                if (trainingPressed) { // 训练中
                    switch (data.value) {
                        case 0: // 帮助
                            currentActivity.show(new TipActivity(new petHelp(
                                    Strings.getStringArray(R.array.pet_helpTrain)), eventCallback));
                            break;
                        case 1: // 保存
                            // Sends trainTyep, the level last chosen on this panel, which is still
                            // 0 if none has been chosen since construction.
                            petHandler.reqSavePetTrain(petview.currentPet.petId, trainTyep);
                            break;
                        case 3: // 放弃
                            // Giving up is confirmed first; option 0 routes the answer to
                            // giveUpTrain.
                            creatQuaryBox(Strings.getString(R.string.petGiveupTrain), (byte) 0);
                            break;
                    }
                } else {
                    switch (data.value) {
                        case 0:
                            currentActivity.show(new TipActivity(new petHelp(
                                    Strings.getStringArray(R.array.pet_helpTrain)), eventCallback));
                            break;
                        case 1: // 普通训练
                            // The level is stored before asking, so the confirmed answer knows
                            // which price check to run. Without a current pet nothing is asked,
                            // but trainTyep still changes.
                            trainTyep = normalTrain;
                            if (petview.currentPet != null) {
                                creatQuaryBox(Strings.format(R.string.petQuary_normalTrain, petview.currentPet.normalPrice
                                        + ""), trainTyep);
                            }
                            break;
                        case 2: // 至尊训练
                            trainTyep = superTrain;
                            if (petview.currentPet != null) {
                                creatQuaryBox(Strings.format(R.string.petQuary_superTrain, petview.currentPet.superPrice
                                        + ""), trainTyep);
                            }
                            break;
                        case 3: // 极限训练
                            trainTyep = extremeTrain;
                            if (petview.currentPet != null) {
                                creatQuaryBox(Strings.format(R.string.petQuary_extremeTrain, petview.currentPet.extremePrice
                                        + ""), trainTyep);
                            }
                            break;
                    }
                }
            }
        } else if (src == mb) {
            // The box is released before the answer is handled, so any later event from it no
            // longer matches src == mb.
            mb.destroy();
            mb = null;
            if (data.event == 0) { // 消耗询问
                if (quaryOption == 0) { // 放弃训练
                    this.giveUpTrain();
                } else { // 训练
                    // Normal training is paid in honor and only shows a message when the player is
                    // short. Super and extreme training are paid in tickets; when short, they
                    // offer a recharge box whose answer returns with src == chargeBox. The
                    // training request is sent only after the balance check, and its reply is
                    // picked up by doing().
                    switch (trainTyep) {
                        case normalTrain:
                            // 荣誉检查
                            if (HeroData.getInstance().honor < petview.currentPet.normalPrice) {
                                MessageManager.getInstance().addMessageItem(
                                        new MessageItem(Strings.getString(R.string.petNoEnoughHonorTip)));
                            } else {
                                petHandler.reqPetTrain(petview.currentPet.petId, trainTyep);
                            }
                            break;
                        case superTrain:
                            // 点券检查
                            if (HeroData.getInstance().ticket < petview.currentPet.superPrice) {
                                chargeBox = new MessageBox();
                                chargeBox.initQuery(Strings.getString(R.string.petQuary_recharge));
                                currentActivity.show(new TipActivity(chargeBox, this));
                            } else {
                                petHandler.reqPetTrain(petview.currentPet.petId, trainTyep);
                            }
                            break;
                        case extremeTrain:
                            // 点券检查
                            if (HeroData.getInstance().ticket < petview.currentPet.extremePrice) {
                                chargeBox = new MessageBox();
                                chargeBox.initQuery(Strings.getString(R.string.petQuary_recharge));
                                currentActivity.show(new TipActivity(chargeBox, this));
                            } else {
                                petHandler.reqPetTrain(petview.currentPet.petId, trainTyep);
                            }
                            break;
                    }
                }
            }
        } else if (src == chargeBox) {
            chargeBox.destroy();
            chargeBox = null;
            if (data.event == 0) { // 充值
                // Payment opens over the parent activity when there is one, after cleanChild has
                // destroyed the current one.
                FactoryChannel.showPay(cleanChild());
            }
        }

    }

    /**
     * Leaves training mode locally at once and asks the server to discard the roll. It does
     * nothing when not training, so repeated calls send only one request.
     */
    public void giveUpTrain() {
        if (trainingPressed) {
            trainingPressed = false;
            petHandler.reqGiveupPetTrain(petview.currentPet.petId);
        }
    }

    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    /**
     * Presses go to the buttons first; the return value is the base Control's result.
     */
    public boolean pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

}
