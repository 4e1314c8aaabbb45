/*
 * Holds shared images for a sign-in panel and draws one of them by a byte state code. TIME to
 * SECRET pick a quarter band of the mp_text strip, LINE, CDKEY and INPUT draw whole images, and
 * any other code, END included, draws nothing. loadImage and destroyImage manage the static images
 * for every caller.
 */
package com.evrabex.game.square.podium;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpImg {
	public static final byte TIME = 72;
	public static final byte GET = 73;
	/**
	 * TIME to SECRET are consecutive, so state - TIME gives the band index, 0 to 3, inside
	 * mp_text.
	 */
	public static final byte CONTENT = 74;
	public static final byte SECRET = 75;
	public static final byte LINE = 76;
	public static final byte INPUT = 77;
	public static final byte CDKEY = 78;
	public static final byte END = 88;
	private static Image mp_bg5;
	private static Image mp_text;
	private static Image p_input;
	private static Image p_text1;

	public static void destroyImage() {
		if (mp_text != null) {
			mp_text.recycle();
			mp_text = null;
			mp_bg5.recycle();
			mp_bg5 = null;
			p_input.recycle();
			p_input = null;
			p_text1.recycle();
			p_text1 = null;
		}
	}

	public static void draw(Graphics g, int sx, int sy, byte state) {
		// Nothing is drawn until loadImage has run.
		if (mp_bg5 != null) {
			if (state == LINE) {
				// The separator line is drawn 4 pixels below the given y.
				HighGraphics.drawImage(g, mp_bg5, sx, sy + 4);
			} else {
				switch (state) {
				case TIME:
					// The source y is the band index times a quarter of the height; for example,
					// CONTENT gives (74 - 72) = 2, so it starts halfway down the image.
					HighGraphics.drawImage(g, mp_text, sx, sy, 0, mp_text.getHeight() * (state - TIME) / 4, mp_text.getWidth(), mp_text.getHeight() / 4);
					break;
				case GET:
					HighGraphics.drawImage(g, mp_text, sx, sy, 0, mp_text.getHeight() * (state - TIME) / 4, mp_text.getWidth(), mp_text.getHeight() / 4);
					break;
				case CONTENT:
					HighGraphics.drawImage(g, mp_text, sx, sy, 0, mp_text.getHeight() * (state - TIME) / 4, mp_text.getWidth(), mp_text.getHeight() / 4);
					break;
				case SECRET:
					HighGraphics.drawImage(g, mp_text, sx, sy, 0, mp_text.getHeight() * (state - TIME) / 4, mp_text.getWidth(), mp_text.getHeight() / 4);
					break;
				case CDKEY:
					HighGraphics.drawImage(g, p_text1, sx, sy);
					break;
				case INPUT:
					HighGraphics.drawImage(g, p_input, sx, sy);
					break;
				}
			}
		}
	}

	public static void loadImage() {
		// Guarded on mp_text, so repeated calls load the four images only once until destroyImage
		// clears them.
		if (mp_text == null) {
			mp_text = ImagesUtil.createImage(R.drawable.mp_text);
			mp_bg5 = ImagesUtil.createImage(R.drawable.mp_bg5);
			p_input = ImagesUtil.createImage(R.drawable.p_input);
			p_text1 = ImagesUtil.createImage(R.drawable.p_text1);
		}
	}
}
