package com.evrabex.window.control.list;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.control.grid.IGridDraw;

import javax.microedition.lcdui.Graphics;

/**
 * A grid of count cells in rows of columns cells, each w / columns wide and cellHeight high,
 * drawn by an IGridDraw inside its rectangle. Taller than its rectangle, it scrolls by dragging
 * (sideways when horizontal is true, the cells then running in columns). A cell pressed and
 * released without a drag is reported as event 0 with its index as value.
 */
public class ScrollGrid {

	private static final int DRAG_SLOP = 8;

	private final Rectangle rectArea;
	private int count;
	private final int cellW;
	private final int cellH;
	private final int columns;
	private final boolean horizontal;
	private IGridDraw gridDraw;
	private IEventCallback eventCallback;

	private int scroll;
	private boolean pressed;
	private boolean dragging;
	private int pressedIndex = -1;
	private int pressPos;
	private int pressScroll;
	private boolean destroyed;

	public ScrollGrid(int x, int y, int w, int h, int count, int cellHeight, int columns, boolean horizontal) {
		rectArea = new Rectangle(x, y, w, h);
		this.count = count;
		this.columns = columns <= 0 ? 1 : columns;
		this.cellH = cellHeight <= 0 ? 1 : cellHeight;
		this.cellW = Math.max(1, w / this.columns);
		this.horizontal = horizontal;
	}

	public void setGridDraw(IGridDraw gridDraw) {
		this.gridDraw = gridDraw;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	private int lines() {
		return (count + columns - 1) / columns;
	}

	private int maxScroll() {
		if (horizontal) {
			return Math.max(0, lines() * cellW - rectArea.w);
		}
		return Math.max(0, lines() * cellH - rectArea.h);
	}

	private void clampScroll() {
		scroll = Math.max(0, Math.min(maxScroll(), scroll));
	}

	/** Top-left corner of cell i on screen: x in [0], y in [1]. */
	private int[] cellPos(int i) {
		int line = i / columns;
		int inLine = i % columns;
		if (horizontal) {
			return new int[] { rectArea.x + line * cellW - scroll, rectArea.y + inLine * cellH };
		}
		return new int[] { rectArea.x + inLine * cellW, rectArea.y + line * cellH - scroll };
	}

	private int cellAt(int x, int y) {
		if (!Rectangle.isIn(x, y, rectArea)) {
			return -1;
		}
		for (int i = 0; i < count; i++) {
			int[] p = cellPos(i);
			if (Rectangle.isIn(x, y, p[0], p[1], cellW, cellH)) {
				return i;
			}
		}
		return -1;
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		if (destroyed || gridDraw == null) {
			return;
		}
		g.setClip(rectArea.x, rectArea.y, rectArea.w, rectArea.h);
		for (int i = 0; i < count; i++) {
			int[] p = cellPos(i);
			if (p[0] + cellW <= rectArea.x || p[0] >= rectArea.x + rectArea.w || p[1] + cellH <= rectArea.y
					|| p[1] >= rectArea.y + rectArea.h) {
				continue;
			}
			boolean focus = pressed && !dragging && i == pressedIndex;
			gridDraw.drawGridBackground(g, focus, i, p[0], p[1]);
			gridDraw.drawGrid(g, focus, i, p[0], p[1]);
			g.setClip(rectArea.x, rectArea.y, rectArea.w, rectArea.h);
		}
		g.setClip(0, 0, 800, 480);
	}

	public boolean pointerPressed(int x, int y) {
		if (destroyed || !Rectangle.isIn(x, y, rectArea)) {
			return false;
		}
		pressed = true;
		dragging = false;
		pressPos = horizontal ? x : y;
		pressScroll = scroll;
		pressedIndex = cellAt(x, y);
		return true;
	}

	public void pointerDragged(int x, int y) {
		if (destroyed || !pressed) {
			return;
		}
		int pos = horizontal ? x : y;
		if (!dragging && Math.abs(pos - pressPos) > DRAG_SLOP) {
			dragging = true;
		}
		if (dragging) {
			scroll = pressScroll - (pos - pressPos);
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
		int cell = cellAt(x, y);
		if (cell != -1 && cell == pressedIndex && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, cell), this);
		}
		pressedIndex = -1;
	}

	/** Frees the grid; the calls that follow do nothing. */
	public void destroy() {
		destroyed = true;
		gridDraw = null;
		eventCallback = null;
	}
}
