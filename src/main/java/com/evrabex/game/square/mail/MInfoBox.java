/*
 * Shows a fixed 300 x 250 box at (250, 110). init must be called once before the box is used,
 * because it adds both buttons; without it the box has none. A button tap destroys the box and
 * then passes the owner either the action with its value or the close event. canClick changes both
 * the look and the result: when false, the action button is grey, the level line is red, and
 * action taps are dropped.
 */
package com.evrabex.game.square.mail;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Box showing one item (icon, name, count, the rank level it needs) with an action button
 * labelled btnText. The action reports event 0 with the value given to init(); the close button
 * reports event 1. Either closes the box. setCanClick(false) greys the action out.
 */
public class MInfoBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	private static final int X = 250;
	private static final int Y = 110;
	private static final int W = 300;
	private static final int H = 250;

	private ItemValue itemValue;
	private String btnText;
	private byte btnValue;
	private boolean canClick = true;
	private ButtonLayout btnLayout;
	private Image btn_2t_green;
	private Image box_close_2;

	public MInfoBox(ItemValue itemValue, String btnText) {
		this.itemValue = itemValue;
		this.btnText = btnText;
		setBoxRectangle(X, Y, W, H);
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		box_close_2 = ImagesUtil.createImage(R.drawable.box_close_2);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Sets the value the action button reports and lays out the buttons. */
	public void init(byte btnValue) {
		this.btnValue = btnValue;
		// Item 0 is the close button, a 50 x 50 area in the box's top-right corner. Item 1 is the
		// action button, so eventCallback reads layout value 1 as the action.
		btnLayout.addItem(X + W - 50, Y, 50, 50);
		// Centres the action button and puts it 60 pixels above the box's bottom. Example: a
		// 160-wide image gives x = 250 + 150 − 80 = 320 and y = 110 + 250 − 60 = 300.
		btnLayout.addItem(X + W / 2 - btn_2t_green.getWidth() / 2, Y + H - 60, btn_2t_green.getWidth(),
				btn_2t_green.getHeight() / 2);
	}

	public ItemValue getItemValue() {
		return itemValue;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	@Override
	public void draw(Graphics g) {
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7f);
		boxes.draw(g, (byte) 54, X, Y, W, H);
		// The inner panel stops 70 pixels above the box's bottom, which leaves room for the action
		// button.
		boxes.draw(g, (byte) 56, X + 10, Y + 50, W - 20, H - 120);
		HighGraphics.clipGame(g);
		itemValue.draw(g, X + 60, Y + 95, true);
		HighGraphics.drawString(g, itemValue.getItemBase().getName(), X + 110, Y + 70, 0xFFFFFF);
		HighGraphics.drawString(g, "x" + itemValue.getCount(), X + 110, Y + 95, 0xFFFFFF);
		// The level line turns red when the action is disabled.
		HighGraphics.drawString(g, "Lv " + itemValue.getItemBase().getHonorLevelDemand(), X + 110, Y + 120,
				canClick ? 0xFFFFFF : 0xFF4040);
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == 0) {
			HighGraphics.drawImage(g, box_close_2, x + w + 2, y, selected ? 45 : 10, 11, 35, 32, 24);
		} else if (canClick) {
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
			UIUtil.drawTraceString(g, btnText, 0, x + w / 2, y + h / 2 - 10, 0xFFFFFF, 0x203B0E, 1);
		} else {
			// When disabled, the button is drawn grey from the normal upper half only, so it shows
			// no pressed state.
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, 0, w, h, 0, UIUtil.getGrayPaint());
			UIUtil.drawTraceString(g, btnText, 0, x + w / 2, y + h / 2 - 10, 0xC0C0C0, 0x404040, 1);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source != btnLayout || result.event != 0) {
			return;
		}
		// A tap on a disabled action does nothing, and the box stays open.
		if (result.value == 1 && !canClick) {
			return;
		}
		// The callback is kept in a local before destroy(), so the call below does not depend on
		// what destroy() leaves in the field.
		IEventCallback callback = eventCallback;
		// Layout value 1, the action, becomes event 0 with btnValue, and layout value 0, the close
		// button, becomes event 1.
		EventResult out = result.value == 1 ? new EventResult(0, btnValue) : new EventResult(1);
		// Frees the box and takes down its TipActivity before the owner hears of it.
		destroy();
		if (callback != null) {
			callback.eventCallback(out, this);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		// The press counts as taken when it lands inside the box, whether or not it hits a button.
		return Rectangle.isIn(x, y, X, Y, W, H);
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
		super.destroy();
		// The image doubles as a flag, so the cleanup runs once even when the owner destroys the
		// box again after eventCallback has already done so.
		if (btn_2t_green != null) {
			btnLayout.removeALl();
			boxes.destroyBoxPop2();
			boxes.destroyBoxQ4();
			btn_2t_green.recycle();
			btn_2t_green = null;
			box_close_2.recycle();
			box_close_2 = null;
		}
	}
}
