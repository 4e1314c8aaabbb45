package com.evrabex.welcome.main;

import com.evrabex.common.EventResult;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * Slide animation of a screen's menu buttons. After setCanStart() the buttons rise from below the
 * screen into place (getUpdateY() goes from START_Y down to 0); setClose() drops them out again and
 * reports event 0 to the callback when they are gone. Buttons take presses only while in place.
 */
public class MenuAnimi extends Control {
	/** How far below their place the buttons start and end, in pixels. */
	private static final int START_Y = 200;

	private int updateY = START_Y;
	private int speed;
	private boolean started;
	private boolean closing;
	private boolean closed;

	/** Starts the rise into place. */
	public void setCanStart() {
		started = true;
		closing = false;
		closed = false;
		speed = 40;
	}

	/** Starts the drop out of the screen; event 0 follows when it ends. */
	public void setClose() {
		if (!closing) {
			closing = true;
			speed = 10;
		}
	}

	/** True while the buttons stand still in place. */
	public boolean canPress() {
		return started && !closing && updateY == 0;
	}

	public boolean getCloseState() {
		return closed;
	}

	/** The offset to add to the y of every button drawn. */
	public int getUpdateY() {
		return updateY;
	}

	@Override
	public void doing() {
		if (closing) {
			if (!closed) {
				// Falls faster each tick: 10, 20, 30 ...
				updateY += speed;
				speed += 10;
				if (updateY >= START_Y) {
					updateY = START_Y;
					closed = true;
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0), this);
					}
				}
			}
		} else if (started && updateY > 0) {
			// Rises slower each tick (40, 35, 30 ...) and stops at its place.
			updateY -= speed;
			if (speed > 10) {
				speed -= 5;
			}
			if (updateY < 0) {
				updateY = 0;
			}
		}
	}

	@Override
	public void draw(Graphics g) {
	}
}
