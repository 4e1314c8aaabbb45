package com.evrabex.welcome.main;

import com.evrabex.common.EventResult;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * Slide animation of the login panel (the account and password fields). The panel drops in from
 * above as soon as the animation is made; it reports event (0, 0) when it is in place, and after
 * setClose() it rises away and reports event (0, 1) when it is gone.
 */
public class EditAnimi extends Control {
	/** How far above its place the panel starts and ends, in pixels. */
	private static final int START_Y = -360;

	private int updateY = START_Y;
	private int speed = 60;
	private boolean opened;
	private boolean closing;
	private boolean closed;

	/** True while the panel stands still in place. */
	public boolean canPress() {
		return opened && !closing;
	}

	/** True once the panel has risen away after setClose(). */
	public boolean getCloseState() {
		return closed;
	}

	/** Starts the rise away; event (0, 1) follows when it ends. */
	public void setClose() {
		if (!closing) {
			closing = true;
			speed = 20;
		}
	}

	/** The offset to add to the y of everything on the panel. */
	public int getUpdateY() {
		return updateY;
	}

	@Override
	public void doing() {
		if (closing) {
			if (!closed) {
				updateY -= speed;
				speed += 10;
				if (updateY <= START_Y) {
					updateY = START_Y;
					closed = true;
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0, 1), this);
					}
				}
			}
		} else if (!opened) {
			// Falls slower each tick and stops at its place.
			updateY += speed;
			if (speed > 15) {
				speed -= 5;
			}
			if (updateY >= 0) {
				updateY = 0;
				opened = true;
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0, 0), this);
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
	}
}
