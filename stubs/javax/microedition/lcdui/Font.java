/*
 * Stand-in for the J2ME bridge's javax.microedition.lcdui.Font (outside code): a font over an
 * Android text size (in design pixels) and a style, with only the members the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A text size and style, measured with an Android Paint. */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	/** Text sizes (design pixels) of SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE. */
	private static final float SMALL_TEXT = 18f, MEDIUM_TEXT = 22f, LARGE_TEXT = 26f;

	private static Font defaultFont;

	private final int face;
	private final int style;
	private final float textSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** A font of the given face, style and text size in design pixels. */
	public Font(int face, int style, float textSize) {
		this.face = face;
		this.style = style;
		this.textSize = textSize;
		applyTo(paint);
	}

	/**
	 * The font of a J2ME face, style and size; a size other than SIZE_SMALL, SIZE_MEDIUM or
	 * SIZE_LARGE is taken as a text size in design pixels.
	 */
	public static Font getFont(int face, int style, int size) {
		float ts;
		if (size == SIZE_SMALL) {
			ts = SMALL_TEXT;
		} else if (size == SIZE_MEDIUM) {
			ts = MEDIUM_TEXT;
		} else if (size == SIZE_LARGE) {
			ts = LARGE_TEXT;
		} else {
			ts = size;
		}
		return new Font(face, style, ts);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, MEDIUM_TEXT);
		}
		return defaultFont;
	}

	/** Sets this font's size and style on a paint. */
	void applyTo(Paint p) {
		p.setTextSize(textSize);
		p.setFakeBoldText((style & STYLE_BOLD) != 0);
		p.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		p.setTextSkewX((style & STYLE_ITALIC) != 0 ? -0.25f : 0f);
		p.setTypeface(face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT);
	}

	/** The Android text size of this font, in design pixels. */
	public float getRealTextSize() {
		return textSize;
	}

	/** Line height: descent minus ascent, rounded up. */
	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public int stringWidth(String str) {
		return str == null ? 0 : (int) Math.ceil(paint.measureText(str));
	}

	public int substringWidth(String str, int offset, int len) {
		return (int) Math.ceil(paint.measureText(str, offset, offset + len));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

}
