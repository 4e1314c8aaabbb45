package com.evrabex.window.uieditor;

import android.graphics.Canvas;

import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * A UIEditor widget showing an image module with its top-left corner at (x, y) from the editor's
 * origin, scaled by scale and turned by rotate degrees about its centre.
 */
public class ImageWidget {
	/** The widget's key, by which UIEditor finds it and IDrawImageWidget tells it apart. */
	public short key;
	public ImageModule module;
	public int x;
	public int y;
	public float scale = 1f;
	/** Turn in degrees, clockwise. */
	public int rotate;
	/** A number for the code that uses the layout. */
	public int value;

	/** Draws the whole module at (x, y) with the widget's scale and turn. */
	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, scale, module.clipX, module.clipY, module.clipW, module.clipH, rotate);
	}

	/**
	 * Draws the part (clipX, clipY, clipW, clipH) of the module's image with its top-left corner at
	 * (x, y), scaled by scale and turned by rotate degrees about the centre of the scaled part.
	 */
	public void draw(Graphics g, int x, int y, float scale, int clipX, int clipY, int clipW, int clipH, int rotate) {
		if (module == null || module.image == null || clipW <= 0 || clipH <= 0) {
			return;
		}
		Canvas c = g.getCanvas();
		c.save();
		if (rotate != 0) {
			c.rotate(rotate, x + clipW * scale / 2f, y + clipH * scale / 2f);
		}
		if (scale != 1f) {
			c.scale(scale, scale, x, y);
		}
		g.drawRegion(module.image, clipX, clipY, clipW, clipH, 0, x, y, Graphics.TOP | Graphics.LEFT);
		c.restore();
	}

	/** The widget's rectangle from the editor's origin. */
	public Rectangle getRectangle() {
		int w = module == null ? 0 : (int) (module.clipW * scale);
		int h = module == null ? 0 : (int) (module.clipH * scale);
		return new Rectangle(x, y, w, h);
	}
}
