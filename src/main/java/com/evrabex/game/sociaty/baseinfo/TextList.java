package com.evrabex.game.sociaty.baseinfo;

import com.evrabex.common.Rectangle;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of wrapped text inside a rectangle. Text taller than the rectangle can be dragged up
 * and down when the list is scrollable.
 */
public class TextList {
	private String text;
	private Rectangle rect;
	private Font font;
	private boolean canScroll;
	private int textColor = 0xffffff;
	private MultiText mt;
	/** How far the text is moved up, in pixels, 0 to getMaxOffset(). */
	private int offsetY;
	private int lastY;
	private boolean pressed;

	public TextList(String text, Rectangle rect, Font font, boolean canScroll) {
		this.rect = rect;
		this.font = font;
		this.canScroll = canScroll;
		updateStr(text);
	}

	/** Replaces the text and scrolls back to its top. */
	public void updateStr(String text) {
		this.text = text == null ? "" : text;
		mt = MultiText.parse(this.text, font, rect.w);
		offsetY = 0;
	}

	public String getText() {
		return text;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	private int getMaxOffset() {
		int max = mt.getLineCount() * font.getHeight() - rect.h;
		return max > 0 ? max : 0;
	}

	public void doing() {
		if (offsetY > getMaxOffset()) {
			offsetY = getMaxOffset();
		}
	}

	public void draw(Graphics g) {
		Font old = g.getFont();
		g.setFont(font);
		g.setClip(rect.x, rect.y, rect.w, rect.h);
		g.setColor(textColor);
		mt.draw(g, rect.x, rect.y - offsetY, font.getHeight(), textColor);
		g.setClip(0, 0, 800, 480);
		g.setFont(old);
	}

	public void pointerPressed(int x, int y) {
		pressed = canScroll && Rectangle.isIn(x, y, rect);
		lastY = y;
	}

	public void pointerDragged(int x, int y) {
		if (pressed) {
			offsetY -= y - lastY;
			if (offsetY < 0) {
				offsetY = 0;
			} else if (offsetY > getMaxOffset()) {
				offsetY = getMaxOffset();
			}
			lastY = y;
		}
	}

	public void pointerReleased(int x, int y) {
		pressed = false;
	}

	public void destroy() {
		mt.dispose();
	}
}
