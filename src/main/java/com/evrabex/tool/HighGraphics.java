package com.evrabex.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers over Graphics for images, image regions, tiled fills, text and rectangles, in
 * design coordinates. An anchor of 0 means TOP | LEFT. The calls that take a Paint (a colour
 * filter such as the grey of a disabled button) draw through the Graphics' canvas with it.
 */
public class HighGraphics {
	public static final int DESIGN_W = 800;
	public static final int DESIGN_H = 480;

	private static final Rect SRC = new Rect();
	private static final Rect DST = new Rect();

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			return x - w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			return y - h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}

	public static void drawImage(Graphics g, Image img, int x, int y) {
		drawImage(g, img, x, y, 0);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		g.drawImage(img, x, y, anchor);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, Paint paint) {
		if (img == null) {
			return;
		}
		drawImage(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, paint);
	}

	/** Draws the region (sx, sy, w, h) of the image with its top left corner at x, y. */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h) {
		drawImage(g, img, x, y, sx, sy, w, h, 0);
	}

	/** Draws the region (sx, sy, w, h) of the image at the anchor point x, y. */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor) {
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		g.drawRegion(img, sx, sy, w, h, 0, x, y, anchor);
	}

	/** Draws the region (sx, sy, w, h) of the image with its top left corner at x, y with the paint. */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, Paint paint) {
		drawImage(g, img, x, y, sx, sy, w, h, 0, paint);
	}

	/** Draws the region (sx, sy, w, h) of the image at the anchor point x, y with the paint. */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor,
			Paint paint) {
		if (img == null || w <= 0 || h <= 0 || img.getBitmap() == null) {
			return;
		}
		if (paint == null) {
			drawImage(g, img, x, y, sx, sy, w, h, anchor);
			return;
		}
		int dx = anchorX(x, w, anchor) + g.getTranslateX();
		int dy = anchorY(y, h, anchor) + g.getTranslateY();
		Canvas canvas = g.getCanvas();
		synchronized (SRC) {
			SRC.set(sx, sy, sx + w, sy + h);
			DST.set(dx, dy, dx + w, dy + h);
			canvas.drawBitmap(img.getBitmap(), SRC, DST, paint);
		}
	}

	/**
	 * Draws the region (sx, sy, w, h) of the image turned by the J2ME transform (2 mirror, 3
	 * rot180, ...) with its top left corner at x, y.
	 */
	public static void drawImageRotate(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy,
			int transform) {
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		g.drawRegion(img, sx, sy, w, h, transform, x, y, 0);
	}

	/** Fills the rectangle (x, y, w, h) with copies of the image region (sx, sy, sw, sh). */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy, int sw,
			int sh) {
		drawFillImage(g, img, x, y, w, h, sx, sy, sw, sh, null);
	}

	/** Fills the rectangle with copies of the image region, drawn with the paint. */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int sx, int sy, int sw,
			int sh, Paint paint) {
		if (img == null || sw <= 0 || sh <= 0 || w <= 0 || h <= 0) {
			return;
		}
		for (int ty = 0; ty < h; ty += sh) {
			int ch = Math.min(sh, h - ty);
			for (int tx = 0; tx < w; tx += sw) {
				int cw = Math.min(sw, w - tx);
				drawImage(g, img, x + tx, y + ty, sx, sy, cw, ch, 0, paint);
			}
		}
	}

	/** Draws the text with its top left corner at x, y. */
	public static void drawString(Graphics g, String text, int x, int y, int color) {
		drawString(g, text, x, y, 0, color);
	}

	/** Draws the text in the colour at the anchor point. */
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int color) {
		if (text == null) {
			return;
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	/** Draws text of several lines (split at '\n'), one font height apart, from x, y down. */
	public static void drawStringX(Graphics g, String text, int x, int y, int color) {
		if (text == null) {
			return;
		}
		int lineHeight = g.getFont().getHeight();
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			drawString(g, lines[i], x, y + i * lineHeight, color);
		}
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** Fills the rectangle with the colour at the given alpha (0..255). */
	public static void fillRect(Graphics g, int x, int y, int w, int h, int alpha, int color) {
		g.setAlphaColor(alpha, color);
		g.fillRect(x, y, w, h);
	}

	/** A plain button: the rectangle in the colour, the label centred on it in the small font. */
	public static void drawButton(Graphics g, String label, int x, int y, int w, int h, int color) {
		fillRect(g, x, y, w, h, color);
		g.setFont(SimpleUtil.SSMALL_FONT);
		drawString(g, label, x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/** Clips to the design screen. */
	public static void clipGame(Graphics g) {
		g.setClip(0, 0, DESIGN_W, DESIGN_H);
	}

	/** Clips to the whole drawing surface. */
	public static void clipScreen(Graphics g) {
		Canvas canvas = g.getCanvas();
		g.setClip(-g.getTranslateX(), -g.getTranslateY(), Math.max(DESIGN_W, canvas.getWidth()),
				Math.max(DESIGN_H, canvas.getHeight()));
	}
}
