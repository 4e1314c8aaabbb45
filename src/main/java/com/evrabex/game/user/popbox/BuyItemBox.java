/*
 * Builds the box and four buttons positioned from its rect. eventCallback turns button taps into
 * count changes, a purchase or closing. draw shows the total price of count units and the count
 * between the - and + buttons. A purchase only sends the request and closes the box; the reply is
 * not awaited here.
 */
package com.evrabex.game.user.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Buys a store item at its first price: the player sets the count with - and +, and buy sends
 * the purchase (the reply comes to ItemHandler.buyItemEnable); buy and close both close the box,
 * which reports EventResult(1) to the callback.
 */
public class BuyItemBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	/**
	 * This is the count limit when the item's own maxCount is 0 or less.
	 */
	private static final int MAX_COUNT = 99;

	protected StoreItemVo iv;
	protected int count = 1;
	private ButtonLayout btnLayout;

	public BuyItemBox(StoreItemVo iv, IEventCallback callback) {
		this.iv = iv;
		setIEventCallback(callback);
		setBoxRectangle(240, 120, 320, 240);
		// This is called before the buttons are added, because they are placed from rect.
		getRect();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 0 minus, 1 plus, 2 buy, 3 close
		btnLayout.addItem(rect.x + 60, rect.y + 120, 40, 36);
		btnLayout.addItem(rect.x + 220, rect.y + 120, 40, 36);
		btnLayout.addItem(rect.x + 40, rect.y + 180, 110, 40);
		btnLayout.addItem(rect.x + 170, rect.y + 180, 110, 40);
	}

	/** Unit price of the first price row. */
	protected int getPrice() {
		// Row 0 holds {pay type, unit price}; null or empty prices give 0. For example, prices
		// {{t, 50}} with count 3 shows 150 in draw.
		return iv.prices == null || iv.prices.length == 0 ? 0 : iv.prices[0][1];
	}

	/** Sends the purchase. */
	protected void buy() {
		WaitingShow.show();
		// The reply flag is cleared before sending, so a later true means this purchase was
		// answered.
		ConnPool.getItemHandler().buyItemEnable = false;
		// The pay type from prices[0][0] goes with the item id and count, each as a byte, and is 0
		// when there are no prices.
		ConnPool.getItemHandler().reqBuyItem(iv.ID, (byte) count,
				(byte) (iv.prices == null || iv.prices.length == 0 ? 0 : iv.prices[0][0]));
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source != btnLayout || result.event != 0) {
			return;
		}
		switch (result.value) {
		case 0:
			// The count never drops below 1.
			if (count > 1) {
				count--;
			}
			break;
		case 1:
			// If maxCount is 0, the limit is 99; if maxCount is 5, + stops at 5.
			int max = iv.maxCount > 0 ? iv.maxCount : MAX_COUNT;
			if (count < max) {
				count++;
			}
			break;
		case 2:
			// The request is sent before the box closes; the waiting indicator shown in buy stays
			// up after the box is gone.
			buy();
			closeBox();
			break;
		case 3:
			closeBox();
			break;
		default:
			break;
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, rect.h, 0x12304C);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, 3, 0x6FC3F5);
		HighGraphics.drawString(g, iv.getItemBase().getName(), rect.x + rect.w / 2, rect.y + 12, Graphics.HCENTER, 0xFFE400);
		iv.draw(g, rect.x + 50, rect.y + 70, true);
		// An int plus a String concatenates, so price 50 and count 3 draw "150" followed by
		// payStr.
		HighGraphics.drawString(g, getPrice() * count + iv.payStr, rect.x + 100, rect.y + 60, Graphics.LEFT, 0xFFFFFF);
		HighGraphics.drawString(g, "" + count, rect.x + rect.w / 2, rect.y + 128, Graphics.HCENTER, 0xFFFFFF);
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		String s;
		switch (index) {
		case 0:
			s = "-";
			break;
		case 1:
			s = "+";
			break;
		case 2:
			s = Strings.getString(R.string.btn_sure);
			break;
		default:
			s = "X";
			break;
		}
		HighGraphics.drawButton(g, s, x, y, w, h, focus ? 0x2F7FB8 : 0x1B4E78);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		// The buttons see every press, but true is returned only when the press lies inside the
		// box.
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
