package com.evrabex.window.control.list;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of lineCount rows, each lineHeight high, drawn by an IListDrawLine inside its
 * rectangle and scrolled by dragging (it glides on a little after a fling). A row pressed and
 * released without a drag becomes the selected row and is reported as event 0 with its index as
 * value. A list made with scrollOnly true shows text: it scrolls but selects nothing. With an
 * IListDownloadMore set, pulling past the last row asks it for more rows, once, until
 * downloadFinish() or resumeCount() tells the list they have come.
 */
public class RectList {

	/** Drag distance after which a press becomes a scroll. */
	private static final int DRAG_SLOP = 8;
	/** How far past the end the list must be pulled to ask for more rows. */
	private static final int PULL_MORE = 30;

	private final Rectangle rectArea;
	private int lineCount;
	private final int lineHeight;
	private final boolean scrollOnly;
	private IListDrawLine listDrawLine;
	private IListDownloadMore listDownloadMore;
	private IEventCallback eventCallback;

	private int scrollY;
	private int selectedIndex = -1;
	private int pressedIndex = -1;
	private boolean pressed;
	private boolean dragging;
	private int pressY;
	private int pressScroll;
	private int lastY;
	private int velocity;
	private boolean downloading;
	private boolean destroyed;

	public RectList(int x, int y, int w, int h, int lineCount, int lineHeight) {
		this(x, y, w, h, lineCount, lineHeight, false);
	}

	public RectList(int x, int y, int w, int h, int lineCount, int lineHeight, boolean scrollOnly) {
		rectArea = new Rectangle(x, y, w, h);
		this.lineCount = lineCount;
		this.lineHeight = lineHeight <= 0 ? 1 : lineHeight;
		this.scrollOnly = scrollOnly;
	}

	public void setListDrawLine(IListDrawLine listDrawLine) {
		this.listDrawLine = listDrawLine;
	}

	public void setListDownloadMore(IListDownloadMore listDownloadMore) {
		this.listDownloadMore = listDownloadMore;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public Rectangle getRectArea() {
		return rectArea;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getLineCount() {
		return lineCount;
	}

	/** The row last tapped, or -1. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The screen y of the selected row's top edge. */
	public int getSelectedLineY() {
		return rectArea.y + selectedIndex * lineHeight - scrollY;
	}

	/** Sets the number of rows (the rows asked for have come, if any were). */
	public void resumeCount(int count) {
		lineCount = count;
		if (selectedIndex >= count) {
			selectedIndex = -1;
		}
		downloading = false;
		clampScroll();
	}

	/** The rows asked for through IListDownloadMore have come. */
	public void downloadFinish() {
		downloading = false;
	}

	private int maxScroll() {
		return Math.max(0, lineCount * lineHeight - rectArea.h);
	}

	private void clampScroll() {
		if (scrollY > maxScroll()) {
			scrollY = maxScroll();
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
	}

	/** The row under screen y, or -1. */
	private int rowAt(int y) {
		int row = (y - rectArea.y + scrollY) / lineHeight;
		return row >= 0 && row < lineCount ? row : -1;
	}

	/** Lets a fling glide on, slowing down each tick. */
	public void doing() {
		if (destroyed || pressed || velocity == 0) {
			return;
		}
		scrollY += velocity;
		velocity = velocity * 8 / 10;
		int before = scrollY;
		clampScroll();
		if (before != scrollY) {
			velocity = 0;
		}
	}

	public void draw(Graphics g) {
		if (destroyed || listDrawLine == null) {
			return;
		}
		g.setClip(rectArea.x, rectArea.y, rectArea.w, rectArea.h);
		int first = Math.max(0, scrollY / lineHeight);
		for (int i = first; i < lineCount; i++) {
			int y = rectArea.y + i * lineHeight - scrollY;
			if (y >= rectArea.y + rectArea.h) {
				break;
			}
			boolean focus = !scrollOnly && (i == selectedIndex || pressed && !dragging && i == pressedIndex);
			listDrawLine.drawLine(g, i, rectArea.x, y, focus);
			g.setClip(rectArea.x, rectArea.y, rectArea.w, rectArea.h);
		}
		g.setClip(0, 0, 800, 480);
		// A thin bar at the right edge shows where the view lies in a list longer than its area.
		int total = lineCount * lineHeight;
		if (total > rectArea.h) {
			int barH = Math.max(16, rectArea.h * rectArea.h / total);
			int barY = rectArea.y + (rectArea.h - barH) * scrollY / maxScroll();
			g.setAlphaColor(0x90, 0xffffff);
			g.fillRect(rectArea.x + rectArea.w - 4, barY, 3, barH);
		}
	}

	/** Returns true when the press lands in the list. */
	public boolean pointerPressed(int x, int y) {
		if (destroyed || !Rectangle.isIn(x, y, rectArea)) {
			return false;
		}
		pressed = true;
		dragging = false;
		velocity = 0;
		pressY = y;
		lastY = y;
		pressScroll = scrollY;
		pressedIndex = rowAt(y);
		return true;
	}

	public void pointerDragged(int x, int y) {
		if (destroyed || !pressed) {
			return;
		}
		if (!dragging && Math.abs(y - pressY) > DRAG_SLOP) {
			dragging = true;
		}
		if (dragging) {
			velocity = lastY - y;
			lastY = y;
			scrollY = pressScroll - (y - pressY);
			if (listDownloadMore != null && !downloading && scrollY > maxScroll() + PULL_MORE) {
				downloading = true;
				listDownloadMore.downloadMoreList();
			}
			clampScroll();
		}
	}

	public void pointerReleased(int x, int y) {
		if (destroyed || !pressed) {
			return;
		}
		pressed = false;
		if (dragging) {
			dragging = false;
			return;
		}
		velocity = 0;
		if (scrollOnly) {
			return;
		}
		int row = rowAt(y);
		if (row != -1 && row == pressedIndex && Rectangle.isIn(x, y, rectArea)) {
			selectedIndex = row;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, row), this);
			}
		}
		pressedIndex = -1;
	}

	/** Frees the list; the calls that follow do nothing. */
	public void destroy() {
		destroyed = true;
		listDrawLine = null;
		listDownloadMore = null;
		eventCallback = null;
	}
}
