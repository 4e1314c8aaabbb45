/*
 * Reads the hero's honour, rank level and rank experience from HeroData on every draw, so the
 * panel shows current values without being told of changes. A completed tap on its one button is
 * turned into event 0, value 0 for the owner set with setEventCallback. The button layout covers
 * the whole 800 x 480 screen, so its item is placed in screen coordinates.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The donate panel on the left of the athletics shop: the hero's honour points and rank level,
 * and the donate button (event 0, value 0), which buys honour points.
 */
public class ASDonate extends Control implements IAbsoluteLayoutItem, IEventCallback {

	private ButtonLayout btnLayout;
	private Image btn_2t_green;

	public ASDonate() {
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Centres the button on x 136, the same centre as the texts above it. The image holds two
		// button states stacked, so the item takes half its height; drawLayoutItem picks the half.
		// Example: a 200 x 120 image gives an item at (36, 320), 200 x 60.
		btnLayout.addItem(136 - btn_2t_green.getWidth() / 2, 320, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		HeroData hero = HeroData.getInstance();
		UIUtil.drawTraceString(g, String.valueOf(hero.honor), 0, 136, 120, 0xFFE400, 0x203B0E, 1);
		UIUtil.drawTraceString(g, "Lv " + hero.rankLevel, 0, 136, 170, 0xFFFFFF, 0x203B0E, 1);
		HighGraphics.drawString(g, hero.rankExp + " / " + hero.rankMaxExp, 136, 220, Graphics.HCENTER | Graphics.TOP,
				0xFFFFFF);
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		// Source y 0 is the normal upper half and source y h is the pressed lower half.
		HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
		UIUtil.drawTraceString(g, "+", 0, x + w / 2, y + h / 2 - 10, 0xFFFFFF, 0x203B0E, 1);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// The layout holds only this one item, so any event 0 from it is the donate button and the
		// value is not checked.
		if (source == btnLayout && result.event == 0 && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, 0), this);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		// Whether the press is taken is decided by the base Control; the layout's own answer is
		// not used.
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		btnLayout.removeALl();
		// The null check lets destroy run twice without recycling the image again.
		if (btn_2t_green != null) {
			btn_2t_green.recycle();
			btn_2t_green = null;
		}
	}
}
