package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Asks for a number: a title, the value between minus and plus buttons (held, they keep
 * stepping), a confirm and a close button. Confirm reports event 0 with the value and leaves the
 * box open (the receiver destroys it once it takes the value); close reports event 1. The value
 * stays within the minimum (1 unless set) and the maximum.
 */
public class NumberInputBox extends PopBox {

	private static final int ID_MINUS = 0;
	private static final int ID_PLUS = 1;
	private static final int ID_OK = 2;
	private static final int ID_CLOSE = 3;

	private final String title;
	private int value;
	private int minValue = 1;
	private int maxValue = 99999999;
	private final ButtonLayout btnLayout;
	/** Ticks a minus or plus button has been held, for the repeat. */
	private int holdTicks;
	private boolean destroyed;

	public NumberInputBox(int value, String title) {
		super();
		this.value = value;
		this.title = title == null ? "" : title;
		setBoxRectangle(220, 120, 360, 230);
		btnLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
				switch (index) {
				case ID_MINUS:
					drawButton(g, x, y, w, h, "-", focus);
					break;
				case ID_PLUS:
					drawButton(g, x, y, w, h, "+", focus);
					break;
				case ID_OK:
					drawButton(g, x, y, w, h, Strings.getString(R.string.btn_sure), focus);
					break;
				case ID_CLOSE:
					drawButton(g, x, y, w, h, "X", focus);
					break;
				}
			}
		});
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
		btnLayout.addItem(40, 80, 50, 44);
		btnLayout.addItem(rectW - 90, 80, 50, 44);
		btnLayout.addItem(rectW / 2 - 60, rectH - 64, 120, 44);
		btnLayout.addItem(rectW - 44, 4, 40, 36);
		btnLayout.setIEventCallback(new IEventCallback() {
			@Override
			public void eventCallback(EventResult result, Object source) {
				onButton(result.value);
			}
		});
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setValue(value);
	}

	private void setValue(int v) {
		value = Math.max(minValue, Math.min(maxValue, v));
	}

	private void onButton(int id) {
		switch (id) {
		case ID_MINUS:
			if (holdTicks <= 10) {
				setValue(value - 1);
			}
			break;
		case ID_PLUS:
			if (holdTicks <= 10) {
				setValue(value + 1);
			}
			break;
		case ID_OK:
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, value), this);
			}
			break;
		case ID_CLOSE:
			closeBox();
			break;
		}
	}

	@Override
	public void doing() {
		// A minus or plus held for more than ten ticks steps once a tick.
		if (btnLayout.isPressed()) {
			holdTicks++;
			if (holdTicks > 10) {
				if (pressedId == ID_MINUS) {
					setValue(value - 1);
				} else if (pressedId == ID_PLUS) {
					setValue(value + 1);
				}
			}
		}
	}

	private int pressedId = -1;

	@Override
	public void draw(Graphics g) {
		if (destroyed) {
			return;
		}
		super.draw(g);
		drawFrame(g, rectX, rectY, rectW, rectH);
		g.setFont(SimpleUtil.SMALL_FONT);
		g.setColor(0xffffff);
		g.drawString(title, rectX + rectW / 2, rectY + 40, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x000000);
		g.fillRect(rectX + 100, rectY + 82, rectW - 200, 40);
		g.setColor(0xd8b860);
		g.drawRoundRect(rectX + 100, rectY + 82, rectW - 200, 40, 4, 4);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		g.setColor(0xffffff);
		g.drawString(String.valueOf(value), rectX + rectW / 2, rectY + 102, Graphics.HCENTER | Graphics.VCENTER);
		btnLayout.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		holdTicks = 0;
		btnLayout.pointerPressed(x, y);
		pressedId = btnLayout.isPressed() ? btnLayout.getItemAt(x, y) : -1;
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		holdTicks = 0;
		pressedId = -1;
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyed = true;
	}
}
