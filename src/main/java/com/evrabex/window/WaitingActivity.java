package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * A waiting screen over the current one while a reply is awaited: it paints its parent dimmed with
 * the waiting sign over it and takes the pointer, so nothing reaches the screen beneath. Whoever
 * gets the reply closes it (destroy()); the back key closes it too.
 */
public class WaitingActivity extends Activity {

	private int tick;

	@Override
	public void init() {
	}

	@Override
	public void doing() {
		tick++;
	}

	@Override
	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		WaitingShow.drawSign(g, tick);
	}
}
