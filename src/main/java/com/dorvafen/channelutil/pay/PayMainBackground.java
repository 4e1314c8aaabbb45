/*
 * Draws the fixed frame of the pay screen from the pay UIEditor layout, acting as that editor's
 * draw callback. The constructor gives the editor three images and wraps a localized text to the
 * width of widget 22. drawUIEditor then fills anchors 0 and 3 with stretched images and anchor 22
 * with that text. getBackground exposes widget 5, whose position PayMainSMS uses as the offset of
 * its panels. destroy releases the one Images holder that loads all of them.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.Images;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.RectWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayMainBackground implements IDrawUIEditor {

	private Images imgs = new Images();
	private UIEditor ue = new UIEditor(R.raw.pay, this);

	// 0
	private Image imgDupBorderBg = imgs.createImage(R.drawable.dup_border_bg);
	// 3
	private Image imgRegBg = imgs.createImage(R.drawable.reg_bg);

	private MultiText mt;

	public PayMainBackground() {
		Image imgPay = imgs.createImage(R.drawable.pay_font_pay);
		Image logo = imgs.createImage(R.drawable.pay_font);
		Image imgFrame = imgs.createImage(R.drawable.bg_pay_frame);
		ue.initImages(new Image[] {imgPay, logo, imgFrame });
		mt = MultiText.parse(Strings.getString(R.string.en_pay), SimpleUtil.SMALL_FONT, ue.getRectWidget(22).w);
	}

	public void destroy() {
		imgs.destroy();
	}

	public void draw(Graphics g) {
		ue.draw(g);
	}

	@Override
	public void drawUIEditor(Graphics g, short anchor, int x, int y, short w, short h) {
		switch (anchor) {
			case 0 : {
				g.getCanvas().save();
				// Scales about the widget's top-left corner so the image fills exactly w by h.
				// save and restore keep the scale from reaching later drawing.
				g.getCanvas().scale(w * 1f / imgDupBorderBg.getWidth(), h * 1f / imgDupBorderBg.getHeight(), x, y);
				HighGraphics.drawImage(g, imgDupBorderBg, x, y);
				g.getCanvas().restore();
			}
				break;
			case 3 : {
				g.getCanvas().save();
				g.getCanvas().scale(w * 1f / imgRegBg.getWidth(), h * 1f / imgRegBg.getHeight(), x, y);
				HighGraphics.drawImage(g, imgRegBg, x, y);
				g.getCanvas().restore();
			}
				break;
			case 22 : {
				g.setColor (0xffffff);
				g.setClip (x, y, w, h);
				// Centers two small-font lines vertically: with h 60 and line height 20, the text
				// starts at y + 10.
				mt.draw(g, x, y + (h - SimpleUtil.SMALL_FONT_HEIGHT * 2) / 2, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
				break;
			}
			default :
				break;
		}
	}

	public RectWidget getBackground() {
		return ue.getRectWidget(5);
	}
}
