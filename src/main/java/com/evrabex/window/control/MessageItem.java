package com.evrabex.window.control;

import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A message for the MessageManager: the text in a dark box in the upper part of the screen, above the
 * text fields laid over the canvas, shown for about two seconds (40 ticks) and fading out over its
 * last ticks.
 */
public class MessageItem {

	/** Widest line of the box text, in pixels. */
	protected static final int MAX_W = 480;
	/** Ticks the message shows. */
	protected int life = 40;
	protected int tick;
	/** The text. */
	public final String text;
	/** The id of the packet that brought the message, or 0. */
	public final int id;
	private ArrayList<String> lines;

	public MessageItem(String text) {
		this(text, 0);
	}

	public MessageItem(String text, int id) {
		this.text = text == null ? "" : text;
		this.id = id;
	}

	/** A message shown for showTime milliseconds (a tick is about 50 ms). */
	public MessageItem(String text, long showTime) {
		this(text, 0);
		life = (int) (showTime / 50);
	}

	public void doing() {
		tick++;
	}

	public boolean isOver() {
		return tick >= life;
	}

	/** Alpha for the current tick: full until the last 8 ticks, then fading. */
	protected int alpha() {
		int left = life - tick;
		return left >= 8 ? 0xff : Math.max(0, left * 0x20);
	}

	/** Breaks text into lines no wider than w in font f (at spaces where it can, else anywhere). */
	public static ArrayList<String> wrap(String text, Font f, int w) {
		ArrayList<String> out = new ArrayList<String>();
		for (String para : text.split("\n", -1)) {
			int start = 0;
			while (start < para.length()) {
				int end = start + 1;
				int lastSpace = -1;
				while (end <= para.length() && f.substringWidth(para, start, end - start) <= w) {
					if (para.charAt(end - 1) == ' ') {
						lastSpace = end;
					}
					end++;
				}
				end--;
				if (end < para.length() && lastSpace > start) {
					end = lastSpace;
				}
				if (end <= start) {
					end = start + 1;
				}
				out.add(para.substring(start, end).trim());
				start = end;
			}
			if (para.length() == 0) {
				out.add("");
			}
		}
		return out;
	}

	public void draw(Graphics g) {
		Font f = SimpleUtil.SMALL_FONT;
		if (lines == null) {
			lines = wrap(text, f, MAX_W);
		}
		int lh = f.getHeight();
		int w = 0;
		for (String s : lines) {
			w = Math.max(w, f.stringWidth(s));
		}
		w += 40;
		int h = lh * lines.size() + 20;
		int x = 400 - w / 2;
		int y = 100 - h / 2;
		int a = alpha();
		g.setAlphaColor(a * 0xb0 / 0xff, 0x000000);
		g.fillRoundRect(x, y, w, h, 12, 12);
		g.setAlphaColor(a, 0xffd700);
		g.drawRoundRect(x, y, w, h, 12, 12);
		g.setFont(f);
		g.setAlphaColor(a, 0xffffff);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString(lines.get(i), 400, y + 10 + i * lh, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
