package com.evrabex.game.square.set;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A choice in the settings: a row of radio buttons at (x, y), the given number of them, the given
 * distance apart. Tapping one selects it and reports event 0 with its position.
 */
public class RadioChange extends Control {

	private static final int SIZE = 40;

	/** Distance between two buttons. */
	private int step;
	private int count;

	private int x;
	private int y;
	private byte state;
	private int pressIndex = -1;
	private Image radio;

	protected RadioChange(int x, int y, byte state, int step, int count) {
		this.x = x;
		this.y = y;
		this.state = state;
		this.step = step;
		this.count = count;
		setRect(x, y, step * count, SIZE);
		radio = ImagesUtil.createImage(R.drawable.radio_01);
	}

	private int indexAt(int px, int py) {
		for (int i = 0; i < count; i++) {
			if (Rectangle.isIn(px, py, x + i * step, y - 5, step - 5, SIZE)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		int w = radio.getWidth() / 2;
		for (int i = 0; i < count; i++) {
			// The radio image holds the off frame on the left and the on frame on the right.
			HighGraphics.drawImage(g, radio, x + i * step, y, i == state ? w : 0, 0, w, radio.getHeight());
		}
	}

	@Override
	public boolean pointerPressed(int px, int py) {
		pressIndex = indexAt(px, py);
		return pressIndex != -1;
	}

	@Override
	public void pointerReleased(int px, int py) {
		int index = indexAt(px, py);
		if (index != -1 && index == pressIndex) {
			state = (byte) index;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, index), this);
			}
		}
		pressIndex = -1;
	}

	@Override
	public void destroy() {
		if (radio != null) {
			radio.recycle();
			radio = null;
		}
	}
}
