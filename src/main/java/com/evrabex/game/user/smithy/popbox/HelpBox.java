/*
 * Builds a smithy page's help text from a string-array resource, one entry per line, and draws it
 * in a fixed 400x240 box at (200, 120).
 */
package com.evrabex.game.user.smithy.popbox;

import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The help text of a smithy page, drawn inside a MessageBox: type 1 strength, 3 change,
 * 5 append.
 */
public class HelpBox extends Control {

	private MultiText text;

	public HelpBox(byte type) {
		int res;
		switch (type) {
		case 3:
			res = R.array.smithy_change_msg;
			break;
		case 5:
			res = R.array.smithy_append_msg;
			break;
		// Any type other than 3 or 5 shows the strength text, not only type 1.
		default:
			res = R.array.smithy_strength_msg;
			break;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : Strings.getStringArray(res)) {
			sb.append(s).append('\n');
		}
		// Wrapping at 360 px fits the text in the 400 px box, which is drawn 20 px in from each
		// side.
		text = MultiText.parse(sb.toString(), SimpleUtil.SSMALL_FONT, 360);
		setRect(200, 120, 400, 240);
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.clipGame(g);
		text.draw(g, rect.x + 20, rect.y + 20, 18, 0xFFFFFF);
		// Puts SMALL_FONT back after drawing in the smaller font.
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
