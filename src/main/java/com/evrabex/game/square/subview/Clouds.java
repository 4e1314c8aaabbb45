package com.evrabex.game.square.subview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting over the square's sky. They move slowly to the left on their own and scroll
 * with the sky layer (mapX, 0 to -200), wrapping round a band 1200 pixels wide.
 */
public class Clouds {

	private static final int BAND = 1200;
	/** Each cloud: x in the band, y, width, height. */
	private static final int[][] CLOUDS = { { 60, 40, 150, 46 }, { 420, 90, 110, 34 },
			{ 700, 30, 180, 52 }, { 980, 110, 130, 40 } };

	private int mapX;
	private float drift;
	private Paint paint;

	public Clouds(int mapX) {
		this.mapX = mapX;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xE6FFFFFF);
	}

	public void setMapX(int mapX) {
		this.mapX = mapX;
	}

	public void doing() {
		drift += 0.3f;
		if (drift >= BAND) {
			drift -= BAND;
		}
	}

	public void draw(Graphics g) {
		Canvas canvas = g.getCanvas();
		for (int[] c : CLOUDS) {
			float x = c[0] + mapX - drift;
			while (x + c[2] < 0) {
				x += BAND;
			}
			if (x > 800) {
				continue;
			}
			canvas.drawOval(new RectF(x, c[1], x + c[2], c[1] + c[3]), paint);
			canvas.drawOval(new RectF(x + c[2] * 0.2f, c[1] - c[3] * 0.35f, x + c[2] * 0.65f,
					c[1] + c[3] * 0.6f), paint);
		}
	}

	public void destroy() {
		paint = null;
	}
}
