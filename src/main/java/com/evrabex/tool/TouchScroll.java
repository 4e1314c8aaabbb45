package com.evrabex.tool;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * Drag scrolling of content in an area. A drag that starts in the area sends EventResult(0, dy)
 * to the callback for each move (dy the drag's y change), or, with showInPage set, once on
 * release with the whole drag. The owner keeps contentHeight and offset up to date; draw shows
 * a scroll bar at the area's right edge when the content is taller than the area.
 */
public class TouchScroll {
	private static final int BAR_W = 4;

	public final Rectangle scrollArea;
	/** Height of the content. */
	public int contentHeight;
	/** How far the content is scrolled (its top above the area's top). */
	public int offset;
	/** Pages instead of following the finger. */
	public boolean showInPage;

	private final IEventCallback callback;
	private boolean pressed;
	private int startY;
	private int lastY;

	public TouchScroll(IEventCallback callback, int x, int y, int w, int h) {
		this.callback = callback;
		scrollArea = new Rectangle(x, y, w, h);
	}

	public void resumeHeight(int height) {
		contentHeight = height;
	}

	public void updateOffset(int offset) {
		this.offset = offset;
	}

	/** Keeps the offset within the content. */
	public void doing() {
		int max = Math.max(0, contentHeight - scrollArea.h);
		if (offset > max) {
			offset = max;
		}
		if (offset < 0) {
			offset = 0;
		}
	}

	public void draw(Graphics g) {
		if (contentHeight <= scrollArea.h || contentHeight <= 0) {
			return;
		}
		int barH = Math.max(10, scrollArea.h * scrollArea.h / contentHeight);
		int barY = scrollArea.y + (scrollArea.h - barH) * offset / Math.max(1, contentHeight - scrollArea.h);
		HighGraphics.fillRect(g, scrollArea.x + scrollArea.w - BAR_W, barY, BAR_W, barH, 0x8fb8d8);
	}

	public void pointerPressed(int x, int y) {
		if (Rectangle.isIn(x, y, scrollArea)) {
			pressed = true;
			startY = y;
			lastY = y;
		}
	}

	public void pointerDragged(int x, int y) {
		if (!pressed) {
			return;
		}
		int dy = y - lastY;
		lastY = y;
		if (!showInPage && dy != 0 && callback != null) {
			callback.eventCallback(new EventResult(0, dy), this);
		}
	}

	public void pointerReleased(int x, int y) {
		if (!pressed) {
			return;
		}
		pressed = false;
		if (showInPage && callback != null) {
			callback.eventCallback(new EventResult(0, y - startY), this);
		}
	}
}
