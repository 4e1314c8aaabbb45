package com.evrabex.window.control.popbox;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box about one item, with buttons (an InfoBox). The button images are shared by every item box.
 * The subclass hands the pointer calls to btnLayout itself.
 */
public abstract class ItemBox extends InfoBox implements ILayoutBackground {

	/** Button background, two states stacked (normal above, pressed below). */
	protected static Image imgBtnBg1;
	/** Button background drawn under the button text. */
	protected static Image imgBtnBg2;
	/** Close button, two frames side by side (normal, pressed). */
	protected static Image imgBtnClose;

	public ItemBox() {
		super();
		if (imgBtnBg1 == null) {
			imgBtnBg1 = ImagesUtil.createImage(R.drawable.btn_2t_green);
			imgBtnBg2 = ImagesUtil.createImage(R.drawable.btn_2t_green);
			imgBtnClose = ImagesUtil.createImage(R.drawable.box_close);
		}
	}

	/** As the background of a layout (ILayoutBackground), the box draws its own background. */
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		drawBackground(g);
	}
}
