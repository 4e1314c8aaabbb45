/*
 * Runs the VIP popup box. A UIEditor layout loaded from "/ui/vip" draws the background and
 * widgets, a VipMenu owns the tabs and content panel, and the inherited btnLayout holds three
 * buttons: type toggle, pay and close. The UIEditor calls back into drawImageWidget and
 * drawUIEditor for widgets that depend on VipData, such as the experience bar and the upgrade
 * cost. Button clicks arrive in eventCallback, which either toggles flag and pushes it to the menu
 * with setType, opens the payment screen, or closes the box.
 */
package com.evrabex.game.user.vip;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipView extends InfoBox implements IDrawUIEditor, IDrawImageWidget{
    public static final byte FLAG_OPEN_VIP  = 0;
    public static final byte FLAG_VIP_INTRO = 1;
    
    private Image            imgVipBtnText      = ImagesUtil.createImage(R.drawable.vip_btn_text);
    private Image            imgBgTop           = ImagesUtil.createImage(R.drawable.vip_re_bg_top);

    private Image imgVipText = ImagesUtil.createImage(R.drawable.vip_texts);
    private Image imgVipReText = ImagesUtil.createImage(R.drawable.vip_re_texts);
    private Image imgBg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
    private Image imgBg3 = ImagesUtil.createImage(R.drawable.s_bg15);
    private Image imgTitleBg = ImagesUtil.createImage(R.drawable.set_bg5);
    private Image imgLineBg = ImagesUtil.createImage(R.drawable.upgrade_text_bg);
    private Image imgExpBg = ImagesUtil.createImage(R.drawable.vip_icos);
    private Image imgVipBtnBg = ImagesUtil.createImage(R.drawable.vip_re_btn_bg);
    private Image btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
    private Image btn_pink = ImagesUtil.createImage(R.drawable.btn_pink);
    private Image firpay_btnfont = ImagesUtil.createImage(R.drawable.firpay_btnfont);
    private Image imgBtn4tbg2 = ImagesUtil.createImage(R.drawable.btn_bg_4t_2);
    private Image imgVipBtn = ImagesUtil.createImage(R.drawable.vip_re_btn);
    private Image imgVipNum = ImagesUtil.createImage(R.drawable.vip_re_num);
    private Image imgBtn4tb = ImagesUtil.createImage(R.drawable.btn_4t_b);
    private Image as_back_btn = ImagesUtil.createImage(R.drawable.box_close);

    protected UIEditor       ue                 = new UIEditor("/ui/vip", this);

    protected VipMenu        vipMenu;
    /**
     * Current menu type; its default of 0 equals FLAG_OPEN_VIP, which matches the menu built in
     * initRect.
     */
    protected byte           flag;
    
    public VipView(){
        super();
        
        ue.setDrawImageWidget(this);
        ue.initImages(new Image[] { imgBgTop, imgVipReText, imgBg2, imgTitleBg, imgLineBg, imgExpBg, imgVipBtnBg, imgVipText });
        boxes.loadBoxImg24();
        boxes.loadBoxImg27();
        VipIntroData.init();
        init(FLAG_OPEN_VIP);
        // The draw callbacks read VipData on every frame, so until the reply to this request
        // arrives they show whatever VipData already holds.
        ConnPool.getItemHandler().reqVipData();
    }
    
    @Override
    public void destroy() {
        // The imgBgTop null check turns a second destroy into a no-op, because the first call
        // nulls imgBgTop along with the other images.
        super.destroy();
        if (imgBgTop != null) {
            imgBgTop.recycle();
            imgBgTop = null;
            imgVipText.recycle();
            imgVipText = null;
            imgVipReText.recycle();
            imgVipReText = null;
            imgBg2.recycle();
            imgBg2 = null;
            imgBg3.recycle();
            imgBg3 = null;
            imgTitleBg.recycle();
            imgTitleBg = null;
            imgLineBg.recycle();
            imgLineBg = null;
            imgExpBg.recycle();
            imgExpBg = null;
            imgVipBtnBg.recycle();
            imgVipBtnBg = null;
            btn_wave.recycle();
            btn_wave = null;
            btn_pink.recycle();
            btn_pink = null;
            firpay_btnfont.recycle();
            firpay_btnfont = null;
            imgBtn4tbg2.recycle();
            imgBtn4tbg2 = null;
            imgVipBtn.recycle();
            imgVipBtn = null;
            imgVipNum.recycle();
            imgVipNum = null;
            imgBtn4tb.recycle();
            imgBtn4tb = null;
            imgVipBtnText.recycle();
            imgVipBtnText = null;
            as_back_btn.recycle();
            as_back_btn = null;
            boxes.destroyBoxImg24();
            boxes.destroyBoxImg27();
            vipMenu.destroy();
        }
    }
    public void init() {
    	
    }
    @Override
    public void doing() {
        vipMenu.doing();
    }
    @Override
    public void draw(Graphics g) {
        // Layers the layout background first, then the tabs and content, then the buttons on top.
        ue.draw(g, rectX, rectY);
        vipMenu.draw(g);
        btnLayout.draw(g);
    }
    @Override
    public void drawImageWidget(Graphics g, ImageWidget widget, int x,
            int y) {
        ImageModule module = widget.module;
        // Key 10 is the experience bar, whose clip width is scaled by current over next
        // experience: 30 of 120 on a 200 px clip draws 50 px.
        if (widget.key == 10) {
            // experience bar, clipped to the current progress
        	float rate = 1f*VipData.getInstance().vipCurExp/VipData.getInstance().vipNextExp;
            widget.draw(g, x, y, widget.scale, module.clipX, module.clipY, (int)(rate * module.clipW), module.clipH, widget.rotate);
            g.setTextBold(true);
            // The current level sits left of the bar. Below level 9 the next level is drawn to its
            // right; at level 9 there is no next label.
            UIUtil.drawTraceString(g, "Lv"+VipData.getInstance().vipLevel, 0, x-15, y, 0xFDD367, 0x573E2A,8);
            if(VipData.getInstance().vipLevel <9){
            	UIUtil.drawTraceString(g, "Lv"+(VipData.getInstance().vipLevel+1), 0, widget.module.clipW+x+15, y, 0xFDD367, 0x573E2A);
            }
            UIUtil.drawTraceString(g, VipData.getInstance().vipCurExp+"/"+VipData.getInstance().vipNextExp, 0, x + module.clipW / 2, (module.clipH / 2) + y-11, 0xffffff,0x600001,1);
            g.setTextBold(false);
        }else if((widget.key != 6 && widget.key != 4)
        		||VipData.getInstance().vipLevel <9){        	
            widget.draw(g, x, y, widget.scale, module.clipX, module.clipY, module.clipW, module.clipH, widget.rotate);

            // Widget 20 also overlays the level badge, read from HeroData rather than VipData.
            if (widget.key == 20) {
            	ImagesUtil.drawVipLevel(g,x+module.clipW/2, y+module.clipH/2, HeroData.getInstance().vipLevel,HeroData.getInstance().isVip);
            }
        }
    }
    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y,
            int width, int height, boolean isOpen) {
    	// Indexes follow the order in which initBtn adds the items: 0 toggles the type, 1 pays, 2
    	// closes.
    	int sx=x+width/2;
    	int sy=y+height/2;    	
        switch (index) {     
            case 0:{
            	HighGraphics.drawImage(g, imgBtn4tbg2, sx, sy, Graphics.HCENTER | Graphics.VCENTER);
            	// This strip holds two frames stacked vertically: the top half is used when closed
            	// and the bottom half when open.
            	HighGraphics.drawImage(g, imgBtn4tb, sx, sy,0, isOpen?imgBtn4tb.getHeight()/2:0, imgBtn4tb.getWidth(), imgBtn4tb.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
            	// The label crop differs by region, and each region has its own offsets for the
            	// open and closed rows.
            	if(Region.isEn()){
            		HighGraphics.drawImage(g, imgVipBtnText, sx, sy, 91, isOpen?28:3, 105, 25,Graphics.HCENTER | Graphics.VCENTER);
            	}else if(Region.isVN()){
            		HighGraphics.drawImage(g, imgVipBtnText, sx, sy, 93, isOpen?25:0, 101, 25,Graphics.HCENTER | Graphics.VCENTER);
            	}else{
            		HighGraphics.drawImage(g, imgVipBtnText, sx, sy, 98, isOpen?25:0, 98, 25,Graphics.HCENTER | Graphics.VCENTER);
            	}
            }
                break;
            case 1:{
            	HighGraphics.drawImage(g, imgBtn4tbg2, sx, sy, Graphics.HCENTER | Graphics.VCENTER);
            	// Here the two frames sit side by side instead: the left half is used when closed
            	// and the right half when open.
            	HighGraphics.drawImage(g, btn_pink, x+width/2, y + height / 2, isOpen?btn_pink.getWidth()/2:0, 0, btn_pink.getWidth()/2, btn_pink.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            	if(Region.isEn()){
            		HighGraphics.drawImage(g, firpay_btnfont, x+width/2, y + height / 2, 111, isOpen?30:0, 112, 26,Graphics.HCENTER | Graphics.VCENTER);
            	}else{
            		HighGraphics.drawImage(g, firpay_btnfont, x+width/2, y + height / 2, 104, isOpen?29:0, 104, 29,Graphics.HCENTER | Graphics.VCENTER);
            	}            	
            }
                break;
            case 2:            	
            	// The close image holds two frames of the item's width side by side. Since initBtn
            	// sets that width to half the image, the open frame starts at the halfway point.
            	HighGraphics.drawImage(g, as_back_btn, x, y, isOpen?width:0,0, width, height);
                break;
        }
    }
    @Override
    public void drawUIEditor(Graphics g, short key, int x, int y, short w,
            short h) {
        switch (key) {
            case 2:
                // Keys 2 and 21 draw framed boxes inset 4 px and 2 px on each side.
                boxes.draw(g, (byte) 49, x + 4, y, w - 8, h);
                break;
            case 21:
                boxes.draw(g, (byte) 52, x + 2, y, w - 4, h);
                break;
            case 18:
            	// The upgrade cost shows only below level 9. It is drawn in the small font, and
            	// the previous font is restored afterwards.
            	if(VipData.getInstance().vipLevel <9){
            		Font oldFont = g.getFont();
            		g.setFont(SimpleUtil.SSMALL_FONT);
                	HighGraphics.drawString(g, ""+VipData.getInstance().coinUpdate, x + w / 2, h / 2 + y-8, 1,0xf6ff);
                	g.setFont(oldFont);
            	}
                break;
            case 19:            	
            	if(VipData.getInstance().vipLevel <9){
            		// Picks an 18 x 21 digit cell for the next level: at level 3 the next level is
            		// 4, read from x = 72.
            		int level = VipData.getInstance().vipLevel+1;
                	HighGraphics.drawImage(g, imgVipNum, w / 2 + x, h / 2 + y, 18*level, 0, 18, 21,Graphics.HCENTER | Graphics.VCENTER);
            	}
                break;
        }
    }

    @Override
    public void eventCallback(EventResult event, Object object) {
        if (object == btnLayout) {
            if (event.event == 0) {
                switch (event.value) {
                    case 0:
                        // Button 0 flips between the two types and resets the menu, so its content
                        // follows.
                        if(flag == VipView.FLAG_OPEN_VIP){
                            flag = VipView.FLAG_VIP_INTRO;
                            vipMenu.setType(flag);
                        }else{
                            flag = VipView.FLAG_OPEN_VIP;
                            vipMenu.setType(flag);
                        }
                        break;
                    case 1:{
                    	// The parent activity is taken before closeBox and passed to the payment
                    	// screen afterwards.
                    	Activity a = activity.getParent();
                    	closeBox();
                    	FactoryChannel.showPay(a);
                    }
                        break;
                    case 2:
                        closeBox();
                        break;
                }
            }
        }
    }
    @Override
    protected void initBtn() {
        // Widgets 15 and 16 of the layout give the toggle and pay areas. Adding them first gives
        // them event values 0 and 1.
        Rectangle rect = ue.getRectWidget(15).getRectangle();
        btnLayout.addItem(rect);

        rect = ue.getRectWidget(16).getRectangle();
        btnLayout.addItem(rect);

        // The close button comes third (value 2), one frame wide, at y 12. Its x is 15 px to the
        // right of where its frame would end flush with the box's right edge.
        btnLayout.addItem(rectW - as_back_btn.getWidth()/2+15,12,  as_back_btn.getWidth()/2, as_back_btn.getHeight());
        
    }
    @Override
    protected void initRect() {
        // Centres a 582 x 407 box on (400, 240): rectX = 400 - 291 = 109 and rectY = 240 - 203 =
        // 37, because 407 / 2 truncates to 203.
        rectW = 582;
        rectH = 407;
        rectX = 400 - rectW / 2;
        rectY = 240 - rectH / 2;
        btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
        // The menu is created here and not in the constructor. doing, draw and the pointer
        // handlers all dereference it, so they depend on this having run.
        vipMenu = new VipMenu(this, FLAG_OPEN_VIP);
    }
    public boolean isVip(){
        return VipData.getInstance().isVip;
    }

    @Override
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        vipMenu.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // The superclass result is returned, but the menu and buttons receive every press
        // regardless of it.
        boolean bool = super.pointerPressed(x, y);
        vipMenu.pointerPressed(x, y);
        btnLayout.pointerPressed(x, y);
        return bool;
    }
    @Override
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        vipMenu.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
    }
    
}
