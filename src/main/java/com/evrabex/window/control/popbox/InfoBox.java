package com.evrabex.window.control.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * A box with a row of buttons: btnLayout draws its items through this box (drawLayoutItem) and
 * reports their taps to it (eventCallback). init(flag) sets the rectangle (initRect) and then the
 * buttons (initBtn). The subclass hands the pointer calls to btnLayout itself.
 */
public abstract class InfoBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	protected ButtonLayout btnLayout;
	protected byte flag;

	public InfoBox() {
		super();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
	}

	/** Lays the box out: initRect(), then initBtn(). */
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
}
