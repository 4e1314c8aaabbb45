/*
 * Draws three gift buttons in a row for one tab of the sign-in gifts and opens an item info popup
 * when one is pressed. Typeindex picks which group of three gifts from the shared handler's
 * mpAllGifItemDatas list is shown: button i maps to entry Typeindex * 3 + i. The popup is held in
 * itemInfoBox until its own callback clears it.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpSignInGiftItem extends Control implements IAbsoluteLayoutItem, IEventCallback {
    //礼物各ITEM的
    private Image ui_hd_giftf;
    private Image battle_weaponhp;
    private ButtonLayout btnLayout;
    private int Typeindex;
    private PodiumHandler podiumHandler;
    private ItemInfoBox itemInfoBox;

    public MpSignInGiftItem(int index, Activity activityView) {
        super();
        Typeindex = index;
        this.activityView = activityView;
        ui_hd_giftf = ImagesUtil.createImage(R.drawable.ui_hd_giftf);
        battle_weaponhp = ImagesUtil.createImage(R.drawable.battle_weaponhp);
        podiumHandler = ConnPool.getPodiumHandler();
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        init();
    }

    private void init() {
        // Buttons are 160 by 77 at y 300 with 6-pixel gaps, giving x positions 246, 412 and 578.
        btnLayout.addItem(246, 300, 160, 77);
        btnLayout.addItem(246 + 160 + 6, 300, 160, 77);
        btnLayout.addItem(246 + 320 + 12, 300, 160, 77);
    }

    public void destroy() {
        ui_hd_giftf.recycle();
        ui_hd_giftf = null;
        battle_weaponhp.recycle();
        battle_weaponhp = null;
        btnLayout.removeALl();
    }

    public void doing() {

    }

    public void draw(Graphics g) {
        btnLayout.draw(g);
    }

    public boolean pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

    @Override
    public void drawLayoutItem(Graphics g, int itemIndex, int x, int y, int width, int height, boolean selected) {
        // Each frame is built from three slices of ui_hd_giftf: a 30-pixel left edge from source x
        // 0, a 24-pixel middle piece from source x 31 stretched to 100 pixels, and a 30-pixel
        // right edge from source x 56, so 30 + 100 + 30 fills the 160-pixel width.
        HighGraphics.drawImage(g, ui_hd_giftf, x, y, 0, 0, 30, 77);
        HighGraphics.drawFillImage(g, ui_hd_giftf, x + 30, y, 100, 77, 31, 0, 24, 77);
        HighGraphics.drawImage(g, ui_hd_giftf, x + 160 - 30, y, 56, 0, 30, 77);
        // The layout passes 0 to 2; adding Typeindex * 3 gives the list entry, so button 1 on type
        // 3 reads entry 10.
        itemIndex = itemIndex + Typeindex * 3;
        HighGraphics.clipGame(g);
        podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(itemIndex).giftItem.getItemBase().getDi().draw(g, x + 17 + 22, y + 17 + 22, Graphics.VCENTER | Graphics.HCENTER, true);
        HighGraphics.drawString(g, podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(itemIndex).giftItem.getItemBase().getName(), x + 90, y + 14, Graphics.HCENTER, 0xffffff);
        HighGraphics.drawString(g, podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(itemIndex).giftItem.getItemBase().getCount() + "", x + 101, y + 43, Graphics.HCENTER, 0xffffff);
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        if (sender == btnLayout) {
            // The null test stops a second popup from opening while one is still up.
            if (itemInfoBox == null) {
                int index = Typeindex * 3 + result.value;
                itemInfoBox = new ItemInfoBox(podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(index).giftItem, eventCallback);
                itemInfoBox.init((byte) 0);
                activityView.show(new TipActivity(itemInfoBox, this));
            }
        } else if (sender == itemInfoBox) {
            itemInfoBox.destroy();
            itemInfoBox = null;
        }
    }

    private Activity activityView;
}
