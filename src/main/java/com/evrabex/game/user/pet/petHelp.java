/*
 * Joins the help lines into one newline-separated text and wraps it at 440 px for a 480x300 box at
 * (160, 90). draw paints the box and its top bar, then the text 20 px in from the corner. A press
 * inside the box reports true, and any release closes it.
 */
package com.evrabex.game.user.pet;

import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * The pet training help: its lines in a box; a tap closes it (the callback gets
 * EventResult(1)).
 */
public class petHelp extends PopBox {

	private MultiText text;

	public petHelp(String[] lines) {
		StringBuilder sb = new StringBuilder();
		for (String s : lines) {
			sb.append(s).append('\n');
		}
		// 440 px leaves 20 px on each side of the 480-wide box, since the text starts at rect.x +
		// 20.
		text = MultiText.parse(sb.toString(), SimpleUtil.SSMALL_FONT, 440);
		setBoxRectangle(160, 90, 480, 300);
		getRect();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, rect.h, 0x12304C);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, 3, 0x6FC3F5);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.clipGame(g);
		text.draw(g, rect.x + 20, rect.y + 20, 20, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerReleased(int x, int y) {
		closeBox();
	}
}
