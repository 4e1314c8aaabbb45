package com.evrabex.window;

import com.evrabex.common.IEventCallback;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a box (a popup Control) over the current screen: it paints its parent and then the box,
 * ticks the box and hands it the pointer calls, and nothing reaches the screen beneath. The box's
 * events go to the given IEventCallback (the box keeps its own when none is given). Closing the
 * TipActivity destroys the box; a PopBox closes its TipActivity when it is closed or destroyed.
 * The back key closes the box as its close button would.
 */
public class TipActivity extends Activity {

	private final Control box;
	private boolean closed;

	public TipActivity(Control box, IEventCallback callback) {
		this.box = box;
		box.setActivity(this);
		if (callback != null) {
			box.setIEventCallback(callback);
		}
	}

	public Control getBox() {
		return box;
	}

	@Override
	public void init() {
	}

	@Override
	public void doing() {
		if (!closed) {
			box.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		if (!closed) {
			g.setClip(0, 0, 800, 480);
			box.draw(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		box.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		box.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		box.pointerReleased(x, y);
	}

	@Override
	public void back() {
		if (box instanceof PopBox) {
			((PopBox) box).closeBox();
		} else {
			destroy();
		}
	}

	/** Takes this TipActivity down without destroying the box (the box is being freed). */
	public void close() {
		if (!closed) {
			closed = true;
			super.destroy();
		}
	}

	/** Takes this TipActivity down and destroys the box. */
	@Override
	public void destroy() {
		if (!closed) {
			closed = true;
			super.destroy();
			box.destroy();
		}
	}
}
