package com.evrabex.window.control.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box about one item, with buttons: btnLayout draws its items through this box and reports their
 * taps to it. init(flag) sets the rectangle (initRect) and then the buttons (initBtn). The button
 * images are shared by every item box. The subclass hands the pointer calls to btnLayout itself.
 */
public abstract class ItemBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback, ILayoutBackground {

	/** Button background, two states stacked (normal above, pressed below). */
	protected static Image imgBtnBg1;
	/** Button background drawn under the button text. */
	protected static Image imgBtnBg2;
	/** Close button, two frames side by side (normal, pressed). */
	protected static Image imgBtnClose;

	protected ButtonLayout btnLayout;
	protected byte flag;

	public ItemBox() {
		super();
		if (imgBtnBg1 == null) {
			imgBtnBg1 = ImagesUtil.createImage(R.drawable.btn_2t_green);
			imgBtnBg2 = ImagesUtil.createImage(R.drawable.btn_2t_green);
			imgBtnClose = ImagesUtil.createImage(R.drawable.box_close);
		}
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
	}

	/** Lays the box out for the given flag: initRect(), then initBtn(). */
	public void init(byte flag) {
		this.flag = flag;
		btnLayout.removeALl();
		initRect();
		initBtn();
	}

	/** Dims the screen and draws the box's frame. */
	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		drawFrame(g, rectX, rectY, rectW, rectH);
	}

	/** As the background of a layout (ILayoutBackground), the box draws its own background. */
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		drawBackground(g);
	}
}
