/*
 * Pops up a hurt number at one of two fixed spots, x 280 for posType 0 and 540 otherwise.
 * setHurtNum starts it at half size, and each doing tick grows it by 0.1 until it reaches full
 * size. It hides after staying at full size for over a second.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate.base;

import android.graphics.Canvas;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DupHurtNum extends Control {

	private Image rolecrit;
	private int num;
	private boolean showHurt;
	private float scale;
	private static final float MAX_SCALE = 1.0f;
	private byte posType;
	private long showTime;

	public DupHurtNum() {
		rolecrit = ImagesUtil.createImage(R.drawable.rolecrit);
		Numbers.loadImgDamage();
	}

	@Override
	public void destroy() {
		rolecrit.recycle();
		rolecrit = null;
		Numbers.destoryDamage();
	}

	@Override
	public void doing() {
		if (showHurt) {
			if (scale < MAX_SCALE) {
				scale += 0.1f;
				if (scale >= MAX_SCALE) {
					scale = MAX_SCALE;
					showTime = System.currentTimeMillis();
				}
			}
			// The exact comparison holds because the clamp above assigns MAX_SCALE itself, and
			// showTime is set only at that moment.
			if (scale == MAX_SCALE) {
				if (System.currentTimeMillis() - showTime > 1000) {
					showHurt = false;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (showHurt) {
			Canvas canvas = g.getCanvas();
			canvas.save();
			// Scaling about the point where the image and number are drawn makes them grow in
			// place; save and restore keep the scale off later drawing.
			canvas.scale(scale, scale, posType == 0 ? 280 : 540, 150);
			HighGraphics.drawImage(g, rolecrit, posType == 0 ? 280 : 540,
					155, 3
					);
			Numbers.draw(g, (byte) 1, num,
					posType == 0 ? 280 : 540, 150, 3);
			canvas.restore();
		}
	}

	public void setHurtNum(int n, byte posType) {
		this.num = n;
		scale = 0.5f;
		this.posType = posType;
		showHurt = true;
	}

}
