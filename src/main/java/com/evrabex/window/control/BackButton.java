package com.evrabex.window.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The back button in the top-right corner of a full screen. A press on it and its release on it
 * report event 0 to the IEventCallback; each pointer call returns true when the button takes it.
 */
public class BackButton {

	private final Rectangle rect = new Rectangle(700, 0, 100, 100);
	private Image img;
	private IEventCallback eventCallback;
	private boolean pressed;
	private boolean focus;

	public BackButton() {
		img = ImagesUtil.createImage(R.drawable.as_back_btn);
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Draws the button; the image holds two frames side by side, normal and pressed. */
	public void draw(Graphics g) {
		if (img == null) {
			return;
		}
		int fw = img.getWidth() / 2;
		g.drawRegion(img, focus ? fw : 0, 0, fw, img.getHeight(), 0, rect.x + rect.w, rect.y,
				Graphics.TOP | Graphics.RIGHT);
	}

	public boolean pointerPressed(int x, int y) {
		pressed = Rectangle.isIn(x, y, rect);
		focus = pressed;
		return pressed;
	}

	public boolean pointerDragged(int x, int y) {
		if (pressed) {
			focus = Rectangle.isIn(x, y, rect);
		}
		return pressed;
	}

	public boolean pointerReleased(int x, int y) {
		if (!pressed) {
			return false;
		}
		pressed = false;
		focus = false;
		if (Rectangle.isIn(x, y, rect) && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0), this);
		}
		return true;
	}

	public void destroy() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}
