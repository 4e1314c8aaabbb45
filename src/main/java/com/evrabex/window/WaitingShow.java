package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * The waiting sign shown while a request is out: show() raises it, cancel() takes it down. The
 * root Controller ticks and draws it over every screen, and while it shows the pointer and keys
 * reach no screen.
 */
public final class WaitingShow {

	private static boolean showing;
	private static int tick;

	private WaitingShow() {
	}

	public static void show() {
		if (!showing) {
			showing = true;
			tick = 0;
		}
	}

	public static void cancel() {
		showing = false;
	}

	public static boolean isShowing() {
		return showing;
	}

	public static void doing() {
		if (showing) {
			tick++;
		}
	}

	/** Draws the sign over every screen while it shows. */
	public static void draw(Graphics g) {
		if (showing) {
			drawSign(g, tick);
		}
	}

	/** Dims the screen and turns eight dots around its centre, one step per tick. */
	public static void drawSign(Graphics g, int tick) {
		g.setClip(0, 0, 800, 480);
		g.setAlphaColor(0x60, 0x000000);
		g.fillRect(0, 0, 800, 480);
		for (int i = 0; i < 8; i++) {
			double a = Math.PI * 2 * i / 8;
			int x = 400 + (int) (Math.cos(a) * 24);
			int y = 240 + (int) (Math.sin(a) * 24);
			// The lit dot runs around the circle; the others fade behind it.
			int age = ((tick - i) % 8 + 8) % 8;
			g.setAlphaColor(0xff - age * 0x1c, 0xffffff);
			g.fillArc(x - 5, y - 5, 10, 10, 0, 360);
		}
	}
}
