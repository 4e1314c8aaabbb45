package com.evrabex.window.uieditor;

import com.evrabex.common.Rectangle;

/** A UIEditor widget that is a rectangle (x, y, w, h) from the editor's origin, drawn by code. */
public class RectWidget {
	/** The widget's key, by which UIEditor finds it and IDrawUIEditor tells it apart. */
	public short key;
	public int x;
	public int y;
	public short w;
	public short h;

	/** The widget's rectangle from the editor's origin. */
	public Rectangle getRectangle() {
		return new Rectangle(x, y, w, h);
	}
}
