/*
 * Stand-in for the J2ME bridge's javax.microedition.lcdui.Graphics (outside code): a small working
 * replacement over android.graphics.Canvas and Paint, with only the members the game calls, among
 * them the bridge's extras getCanvas(), setTextBold, setAlphaColor and setImageAntiAlias.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws on an Android Canvas in J2ME style: a current colour and font, anchors for text and
 * images, and a clip rectangle.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint imagePaint = new Paint();
	private final Matrix matrix = new Matrix();
	private Font font = Font.getDefaultFont();
	private int color = 0xFF000000;
	private boolean textBold;
	private int clipX, clipY, clipW, clipH;
	/** save count of the canvas below the current clip */
	private int baseSave;

	/** A Graphics drawing on the given canvas, clipped to the canvas's own size. */
	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(true);
		imagePaint.setFilterBitmap(false);
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		baseSave = canvas.save();
	}

	/** The Android canvas below, for drawing that J2ME has no call for. */
	public Canvas getCanvas() {
		return canvas;
	}

	// ---- colour and font ----

	public void setColor(int rgb) {
		color = 0xFF000000 | rgb;
		paint.setColor(color);
	}

	/** Sets a colour with the given alpha (0..255) for the following shapes and text. */
	public void setAlphaColor(int alpha, int rgb) {
		color = ((alpha & 0xff) << 24) | (rgb & 0xffffff);
		paint.setColor(color);
	}

	/** The current colour (RGB, without alpha). */
	public int getColor() {
		return color & 0xffffff;
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return font;
	}

	/** Draws the following text bold (on top of the font's own style). */
	public void setTextBold(boolean bold) {
		textBold = bold;
	}

	/** Scaled and rotated images drawn after this call are filtered (smoothed). */
	public void setImageAntiAlias() {
		imagePaint.setFilterBitmap(true);
		imagePaint.setAntiAlias(true);
	}

	// ---- clip and translation ----

	/** The translation of the origin: always 0, as this Graphics is never translated. */
	public int getTranslateX() {
		return 0;
	}

	/** The translation of the origin: always 0, as this Graphics is never translated. */
	public int getTranslateY() {
		return 0;
	}

	/** Replaces the clip by the given rectangle. */
	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = Math.max(0, w);
		clipH = Math.max(0, h);
		applyClip();
	}

	/** Intersects the clip with the given rectangle. */
	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(clipX, x);
		int y1 = Math.max(clipY, y);
		int x2 = Math.min(clipX + clipW, x + w);
		int y2 = Math.min(clipY + clipH, y + h);
		clipX = x1;
		clipY = y1;
		clipW = Math.max(0, x2 - x1);
		clipH = Math.max(0, y2 - y1);
		applyClip();
	}

	/**
	 * The clip lives in a canvas save of its own, which is restored and saved again to widen it.
	 * While a caller's own canvas save is open over it, the new clip is intersected within that
	 * save instead, so the caller's save and restore stay paired.
	 */
	private void applyClip() {
		int level = canvas.getSaveCount();
		if (level == baseSave + 1) {
			canvas.restoreToCount(baseSave);
			baseSave = canvas.save();
		} else if (level < baseSave + 1) {
			baseSave = canvas.save();
		}
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	// ---- shapes ----

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	/** J2ME arcs run counter-clockwise from 3 o'clock; Android's clockwise. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	// ---- text ----

	private Paint textPaint() {
		paint.setStyle(Paint.Style.FILL);
		font.applyTo(paint);
		if (textBold) {
			paint.setFakeBoldText(true);
		}
		return paint;
	}

	/** Draws a string at the anchor point (0 means TOP | LEFT). */
	public void drawString(String str, int x, int y, int anchor) {
		if (str == null) {
			return;
		}
		Paint p = textPaint();
		float w = p.measureText(str);
		Paint.FontMetrics fm = p.getFontMetrics();
		float dx = x;
		if ((anchor & HCENTER) != 0) {
			dx -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			dx -= w;
		}
		float dy = y;
		if ((anchor & BASELINE) != 0) {
			// y is the baseline
		} else if ((anchor & BOTTOM) != 0) {
			dy -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			dy -= (fm.ascent + fm.descent) / 2;
		} else {
			dy -= fm.ascent;
		}
		canvas.drawText(str, dx, dy, p);
	}

	// ---- images ----

	/** Draws an image at the anchor point (0 means TOP | LEFT). */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null || img.getBitmap() == null) {
			return;
		}
		Bitmap b = img.getBitmap();
		float dx = anchorX(x, b.getWidth(), anchor);
		float dy = anchorY(y, b.getHeight(), anchor);
		canvas.drawBitmap(b, dx, dy, imagePaint);
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of an image, turned by the J2ME transform (Sprite.TRANS_*:
	 * 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
	 * 7 mirror+rot90), at the anchor point.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		if (img == null || img.getBitmap() == null || w <= 0 || h <= 0) {
			return;
		}
		boolean swap = transform >= 4;
		int dw = swap ? h : w;
		int dh = swap ? w : h;
		float dx = anchorX(x, dw, anchor);
		float dy = anchorY(y, dh, anchor);
		matrix.reset();
		// move the region's origin to 0,0, then turn it about its centre
		matrix.postTranslate(-xSrc - w / 2f, -ySrc - h / 2f);
		switch (transform) {
		case 1: // mirror + rot180 = vertical flip
			matrix.postScale(1, -1);
			break;
		case 2: // mirror
			matrix.postScale(-1, 1);
			break;
		case 3:
			matrix.postRotate(180);
			break;
		case 4: // mirror + rot270
			matrix.postScale(-1, 1);
			matrix.postRotate(270);
			break;
		case 5:
			matrix.postRotate(90);
			break;
		case 6:
			matrix.postRotate(270);
			break;
		case 7: // mirror + rot90
			matrix.postScale(-1, 1);
			matrix.postRotate(90);
			break;
		default:
			break;
		}
		matrix.postTranslate(dx + dw / 2f, dy + dh / 2f);
		canvas.save();
		canvas.clipRect(dx, dy, dx + dw, dy + dh);
		canvas.drawBitmap(img.getBitmap(), matrix, imagePaint);
		canvas.restore();
	}

	private static float anchorX(float x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		} else if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	private static float anchorY(float y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}
}
