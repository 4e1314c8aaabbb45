package com.evrabex.window.control;

import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A plain notice for the MessageManager: one line of text on a band across the top of the screen,
 * shown for about three seconds (60 ticks).
 */
public class MessItem extends MessageItem {

	public MessItem(String text) {
		super(text);
		life = 60;
	}

	@Override
	public void draw(Graphics g) {
		Font f = SimpleUtil.SMALL_FONT;
		int h = f.getHeight() + 12;
		int a = alpha();
		g.setAlphaColor(a * 0x90 / 0xff, 0x000000);
		g.fillRect(0, 60, 800, h);
		g.setFont(f);
		g.setAlphaColor(a, 0xffff66);
		g.drawString(text, 400, 66, Graphics.HCENTER | Graphics.TOP);
	}
}
