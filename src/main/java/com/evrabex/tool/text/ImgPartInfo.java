package com.evrabex.tool.text;

import com.evrabex.game.square.podium.MpImg;
import com.evrabex.resource.ChatExpression;

import javax.microedition.lcdui.Graphics;

/**
 * A picture in the text ("<IMG=type|text>"), in the width its text holds free: chat expression
 * types (ChatExpression.TYPE_ANGRY to TYPE_VOMIT) draw the expression's animation, the podium's
 * types (MpImg.TIME to MpImg.END) its labels and line; other types draw their text.
 */
public class ImgPartInfo extends PartInfo {
	public int imgtype;

	@Override
	public PartInfo copyNew() {
		ImgPartInfo pi = new ImgPartInfo();
		copyTo(pi);
		pi.imgtype = imgtype;
		return pi;
	}

	@Override
	protected void drawText(Graphics g, String text, int px, int y, int anchor) {
		if (imgtype >= ChatExpression.TYPE_ANGRY && imgtype < ChatExpression.TYPE_ANGRY + ChatExpression.EXP_COUNT) {
			ChatExpression.draw(g, px, y, (byte) imgtype);
		} else if (imgtype >= MpImg.TIME && imgtype <= MpImg.END) {
			MpImg.draw(g, px, y, (byte) imgtype);
		} else {
			super.drawText(g, text, px, y, anchor);
		}
	}
}
