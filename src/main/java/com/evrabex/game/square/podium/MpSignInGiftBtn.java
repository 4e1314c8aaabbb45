/*
 * Draws the tab row of the sign-in gift screen and, below it, the panel of gifts for the chosen
 * tab. Each tab reads the shared podium handler's sign-in data to decide whether it shows a count
 * label or a reached label. Choosing a tab calls back into eventCallback, which replaces the gift
 * panel with one for that tab. Updates go only to the tab row, while touches and painting go to
 * the tab row first and then to the gift panel.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpSignInGiftBtn extends Control implements IAbsoluteLayoutItem, IEventCallback {
    private int index;
    private Image ui_hd_biaoqian, ui_hd_biaoqianh;
    private MpSignInGiftItem GiftItem;
    private Boxes boxes;
    private TabChange GiftTypeLayout;

    private PodiumHandler podiumHandler;

    public MpSignInGiftBtn(int index, Activity activityView) {
        super();
        this.index = index;
        this.activityView = activityView;
        imgBtnTypeTexts = ImagesUtil.createImage(R.drawable.ui_but_qiandaoci);
        imgBtnTypeTextsNum = ImagesUtil.createImage(R.drawable.ui_but_num);
        ui_hd_biaoqian = ImagesUtil.createImage(R.drawable.ui_hd_biaoqian);
        ui_hd_biaoqianh = ImagesUtil.createImage(R.drawable.ui_hd_biaoqianh);
        ui_but_yilinqu = ImagesUtil.createImage(R.drawable.ui_but_yilinqu);
        boxes = new Boxes();
        boxes.loadBoxImg21();
        podiumHandler = ConnPool.getPodiumHandler();
        GiftTypeLayout = new TabChange(null, this);
        GiftTypeLayout.setDrawRect(0, 0, 800, 480);
        GiftTypeLayout.setIEventCallback(this);
        // Four 121 by 48 tabs sit at y 246 with 2-pixel gaps, giving x positions 248, 371, 494 and
        // 617.
        GiftTypeLayout.addItem(248, 246, 121, 48);
        GiftTypeLayout.addItem(248 + 121 + 2, 246, 121, 48);
        GiftTypeLayout.addItem(248 + 121 * 2 + 4, 246, 121, 48);
        GiftTypeLayout.addItem(248 + 121 * 3 + 6, 246, 121, 48);
        // The panel starts on type 0, which shows gift list entries 0 to 2.
        GiftItem = new MpSignInGiftItem(0, activityView);
    }

    /**
     * Only the images and the gift panel are released here; the tab layout and the shared handler
     * data are left as they are.
     */
    public void destroy() {
        imgBtnTypeTexts.recycle();
        imgBtnTypeTexts = null;
        imgBtnTypeTextsNum.recycle();
        imgBtnTypeTextsNum = null;
        ui_but_yilinqu.recycle();
        ui_but_yilinqu = null;
        ui_hd_biaoqian.recycle();
        ui_hd_biaoqian = null;
        ui_hd_biaoqianh.recycle();
        ui_hd_biaoqianh = null;
        boxes.destroyBoxImg21();
        GiftItem.destroy();
        GiftItem = null;
    }

    public void doing() {
        GiftTypeLayout.doing();
    }

    public void draw(Graphics g) {
        boxes.draw(g, (byte) 46, 240, 291, 504, 92);
        GiftTypeLayout.draw(g);
        GiftItem.draw(g);
    }

    public boolean pointerPressed(int x, int y) {
        GiftTypeLayout.pointerPressed(x, y);
        GiftItem.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        GiftTypeLayout.pointerDragged(x, y);
        GiftItem.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        GiftTypeLayout.pointerReleased(x, y);
        GiftItem.pointerReleased(x, y);
    }

    private Image imgBtnTypeTexts;
    private Image imgBtnTypeTextsNum;
    private Image ui_but_yilinqu;

    @Override
    public void drawLayoutItem(Graphics g, int itemIndex, int x, int y, int width, int height, boolean selected) {
        // A tab stays unreached while totalSignedCount is below its needSignCount entry: with 5
        // signed, a need of 7 draws the count label and a need of 5 takes the reached branch.
        if (podiumHandler.mpSignInDatas.totalSignedCount < podiumHandler.mpSignInDatas.needSignCount.get(itemIndex).intValue()) {
            // The label image stacks two frames: selected tabs use the top half drawn at y, others
            // use the bottom half drawn 3 pixels higher.
            HighGraphics.drawImage(g, ui_hd_biaoqian, x + width / 2, selected ? y : y - 3, 0, selected ? 0 : ui_hd_biaoqian.getHeight() / 2, ui_hd_biaoqian.getWidth(), ui_hd_biaoqian.getHeight() / 2, Graphics.HCENTER);
            HighGraphics.drawImage(g, imgBtnTypeTexts, x + width / 2, y + height / 2, 0, selected ? 0 : 23, 96, 23, Graphics.HCENTER | Graphics.VCENTER);
            // Number glyphs are 15 by 18, with the selected row at source y 0 and the plain one at
            // 18; tabs 0 and 1 draw one glyph, and tabs 2 and 3 draw two side by side at 5 and 15
            // pixels right of centre.
            switch (itemIndex) {
                case 0:
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 10, y + height / 2, 45, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 10, y + height / 2, 135, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 5, y + height / 2, 15, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 15, y + height / 2, 105, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 5, y + height / 2, 30, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    HighGraphics.drawImage(g, imgBtnTypeTextsNum, x + width / 2 + 15, y + height / 2, 90, selected ? 0 : 18, 15, 18, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                default:
                    break;
            }
        } else {
            // Once the need is met, the ui_but_yilinqu image replaces the text and number, and it
            // looks the same whether or not the tab is selected.
            HighGraphics.drawImage(g, ui_hd_biaoqianh, x + width / 2, selected ? y : y - 3, 0, selected ? 0 : ui_hd_biaoqianh.getHeight() / 2, ui_hd_biaoqianh.getWidth(), ui_hd_biaoqianh.getHeight() / 2, Graphics.HCENTER);
            HighGraphics.drawImage(g, ui_but_yilinqu, x + width / 2, y + height / 2, 0, 0, 71, 26, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
        // result.value becomes the new panel's type index, so tab 2 shows gift entries 6, 7 and 8;
        // the old panel is destroyed first so its images are recycled before the new ones load.
        if (sender == GiftTypeLayout) {
            GiftItem.destroy();
            GiftItem = null;
            GiftItem = new MpSignInGiftItem(result.value, this.activityView);
        }
    }

    private Activity activityView;

}
