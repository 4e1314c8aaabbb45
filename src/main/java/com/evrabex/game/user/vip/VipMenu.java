/*
 * Shows a two-tab strip inside the VIP box and the content panel that goes with it, swapping that
 * panel when the tab or the menu type changes. The TabChange reports clicks back through
 * eventCallback, which routes them to jump. For tab 0, jump maps the OPEN type to OpenVipSelf and
 * the INTRO type to VipPrivilege. Logic, input and drawing are forwarded to both the tab layout
 * and the current content, and destroy releases the two label images along with the content.
 */
package com.evrabex.game.user.vip;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.vip.content.OpenVipSelf;
import com.evrabex.game.user.vip.content.VipContent;
import com.evrabex.game.user.vip.content.VipPrivilege;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipMenu extends Control implements IAbsoluteLayoutItem, IEventCallback {

    protected VipView   vipView;
    protected int       type;

    protected Image     imgMenuText1, imgMenuText2;

    protected TabChange tabLayout;
    protected VipContent vipContent;

    /**
     * The tab layout uses the whole VipView rectangle as its draw area, and its two 113 x 34 tabs
     * sit 103 px apart. Content always starts as OpenVipSelf, whatever type is passed.
     */
    public VipMenu(VipView vipView, int type) {
        this.vipView = vipView;
        this.type = type;
        imgMenuText1 = ImagesUtil.createImage(R.drawable.vip_menu_text_01);
        imgMenuText2 = ImagesUtil.createImage(R.drawable.vip_menu_text_02);
        tabLayout = new TabChange(null, this);
        tabLayout.setIEventCallback(this);
        tabLayout.setDrawRect(vipView.getRect().x, vipView.getRect().y, vipView.getRect().w, vipView.getRect().h);

        tabLayout.addItem(77, 109, 113, 34, false);
        tabLayout.addItem(180, 109, 113, 34, false);
        
        vipContent=new OpenVipSelf(vipView);
    }

    private void cleanContent() {
        if (vipContent != null) {
            vipContent.destroy();
        }
    }

    /**
     * Content changes only for index 0, and only when the current panel is of another class, so
     * re-selecting the same tab keeps its state. Any other index, or an unknown type, only moves
     * the tab highlight.
     */
    private void jump(int type, int index) {
        if(type==VipView.FLAG_OPEN_VIP){
            if(0==index){
                if(!(vipContent instanceof OpenVipSelf)){
                    cleanContent();
                    vipContent = new OpenVipSelf(vipView);
                }
            }
        }else if(type==VipView.FLAG_VIP_INTRO){
            if(0==index){
                if(!(vipContent instanceof VipPrivilege)){
                    cleanContent();
                    vipContent = new VipPrivilege(vipView);
                }
            }
        }
        tabLayout.setSelectedID(index);
    }

    @Override
    public void destroy() {
        super.destroy();
        imgMenuText1.recycle();
        imgMenuText1 = null;
        imgMenuText2.recycle();
        imgMenuText2 = null;
        vipContent.destroy();
    }

    @Override
    public void doing() {
        super.doing();
        vipContent.doing();
    }

    @Override
    public void draw(Graphics g) {
        tabLayout.draw(g);
        vipContent.draw(g);
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int width, int height, boolean isOpen) {
        ImagesUtil.drawBtnMenu(g, x, y, width, height, isOpen);
        // Each type has its own label image, cut into 100 x 24 cells: the column is the tab index,
        // and the row starts at 0 when open or 24 when closed. So tab 1, unselected, reads from
        // (100, 24).
        HighGraphics.drawImage(g, type == VipView.FLAG_OPEN_VIP ? imgMenuText1 : imgMenuText2, x + width / 2, y + height / 2,
                               100 * index, isOpen?0:24, 100, 24, Graphics.HCENTER | Graphics.VCENTER);
    }

    @Override
    public void eventCallback(EventResult event, Object object) {
        if (event.event == 0) {
            if (object == tabLayout) {
                jump(type,event.value);
            }
        }
    }

    public int getSelMenuIndex(){
        return tabLayout.getSelectedID();
    }
    public int getType() {
        return type;
    }
    public void openVip(){
        if(type==VipView.FLAG_OPEN_VIP){
            vipContent.eventCall(0);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        tabLayout.pointerDragged(x, y);
        vipContent.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // Both children see the press before the Control itself and their results are ignored, so
        // the return value is the superclass's.
        tabLayout.pointerPressed(x, y);
        vipContent.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        tabLayout.pointerReleased(x, y);
        vipContent.pointerReleased(x, y);
    }

    /**
     * Resetting to tab 0 is what swaps the content to match the new type.
     */
    public void setType(int type) {
        this.type = type;
        jump(type, 0);
    }
}
