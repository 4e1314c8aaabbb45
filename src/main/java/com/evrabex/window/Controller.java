package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * Root of a chain of screens: show(a) puts a first in the chain. doing() ticks every screen of the
 * chain from the first down, and paint() and the pointer and key calls go to the last one
 * (getTop()). A Controller within the chain handles the part of the chain below it, so controllers
 * nest: the main controller holds the welcome or game controller, which holds the screens. A
 * subclass that overrides these calls and still wants its screens handled calls super.
 * <p>
 * The root controller (one with no parent) also ticks and draws the overlays shared by all screens:
 * the MessageManager's messages and the WaitingShow, which takes the pointer while it shows.
 */
public abstract class Controller extends Activity {

	private boolean painting;

	@Override
	public void init() {
	}

	/** Shows c again as the child, without initialising it, and resumes it. */
	public void resume(Controller c) {
		if (c == null) {
			return;
		}
		child = c;
		c.parent = this;
		c.resume();
	}

	/** The screen that paints and takes input: the last of the chain, or a nested controller. */
	public Activity getTop() {
		Activity a = child;
		if (a == null) {
			return null;
		}
		while (a.child != null && !(a instanceof Controller)) {
			a = a.child;
		}
		return a;
	}

	private boolean isRoot() {
		return parent == null;
	}

	@Override
	public void doing() {
		Activity a = child;
		while (a != null) {
			a.doing();
			if (a instanceof Controller) {
				break;
			}
			// A screen that closed or replaced itself has no child left, so the walk ends there.
			a = a.child;
		}
		if (isRoot()) {
			MessageManager.getInstance().doing();
			WaitingShow.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		// A popup shown right on this controller paints its parent, which is this controller;
		// beneath the popup there is then nothing more of the chain to paint.
		if (painting) {
			return;
		}
		painting = true;
		try {
			Activity a = getTop();
			if (a != null) {
				a.paint(g);
			}
			if (isRoot()) {
				g.setClip(0, 0, 800, 480);
				MessageManager.getInstance().draw(g);
				WaitingShow.draw(g);
			}
		} finally {
			painting = false;
		}
	}

	private Activity inputTarget() {
		if (isRoot() && WaitingShow.isShowing()) {
			return null;
		}
		return getTop();
	}

	@Override
	public void pointerPressed(int x, int y) {
		Activity a = inputTarget();
		if (a != null) {
			a.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		Activity a = inputTarget();
		if (a != null) {
			a.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		Activity a = inputTarget();
		if (a != null) {
			a.pointerReleased(x, y);
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		Activity a = inputTarget();
		if (a != null) {
			a.keyPressed(keyCode);
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		Activity a = inputTarget();
		if (a != null) {
			a.keyReleased(keyCode);
		}
	}
}
