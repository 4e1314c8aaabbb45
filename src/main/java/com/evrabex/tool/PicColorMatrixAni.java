package com.evrabex.tool;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A glow or dimming of an image in steps: frame i is {saturation, brightness}, where saturation
 * is a change in percent (0 keeps the colours, -100 makes grey) and brightness is added to each
 * colour channel (-255..255). getPaint gives the paint of the current frame; once started,
 * nextFrame(interval) moves to the next frame when interval milliseconds have passed, and starts
 * over after the last.
 */
public class PicColorMatrixAni {
	private final int[][] values;
	private final Paint paint = new Paint();
	private int frame;
	private boolean running;
	private long lastTime;

	public PicColorMatrixAni(int[][] values) {
		this.values = values;
		initPaint(0);
	}

	public void start() {
		running = true;
		lastTime = System.currentTimeMillis();
		initPaint(0);
	}

	/** Sets the paint to frame index. */
	public void initPaint(int index) {
		if (values.length == 0) {
			return;
		}
		frame = index % values.length;
		int[] v = values[frame];
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1f + v[0] / 100f);
		ColorMatrix light = new ColorMatrix(new float[] {
				1, 0, 0, 0, v[1],
				0, 1, 0, 0, v[1],
				0, 0, 1, 0, v[1],
				0, 0, 0, 1, 0 });
		cm.postConcat(light);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	public void nextFrame(long interval) {
		if (!running || values.length == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastTime >= interval) {
			lastTime = now;
			initPaint((frame + 1) % values.length);
		}
	}

	public void nextFrame(int interval) {
		nextFrame((long) interval);
	}

	public Paint getPaint() {
		return paint;
	}
}
