package com.evrabex.game.square.subview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import javax.microedition.lcdui.Graphics;

/**
 * The square's middle layer: far hills between the sky and the buildings. It is 1200 pixels wide
 * and scrolls by x (0 to -400), half as fast as the buildings.
 */
public class SenterLayer {

	private Paint farPaint;
	private Paint nearPaint;

	public SenterLayer() {
		farPaint = new Paint();
		farPaint.setAntiAlias(true);
		farPaint.setColor(0xFF7FB3D5);
		nearPaint = new Paint();
		nearPaint.setAntiAlias(true);
		nearPaint.setColor(0xFF5D9B6A);
	}

	public void draw(Graphics g, int x) {
		Canvas canvas = g.getCanvas();
		canvas.drawPath(hills(x, 170, 70, 300), farPaint);
		canvas.drawPath(hills(x - 150, 210, 50, 240), nearPaint);
	}

	/** A row of rounded hills from x to x + 1200 over the given base line. */
	private Path hills(int x, int top, int height, int width) {
		Path p = new Path();
		p.moveTo(x, 480);
		p.lineTo(x, top + height);
		for (int hx = x; hx < x + 1350; hx += width) {
			p.quadTo(hx + width / 2, top - height / 2, hx + width, top + height);
		}
		p.lineTo(x + 1350, 480);
		p.close();
		return p;
	}

	public void destroy() {
		farPaint = null;
		nearPaint = null;
	}
}
