package com.evrabex.resource.animi;

import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Named rectangles of one image (module i is {x, y, w, h}), drawn one at a time. */
public class AnimiModules {
	public Image img;
	public short[][] module;

	public void setModule(short[][] module) {
		this.module = module;
	}

	public void drawModule(Graphics g, int x, int y, int index) {
		drawModule(g, x, y, index, 0, null);
	}

	public void drawModule(Graphics g, int x, int y, int index, int anchor) {
		drawModule(g, x, y, index, anchor, null);
	}

	public void drawModule(Graphics g, int x, int y, int index, int anchor, Paint paint) {
		if (img == null || module == null || index < 0 || index >= module.length) {
			return;
		}
		short[] m = module[index];
		HighGraphics.drawImage(g, img, x, y, m[0], m[1], m[2], m[3], anchor, paint);
	}
}
