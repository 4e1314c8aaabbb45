package com.evrabex.game.battle.effect;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The flash that announces a weather of the given type (9 is the black hole): the screen darkens
 * and clears again over about a second.
 */
public class WeatherTip implements ITopEffect {

	private short type;
	private int dick;

	public WeatherTip(short type) {
		this.type = type;
	}

	public void doing() {
		dick++;
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		// Alpha rises to 150 over 10 ticks, then falls back over the next 10.
		int a = dick <= 10 ? dick * 15 : Math.max(0, (20 - dick) * 15);
		HighGraphics.fillRect(g, 0, 0, 800, 480, a, type == 9 ? 0x200030 : 0);
	}

	public boolean isOver() {
		return dick >= 20;
	}

	public void destroy() {
	}
}
