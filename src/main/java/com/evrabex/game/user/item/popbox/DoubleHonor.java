/*
 * Small pop-up at 250,160 with size 300x150. Each draw reads HeroData and lists the double
 * experience and double honour states. A press inside is claimed, and any release closes the
 * pop-up.
 */
package com.evrabex.game.user.item.popbox;

import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the hero's double experience and double honour state with the minutes left; a tap
 * closes it (EventResult(1) to the callback).
 */
public class DoubleHonor extends PopBox {

	public DoubleHonor() {
		setBoxRectangle(250, 160, 300, 150);
		getRect();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HeroData hero = HeroData.getInstance();
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, rect.h, 0x12304C);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, 3, 0x6FC3F5);
		g.setFont(SimpleUtil.SSMALL_FONT);
		String minutes = Strings.getString(R.string.minutes);
		// When active, the remaining time is followed directly by the localized minutes word with
		// no space between them; when inactive, "-" is shown.
		HighGraphics.drawString(g, "EXP x2: " + (hero.doubleExp ? hero.doubleExpTime + minutes : "-"), rect.x + 20,
				rect.y + 40, Graphics.LEFT, 0xFFFFFF);
		HighGraphics.drawString(g, "HONOR x2: " + (hero.doubleHonor ? hero.doubleHonorTime + minutes : "-"),
				rect.x + 20, rect.y + 80, Graphics.LEFT, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The press is claimed only inside the box, but the release below closes the pop-up
		// wherever it lands.
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerReleased(int x, int y) {
		closeBox();
	}
}
