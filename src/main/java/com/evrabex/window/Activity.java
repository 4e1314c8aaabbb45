package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * A screen. Screens form a chain: show(a) hangs a over this screen as its child, and the chain's
 * root is a Controller. Each tick the Controller calls doing() on every screen of its chain from
 * the root down (so a screen keeps polling its replies while a box or a waiting screen is open over
 * it), and paint() and the pointer and key calls on the last screen only. A screen drawn over
 * another (a popup such as TipActivity) paints its parent itself before drawing over it.
 */
public abstract class Activity {

	/** The screen this one was shown over, or null. */
	protected Activity parent;
	/** The screen shown over this one, or null. */
	protected Activity child;
	/** The Controller whose chain holds this screen, set by show(). */
	protected Controller controller;
	/** A state of the screen, for the screen's own use. */
	protected byte flag;
	/** Set while replace() closes this screen, so the parent is not resumed in between. */
	private boolean replacing;

	/** Called once, when the screen is shown. */
	public abstract void init();

	/** One tick of the screen's work. */
	public abstract void doing();

	/** Draws the screen in 800x480 design coordinates. */
	public abstract void paint(Graphics g);

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/** The back key (4) calls back(). */
	public void keyPressed(int keyCode) {
		if (keyCode == 4) {
			back();
		}
	}

	public void keyReleased(int keyCode) {
	}

	/**
	 * Called when the screen is on top again, after the screen shown over it was closed (for a
	 * Controller: when it is shown again through resume(Controller)).
	 */
	public void resume() {
	}

	/** The back action: closes this screen, so that its parent is on top again. */
	public void back() {
		destroy();
	}

	/**
	 * Shows a over this screen: a becomes the child and is initialised. A child shown before is
	 * only unlinked, not destroyed (its owner may have freed it already).
	 */
	public void show(Activity a) {
		if (a == null) {
			return;
		}
		child = a;
		a.parent = this;
		a.controller = this instanceof Controller ? (Controller) this : controller;
		a.init();
	}

	/** Closes this screen and shows a over its parent in its place. */
	public void replace(Activity a) {
		Activity p = parent;
		replacing = true;
		destroy();
		replacing = false;
		if (p != null) {
			p.show(a);
		}
	}

	/**
	 * Closes this screen: the screens shown over it are destroyed, it is unlinked from its parent,
	 * and the parent screen, on top again, is resumed. Subclasses free their resources and call
	 * super.destroy().
	 */
	public void destroy() {
		Activity c = child;
		child = null;
		if (c != null && c.parent == this) {
			c.destroy();
		}
		if (parent != null && parent.child == this) {
			parent.child = null;
			// A controller's resume() means it is shown again (Controller.resume(Controller)), so
			// only a screen is told that it is on top again.
			if (!replacing && !(parent instanceof Controller)) {
				parent.resume();
			}
		}
	}

	public Activity getParent() {
		return parent;
	}

	public Activity getChild() {
		return child;
	}
}
