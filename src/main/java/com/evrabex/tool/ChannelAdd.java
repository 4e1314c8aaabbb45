package com.evrabex.tool;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A column of login type buttons on the login screen, one per name that the channel adds. A tap
 * on button i sends EventResult(0, i) to the callback; pressIndex keeps the chosen one.
 */
public class ChannelAdd {
	private static final int BTN_W = 120;
	private static final int BTN_H = 36;
	private static final int BTN_GAP = 8;

	/** Index of the chosen button. */
	public static int pressIndex;

	private final int x;
	private final int y;
	private final ArrayList<String> channelName = new ArrayList<String>();
	private IEventCallback callback;
	private int downIndex = -1;

	public ChannelAdd(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Adds a button with the given name. */
	public void addChannel(String name) {
		channelName.add(name);
	}

	public void setCallback(IEventCallback callback) {
		this.callback = callback;
	}

	public ArrayList<String> getChannelName() {
		return channelName;
	}

	private int indexAt(int px, int py) {
		for (int i = 0; i < channelName.size(); i++) {
			if (Rectangle.isIn(px, py, x, y + i * (BTN_H + BTN_GAP), BTN_W, BTN_H)) {
				return i;
			}
		}
		return -1;
	}

	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < channelName.size(); i++) {
			int by = y + i * (BTN_H + BTN_GAP);
			HighGraphics.fillRect(g, x, by, BTN_W, BTN_H, i == pressIndex ? 0x2E9FE7 : 0x333333);
			HighGraphics.drawString(g, channelName.get(i), x + BTN_W / 2, by + BTN_H / 2,
					Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		}
	}

	public void pointerPressed(int px, int py) {
		downIndex = indexAt(px, py);
	}

	public void pointerDragged(int px, int py) {
		if (downIndex != indexAt(px, py)) {
			downIndex = -1;
		}
	}

	public void pointerReleased(int px, int py) {
		int index = indexAt(px, py);
		if (index >= 0 && index == downIndex && callback != null) {
			callback.eventCallback(new EventResult(0, index), this);
		}
		downIndex = -1;
	}

	public void destroy() {
		channelName.clear();
		callback = null;
	}
}
