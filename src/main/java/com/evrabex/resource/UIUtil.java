package com.evrabex.resource;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/** Drawing helpers: outlined text, shaded frames and the grey paint of disabled things. */
public class UIUtil {
	private static Paint grayPaint;

	/** A paint that draws images in grey (no colour saturation). */
	public static Paint getGrayPaint() {
		if (grayPaint == null) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			grayPaint = new Paint();
			grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		return grayPaint;
	}

	/** Draws outlined text with its top left corner at x, y. */
	public static void drawTraceString(Graphics g, String text, int style, int x, int y, int color,
			int traceColor) {
		drawTraceString(g, text, style, x, y, color, traceColor, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the text in color with an edge in traceColor at the anchor point. style 0 draws the
	 * edge all round (one pixel in the four directions); -1 draws only a shadow one pixel down
	 * and right.
	 */
	public static void drawTraceString(Graphics g, String text, int style, int x, int y, int color,
			int traceColor, int anchor) {
		if (text == null) {
			return;
		}
		if (style == -1) {
			HighGraphics.drawString(g, text, x + 1, y + 1, anchor, traceColor);
		} else {
			HighGraphics.drawString(g, text, x - 1, y, anchor, traceColor);
			HighGraphics.drawString(g, text, x + 1, y, anchor, traceColor);
			HighGraphics.drawString(g, text, x, y - 1, anchor, traceColor);
			HighGraphics.drawString(g, text, x, y + 1, anchor, traceColor);
		}
		HighGraphics.drawString(g, text, x, y, anchor, color);
	}

	/** Covers the rectangle with the colour at the given alpha (0..255). */
	public static void drawShadowFrame(Graphics g, int x, int y, int w, int h, int color, int alpha) {
		HighGraphics.fillRect(g, x, y, w, h, alpha, color);
	}
}
