package com.evrabex.tool.text;

import android.graphics.Paint;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One run of text of a MultiText, drawn in the colour the MultiText is drawn with. partOffX is
 * its x offset in its line; partNewLine marks the first part of a line; partPosition 1 centres
 * the line in the MultiText's width. channel and vipLevel are kept on the first part of a chat
 * message.
 */
public class PartInfo {
	public String partText = "";
	public int partOffX;
	public boolean partNewLine;
	public byte partPosition;
	public byte channel;
	public int vipLevel;

	/** A new part of the same kind with the same attributes; the caller sets text and place. */
	public PartInfo copyNew() {
		PartInfo pi = new PartInfo();
		copyTo(pi);
		return pi;
	}

	/** Copies this part's attributes (not its text or place) to pi. */
	protected void copyTo(PartInfo pi) {
		pi.partPosition = partPosition;
		pi.channel = channel;
		pi.vipLevel = vipLevel;
	}

	public int getCharWidth(int index, Font font) {
		return font.charWidth(partText.charAt(index));
	}

	public int getCharCount() {
		return partText.length();
	}

	public int getLength(Font font) {
		return font.stringWidth(partText);
	}

	/** Left x of this part for a MultiText drawn at x with the anchor and line width. */
	protected int partX(Graphics g, int x, int anchor, int lineWidth) {
		int left = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			left = x - lineWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left = x - lineWidth;
		}
		if (partPosition == 1) {
			left += (lineWidth - getLength(g.getFont())) / 2 - partOffX;
		}
		return left + partOffX;
	}

	/** Text anchor: the vertical part of the MultiText's anchor, from the left. */
	protected static int textAnchor(int anchor) {
		int v = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER | Graphics.BASELINE);
		return (v == 0 ? Graphics.TOP : v) | Graphics.LEFT;
	}

	/** Draws the text of the part. */
	protected void drawText(Graphics g, String text, int px, int y, int anchor) {
		g.drawString(text, px, y, textAnchor(anchor));
	}

	/**
	 * Draws the part from the top left of (x, y) of its line; the MultiText's callers pass the
	 * text colour (0xffffff for white) where this takes it.
	 */
	public void draw(Graphics g, int x, int y, int color, int lineWidth) {
		g.setColor(color);
		drawText(g, partText, partX(g, x, Graphics.TOP | Graphics.LEFT, lineWidth), y,
				Graphics.TOP | Graphics.LEFT);
	}

	/** Draws the part; a paint with a colour filter only changes images, so text is as above. */
	public void draw(Graphics g, int x, int y, int anchor, int lineWidth, Paint paint) {
		draw(g, x, y, anchor, lineWidth);
	}

	/**
	 * Draws only the chars of this part that fall below partInfoCount, where drawContent chars of
	 * the earlier parts are already drawn (a typewriter effect).
	 */
	public void drawInCount(Graphics g, int x, int y, int color, int lineWidth, int drawContent,
			int partInfoCount) {
		int count = Math.min(partText.length(), partInfoCount - drawContent);
		if (count <= 0) {
			return;
		}
		g.setColor(color);
		drawText(g, partText.substring(0, count), partX(g, x, Graphics.TOP | Graphics.LEFT, lineWidth), y,
				Graphics.TOP | Graphics.LEFT);
	}
}
