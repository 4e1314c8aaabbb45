package com.evrabex.game.square.subview.base;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The announcer standing at the right end of the square, by the podium (the tap area that opens
 * the activities). A sign over his head bobs up and down.
 */
public class Ambassador {

	private Image figure;
	private Image sign;
	private int frame;

	public Ambassador() {
		figure = ImagesUtil.createImage(R.drawable.ui_cz_nan);
		sign = ImagesUtil.createImage(R.drawable.ui_cz_pq);
	}

	public void doing() {
		frame = (frame + 1) % 24;
	}

	/** x is the screen x of the announcer's spot (map x 1410). */
	public void draw(Graphics g, int x) {
		HighGraphics.drawImage(g, figure, x, 358, Graphics.HCENTER | Graphics.BOTTOM);
		int dy = frame < 12 ? frame / 2 : (24 - frame) / 2;
		HighGraphics.drawImage(g, sign, x, 250 - dy, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void destroy() {
		if (figure != null) {
			figure.recycle();
			figure = null;
			sign.recycle();
			sign = null;
		}
	}
}
