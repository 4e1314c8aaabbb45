/*
 * Pops up a VIP box centred on an 800x480 screen; its layout comes from the UIEditor file
 * "/ui/vip_re". The class serves as its own callback for editor widgets, image widgets and
 * buttons. The progress bar, level labels and next-level cost are read from the VipData singleton
 * on every frame. The constructor asks the server for VIP data. There are five buttons, and any
 * press closes the box: button 0 opens the VIP view, and the others open the channel's payment
 * screen.
 */
package com.evrabex.game.square.activity;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RechargeVip extends PopBox implements IEventCallback, IDrawUIEditor, IAbsoluteLayoutItem, IDrawImageWidget {

	/**
	 * Field initializers run before the constructor body, so these images exist when ue.initImages
	 * is called.
	 */
	private Image imgBgTop = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
	private Image imgVipText = ImagesUtil.createImage(R.drawable.firtpay_font);
	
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
	private UIEditor ue = new UIEditor("/ui/vip_re", this);
	private ButtonLayout btnLayout;
	
	public RechargeVip() {
		// Button images such as imgBtn4tbg2, btn_wave and imgVipBtn are not passed to the editor;
		// drawLayoutItem draws them itself.
		ue.initImages(new Image[]{imgVipText, imgBgTop, imgVipReText, imgBg2, imgTitleBg, imgLineBg, imgExpBg,imgBg3, imgVipBtnBg});
		ue.setDrawImageWidget(this);
		// boxes is inherited from PopBox. Its two box image sets are loaded here and released in
		// destroy().
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();

		rectW = 582;
		rectH = 407;
		// Centres the box: 400 - 582/2 = 109, and 240 - 407/2 = 240 - 203 = 37 (integer division).
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
		// The order of addItem calls gives each layoutId and eventResult.value. 0 and 1 take the
		// rectangles of editor widgets 15 and 16. 2, 3 and 4 are the fixed tier buttons drawn as
		// VIP 8, 6 and 3.
		btnLayout.addItem(ue.getRectWidget(15).getRectangle());
		btnLayout.addItem(ue.getRectWidget(16).getRectangle());
		btnLayout.addItem(59,222,156,78);
		btnLayout.addItem(238, 222, 149, 78);
		btnLayout.addItem(409, 222, 105, 78);
		// The draw methods read VipData on every frame, so the values they show change as VipData
		// changes.
		ConnPool.getItemHandler().reqVipData();
	}
	
	@Override
	public void destroy() {
		super.destroy();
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
		imgVipBtn = null ;
		imgVipNum.recycle();
		imgVipNum = null;
		boxes.destroyBoxImg24();
		boxes.destroyBoxImg27();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// The editor content is drawn at the box origin after PopBox's frame, and the buttons are
		// drawn last so they sit on top.
		ue.draw(g, rectX, rectY);
		btnLayout.draw(g);
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
	}
	
	
	@Override
	public void drawImageWidget(Graphics g, ImageWidget imageWidget, int x, int y) {
		ImageModule mod = imageWidget.module;
		if (imageWidget.key == 10) {//Vip经验
			// Fill fraction = current / next experience. For example, 300/1200 gives 0.25, so the
			// bar is clipped to a quarter of clipW; the cast to int truncates.
			float per = 1.0f * VipData.getInstance().vipCurExp / VipData.getInstance().vipNextExp;
			imageWidget.draw(g, x, y,imageWidget.scale, mod.clipX, mod.clipY, (int) (per * mod.clipW), mod.clipH, imageWidget.rotate);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, "Lv" + (int) VipData.getInstance().vipLevel, 0, x - 15, y, 0xfdd367, 0x573e2a, 8);
			// The next-level label is drawn only below level 9, so level 9 shows the current level
			// alone.
			if(VipData.getInstance().vipLevel < 9){
				UIUtil.drawTraceString(g, "Lv" + (VipData.getInstance().vipLevel + 1), 0, x + imageWidget.module.clipW + 15, y, 0xfdd367, 0x573e2a);
			}
			UIUtil.drawTraceString(g, VipData.getInstance().vipCurExp + "/" + VipData.getInstance().vipNextExp, 0, x + mod.clipW  / 2, y + mod.clipH / 2 - 11, 0xffffff, 0x600001, 1);
			g.setTextBold(false);
		}else if(imageWidget.key == 6){
			// Widget 6 is also hidden once level 9 is reached.
			if(VipData.getInstance().vipLevel < 9){
				imageWidget.draw(g, x, y,imageWidget.scale, mod.clipX, mod.clipY, mod.clipW, mod.clipH, imageWidget.rotate);
			}
		}else {
			imageWidget.draw(g, x, y,imageWidget.scale, mod.clipX, mod.clipY, mod.clipW, mod.clipH, imageWidget.rotate);
			if (imageWidget.key == 20) {
				// Widget 20 draws a badge centred on the widget, using HeroData's level and VIP
				// flag rather than VipData's.
				ImagesUtil.drawVipLevel(g, mod.clipW / 2 + x, mod.clipH / 2 + y, HeroData.getInstance().vipLevel, HeroData.getInstance().isVip);
			}
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int layoutId, int x, int y, int w, int h, boolean select) {
		switch (layoutId) {
		case 0:
			HighGraphics.drawImage(g, imgBtn4tbg2, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
			// btn_wave stacks its frames: the top half is idle and the bottom half is pressed.
			// firpay_btnfont is cut into 104x29 cells: column 0 for this button, row 29 when
			// pressed.
			HighGraphics.drawImage(g, btn_wave, x + w / 2, y + h / 2, 0, select ? btn_wave.getHeight() / 2 : 0, btn_wave.getWidth(), btn_wave.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			HighGraphics.drawImage(g, firpay_btnfont, x + w / 2, y + h / 2, 0, select ? 29 : 0, 104, 29, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtn4tbg2, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
			// btn_pink's frames sit side by side; its label cell is column 104 of firpay_btnfont.
			HighGraphics.drawImage(g, btn_pink, x + w / 2, y + h / 2, select ? btn_pink.getWidth() / 2 : 0, 0, btn_pink.getWidth() / 2, btn_pink.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
			HighGraphics.drawImage(g, firpay_btnfont, x + w / 2, y + h / 2, 104, select ? 29 : 0, 104, 29, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 2://8
			// imgVipBtn is one strip with columns at 0, 194 and 369 (widths 194, 175 and 137;
			// 0+194 = 194 and 194+175 = 369). Row 0 is pressed and row 114 is idle.
			HighGraphics.drawImage(g, imgVipBtn, x + w / 2, y + h / 2 , 0, select ? 0 : 114, 194, 114,  Graphics.HCENTER | Graphics.VCENTER);
			ImagesUtil.drawVipLevel(g, x + 35, h / 2 + y, 8, true);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, "Vip 8", 0, x + 102, y + 12, 0xffffff, 0x901300, 1);
			g.setTextBold(false);
			ImagesUtil.drawWealth(g, x + 110, y + 53, x + 66, y + 53, 0, 5000);
			break;
		case 3://6
			HighGraphics.drawImage(g, imgVipBtn, x + w / 2, y + h / 2 , 194, select ? 0 : 114, 175, 114,  Graphics.HCENTER | Graphics.VCENTER);
			ImagesUtil.drawVipLevel(g, x + 35, h / 2 + y, 6, true);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, "Vip 6", 0, x + 100, y + 12, 0xffffff, 0x9b4600, 1);
			g.setTextBold(false);
			ImagesUtil.drawWealth(g, x + 108, y + 53, x + 64, y + 53, 0, 1000);
			break;
		case 4://3
			HighGraphics.drawImage(g, imgVipBtn, x + w / 2, y + h / 2 , 369, select ? 0 : 114, 137, 114,  Graphics.HCENTER | Graphics.VCENTER);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, "Vip 3", 0, x + w / 2, y + 12, 0xffffff, 0x9b4600, 1);
			g.setTextBold(false);
			ImagesUtil.drawWealth(g, x + 55, y + 53, x + 20, y + 53, 0, 100);
			break;
		}
	}
	
	
	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch (key) {
		case 2:
			// Insets the frame 4 px on each side, so 8 px comes off the width; key 21 below insets
			// 2 px per side.
			boxes.draw(g, (byte) 49, x + 4, y, w - 8, h);
			break;
		case 21:
			boxes.draw(g, (byte) 52, x + 2, y, w - 4, h);
			break;
		case 18:
			if(VipData.getInstance().vipLevel < 9){
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g, VipData.getInstance().coinUpdate + "", x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xf6ff);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			break;
		case 19:
			if(VipData.getInstance().vipLevel < 9){
				int vipLevel = VipData.getInstance().vipLevel + 1;
				// imgVipNum holds 18x21 digit cells, and the column is chosen by the next level.
				// For example, level 3 gives a next level of 4, so x = 72.
				HighGraphics.drawImage(g, imgVipNum, x + w / 2, y + h / 2, 18 * vipLevel, 0, 18, 21, Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		}
	}
	
	@Override
	public void eventCallback(EventResult eventResult, Object obj) {
		// The parent is read before closeBox() so the chosen screen can be shown on it after the
		// box closes.
		Activity mainActiv = activity.getParent();
		if(eventResult.event == 0 && obj == btnLayout){
			// Every press event closes the box first. Value 0 then opens the VIP view, and values
			// 1 to 4 open the payment screen.
			closeBox();
			if(eventResult.value == 0){
				mainActiv.show(new TipActivity(new VipView(), null));
			}else if(eventResult.value > 0){
				FactoryChannel.showPay(mainActiv);
			}
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);	
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// The layout sees the press before PopBox, and PopBox's result is what gets returned.
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
}
