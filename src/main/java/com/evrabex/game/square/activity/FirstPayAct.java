/*
 * Shows a first-payment offer popup over its parent activity. The popup has a layered background,
 * a close button, a VIP button, a pay button and five reward item slots, all held in one
 * ButtonLayout of eight items. The reward list comes from the shared item handler in ConnPool:
 * init requests it, and doing adopts the handler's array when it first appears or whenever the
 * handler's hasItems flag is raised. Touches pass from the pointer methods to the layout, which
 * calls eventCallback with the item index; it calls btnItem to draw each item by that same index.
 * Close, VIP and pay all destroy this popup, which releases its images.
 */
package com.evrabex.game.square.activity;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements IEventCallback so the ButtonLayout built in init can report presses here. The
 * layout's item order is the index space shared by drawLayoutItem and eventCallback: 0 is close, 1
 * is VIP, 2 is pay, and 3 to 7 are reward slots.
 */
public class FirstPayAct extends Activity implements IEventCallback {
    // 操作层
    private ButtonLayout btnLayout;
    // 道具
    private ItemsArray itemsArray;
    // 绘制
    private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
        // Called by the layout for each item; paint is true when the item is drawn pressed. Each
        // case picks the pressed frame from a two-frame image by shifting the source offset by one
        // item width or height.
        @Override
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean paint) {
            switch (index) {
                case 0:// 关闭
                    // The close item is half the image width wide (see init), so a source x of w
                    // selects the right-hand frame when pressed.
                    HighGraphics.drawImage(g, as_back_btn, x, y, paint ? w : 0, 0, w, h);
                    break;
                case 1:// btn
                    // The frames of btn_wave are stacked vertically: the item is half the image
                    // height, so a source y of h selects the lower frame.
                    HighGraphics.drawImage(g, btn_wave, x, y, 0, paint ? h : 0, w, h);
                    // Modules 0 and 1 of menuText are this button's label in its normal and
                    // pressed states, centred on the button.
                    menuText.drawModule(g, x + w / 2, y + h / 2, paint ? 1 : 0, 3);
                    break;
                case 2:// btn
                    // Drawn 5 pixels above its hit area; the label follows the same shift only
                    // when Region.isVN() is true.
                    HighGraphics.drawImage(g, btn_pink, x, y - 5, paint ? w : 0, 0, w, h);
                    if (Region.isVN()) {
                        menuText.drawModule(g, x + w / 2, y + h / 2 - 5, paint ? 3 : 2, 3);
                    } else {
                        menuText.drawModule(g, x + w / 2, y + h / 2, paint ? 3 : 2, 3);
                    }

                    break;
                case 3: {// 道具
                    // item_bg holds 82×82 frames side by side, so the pressed state starts at
                    // source x 82. The slot index minus 3 gives the reward index, so slots 3 to 7
                    // show rewards 0 to 4; for example, slot 5 shows reward 2.
                    HighGraphics.drawImage(g, item_bg, x, y, paint ? 82 : 0, 0, 82, 82);
                    if (itemsArray != null) {
                        // The item is drawn here only when its entry and that entry's item base di
                        // are both non-null.
                        if (itemsArray.getByIndex(index - 3) != null && itemsArray.getByIndex(index - 3).getItemBase().di != null) {
                            itemsArray.getByIndex(index - 3).draw(g, x + 40, y + 40, true);
                        }
                        // The count is printed near the slot's lower right only for stacks above
                        // one, so a single item shows no number.
                        if (itemsArray.getByIndex(index - 3).getCount() > 1) {
                            HighGraphics.drawString(g, itemsArray.getByIndex(index - 3).getCount() + "", x + 56, y + 50, 1, 0xffffff);
                        }
                    }
                }
                break;
                case 4: {// 道具
                    HighGraphics.drawImage(g, item_bg, x, y, paint ? 82 : 0, 0, 82, 82);
                    if (itemsArray != null) {
                        // Same layout as slot 3: the icon is centred at x + 40, y + 40, and a
                        // count appears only above one.
                        itemsArray.getByIndex(index - 3).draw(g, x + 40, y + 40, true);
                        if (itemsArray.getByIndex(index - 3).getCount() > 1) {
                            HighGraphics.drawString(g, itemsArray.getByIndex(index - 3).getCount() + "", x + 56, y + 50, 1, 0xffffff);
                        }
                    }
                }
                break;
                case 5: {// 道具
                    HighGraphics.drawImage(g, item_bg, x, y, paint ? 82 : 0, 0, 82, 82);
                    if (itemsArray != null) {
                        itemsArray.getByIndex(index - 3).draw(g, x + 40, y + 40, true);
                        if (itemsArray.getByIndex(index - 3).getCount() > 1) {
                            HighGraphics.drawString(g, itemsArray.getByIndex(index - 3).getCount() + "", x + 56, y + 50, 1, 0xffffff);
                        }
                    }
                }
                break;
                case 6: {// 道具
                    HighGraphics.drawImage(g, item_bg, x, y, paint ? 82 : 0, 0, 82, 82);
                    if (itemsArray != null) {
                        itemsArray.getByIndex(index - 3).draw(g, x + 40, y + 40, true);
                        if (itemsArray.getByIndex(index - 3).getCount() > 1) {
                            HighGraphics.drawString(g, itemsArray.getByIndex(index - 3).getCount() + "", x + 56, y + 50, 1, 0xffffff);
                        }
                    }
                }
                break;
                case 7: {// 道具
                    HighGraphics.drawImage(g, item_bg, x, y, paint ? 82 : 0, 0, 82, 82);
                    if (itemsArray != null) {
                        itemsArray.getByIndex(index - 3).draw(g, x + 40, y + 40, true);
                        if (itemsArray.getByIndex(index - 3).getCount() > 1) {
                            HighGraphics.drawString(g, itemsArray.getByIndex(index - 3).getCount() + "", x + 56, y + 50, 1, 0xffffff);
                        }
                    }
                }
                break;
            }
        }
    };
    // 关闭按钮
    private Image as_back_btn = ImagesUtil.createImage(R.drawable.box_close);
    // 按钮背景
    private Image btn_2t_wave = ImagesUtil.createImage(R.drawable.btn_2t_wave);

    private Image dup_border_bg = ImagesUtil.createImage(R.drawable.dup_border_bg);

    private Image btn_pink = ImagesUtil.createImage(R.drawable.btn_pink);

    private Image firpay_frame = ImagesUtil.createImage(R.drawable.firpay_frame);

    private Image firpay_person = ImagesUtil.createImage(R.drawable.firpay_person);

    private Image firtpay_font = ImagesUtil.createImage(R.drawable.firtpay_font);

    private Image firpay_btnfont = ImagesUtil.createImage(R.drawable.firpay_btnfont);

    private Image btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
    // 道具背景
    private Image item_bg = ImagesUtil.createImage(R.drawable.item_selected_bg);

    private Image firpay_wing = ImagesUtil.createImage(R.drawable.firpay_invited);

    private Image vip_bg = ImagesUtil.createImage(R.drawable.vip_re_bg_top);

    private Image firstPay_vipFont = ImagesUtil.createImage(R.drawable.firstpay_vipfont);
    // 按钮文字
    private AnimiModules menuText = new AnimiModules();
    // 背景
    private Boxes boxes;

    /**
     * Field initializers have already loaded every image when this body runs. That lets
     * firpay_btnfont be bound to menuText here, and lets init size the buttons from image
     * dimensions.
     */
    public FirstPayAct() {
        menuText.img = firpay_btnfont;
        // Each region gets its own four label modules. Rows 0 and 1 are used by the VIP button and
        // rows 2 and 3 by the pay button (see drawLayoutItem).
        if (Region.isEn()) {
            menuText.setModule(
                    new short[][]{{1, 0, 110, 22}, {1, 30, 110, 22},
                            {111, 0, 112, 26}, {111, 30, 112, 26}});
        } else if (Region.isVN()) {
            menuText.setModule(
                    new short[][]{{0, 0, 97, 30}, {0, 30, 97, 30},
                            {102, 5, 106, 25}, {102, 30, 106, 25}});
        } else {
            menuText.setModule(
                    new short[][]{{0, 0, 105, 30}, {0, 29, 105, 30},
                            {104, 0, 105, 30}, {104, 29, 105, 30}});
        }

        // 装载默认背景
        boxes = new Boxes();
        boxes.loadBoxImg24();
        boxes.loadBoxImg27();
        // init runs here before itemsArray has ever been assigned, so constructing the popup
        // always sends a reqItem request.
        init();
    }

    @Override
    public void back() {
        // Back has the same effect as pressing the close button.
        destroy();
    }

    @Override
    public void destroy() {
        // After this, every image field and menuText is null, so the popup must not be painted or
        // have its layout drawn again.
        super.destroy();
        // 关闭按钮
        as_back_btn.recycle();
        as_back_btn = null;
        // 按钮背景
        btn_2t_wave.recycle();
        btn_2t_wave = null;

        dup_border_bg.recycle();
        dup_border_bg = null;

        btn_pink.recycle();
        btn_pink = null;

        firpay_frame.recycle();
        firpay_frame = null;

        firpay_person.recycle();
        firpay_person = null;

        firtpay_font.recycle();
        firtpay_font = null;

        firpay_btnfont.recycle();
        firpay_btnfont = null;

        btn_wave.recycle();
        btn_wave = null;
        // 道具背景
        item_bg.recycle();
        item_bg = null;

        firpay_wing.recycle();
        firpay_wing = null;

        vip_bg.recycle();
        vip_bg = null;

        firstPay_vipFont.recycle();
        firstPay_vipFont = null;

        boxes.destroyBoxImgAs();
        boxes.destroyBoxImg26();
        btnLayout.removeALl();
        menuText = null;
    }

    @Override
    public void doing() {
        // The parent is updated first, so the screen underneath keeps running while the popup is
        // open.
        if (parent != null) {
            parent.doing();
        }
        // Adopts the handler's array only once, while this popup still has none.
        if (ConnPool.getItemHandler().itemsArray != null && itemsArray == null) {
            itemsArray = ConnPool.getItemHandler().itemsArray;
        }
        // A raised hasItems flag means the handler holds a fresh list. Clearing it here consumes
        // the notice, so the array is replaced once per update.
        if (ConnPool.getItemHandler().hasItems) {
            ConnPool.getItemHandler().hasItems = false;
            itemsArray = ConnPool.getItemHandler().itemsArray;
        }
    }

    @Override
    public void eventCallback(EventResult paramEventResult, Object paramObject) {
        // Only event 0 from this popup's own layout is handled, and paramObject must not be null.
        // The value is the item index given by the addItem order in init.
        if (paramObject.equals(btnLayout) && paramEventResult.event == 0) {
            switch (paramEventResult.value) {
                case 0:// 关闭
                    destroy();
                    break;
                case 1: {// VIP
                    // The parent is read before destroy(), so the VIP view, wrapped in a
                    // TipActivity, is shown on the activity below this popup.
                    Activity act = getParent();
                    destroy();
                    act.show(new TipActivity(new VipView(), this));
                }
                break;
                case 2: {// 充值
                    // Same order as VIP: the parent is captured, the popup destroyed, then the
                    // payment screen is opened on the parent.
                    Activity act = getParent();
                    destroy();
                    FactoryChannel.showPay(act);
                }
                break;
                case 3: {// 显示道具
                    if (itemsArray != null) {
                        // value − 3 maps slots 3 to 7 onto rewards 0 to 4. The info box is shown
                        // as a tip over this popup, which stays open.
                        ItemInfoBox item = new ItemInfoBox(itemsArray.getByIndex(paramEventResult.value - 3));
                        item.setOnlySelfPress(true);
                        item.init((byte) 0);
                        show(new TipActivity(item, this));
                    }
                }
                break;
                case 4: {// 显示道具
                    if (itemsArray != null) {
                        ItemInfoBox item = new ItemInfoBox(itemsArray.getByIndex(paramEventResult.value - 3));
                        item.setOnlySelfPress(true);
                        item.init((byte) 0);
                        show(new TipActivity(item, this));
                    }
                }
                break;
                case 5: {// 显示道具
                    if (itemsArray != null) {
                        ItemInfoBox item = new ItemInfoBox(itemsArray.getByIndex(paramEventResult.value - 3));
                        item.setOnlySelfPress(true);
                        item.init((byte) 0);
                        show(new TipActivity(item, this));
                    }
                }
                break;
                case 6: {// 显示道具
                    if (itemsArray != null) {
                        ItemInfoBox item = new ItemInfoBox(itemsArray.getByIndex(paramEventResult.value - 3));
                        item.setOnlySelfPress(true);
                        item.init((byte) 0);
                        show(new TipActivity(item, this));
                    }
                }
                break;
                case 7: {// 显示道具
                    if (itemsArray != null) {
                        ItemInfoBox item = new ItemInfoBox(itemsArray.getByIndex(paramEventResult.value - 3));
                        item.setOnlySelfPress(true);
                        item.init((byte) 0);
                        show(new TipActivity(item, this));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void init() {
        // Items are drawn by btnItem.
        btnLayout = new ButtonLayout(null, btnItem);
        // The layout covers the whole 800×480 screen.
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        // The close button is half the image wide because the image holds its normal and pressed
        // frames side by side.
        btnLayout.addItem(650, 70, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
        // The two frames of btn_wave are stacked, so the VIP button is half the image height.
        btnLayout.addItem(141, 392, btn_wave.getWidth(), btn_wave.getHeight() / 2);
        btnLayout.addItem(545, 392, btn_pink.getWidth() / 2, btn_pink.getHeight());

        // The five 60×60 reward slots sit in two rows, three at y 202 and two at y 267; this add
        // order gives them indices 3 to 7.
        btnLayout.addItem(410, 202, 60, 60);
        btnLayout.addItem(490, 202, 60, 60);
        btnLayout.addItem(570, 202, 60, 60);
        btnLayout.addItem(450, 267, 60, 60);
        btnLayout.addItem(530, 267, 60, 60);
        // When called from the constructor this test is always true; a later call sends no request
        // once items have arrived.
        if (itemsArray == null) {
            ConnPool.getItemHandler().reqItem();
        }
    }

    @Override
    public void paint(Graphics paramGraphics) {
        // The parent is painted first so this popup overlays it.
        if (parent != null) {
            parent.paint(paramGraphics);
        }
        // 背景
        HighGraphics.drawImage(paramGraphics, vip_bg, 117, 52);
        boxes.draw(paramGraphics, (byte) 49, 121, 92, 573, 360);
        boxes.draw(paramGraphics, (byte) 52, 130, 92, 548, 295);

        HighGraphics.drawImage(paramGraphics, firpay_wing, 144, 104);
        // The frame is built from two pieces: a 50-pixel left part copied at x 380, then the next
        // call fills 238×110 pixels from x 430 using the 40-pixel source strip that starts at x
        // 52.
        HighGraphics.drawImage(paramGraphics, firpay_frame, 380, 255,
                0, 0, 50, 110);
        HighGraphics.drawFillImage(paramGraphics, firpay_frame, 430, 255,
                238, 110,
                52, 0, 40, 110);

        HighGraphics.drawImage(paramGraphics, firpay_person, 123, 53);
        HighGraphics.drawImage(paramGraphics, firtpay_font, 375, 110);

        HighGraphics.drawImage(paramGraphics, firstPay_vipFont, 154, 350);

        //控件
        btnLayout.draw(paramGraphics);
    }

    @Override
    public void pointerDragged(int arg0, int arg1) {
        // Drag events go only to the layout; press and release events reach the base Activity
        // first.
        btnLayout.pointerDragged(arg0, arg1);
    }

    @Override
    public void pointerPressed(int arg0, int arg1) {
        super.pointerPressed(arg0, arg1);
        btnLayout.pointerPressed(arg0, arg1);
    }

    @Override
    public void pointerReleased(int arg0, int arg1) {
        super.pointerReleased(arg0, arg1);
        btnLayout.pointerReleased(arg0, arg1);
    }

}
