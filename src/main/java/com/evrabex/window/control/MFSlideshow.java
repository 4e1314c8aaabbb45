package com.evrabex.window.control;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows its images one after another in its rectangle, each for the given time in milliseconds,
 * the next one fading in over the last half second. The images stay the caller's to free.
 */
public class MFSlideshow extends Control {

	private static final long FADE = 500;

	private final Image[] images;
	private final long interval;
	private int index;
	private long shownAt = -1;

	public MFSlideshow(Image[] images, int interval) {
		this.images = images;
		this.interval = Math.max(FADE, interval);
	}

	@Override
	public void doing() {
		long now = System.currentTimeMillis();
		if (shownAt < 0) {
			shownAt = now;
		}
		if (images.length > 1 && now - shownAt >= interval) {
			index = (index + 1) % images.length;
			shownAt = now;
		}
	}

	@Override
	public void draw(Graphics g) {
		if (images.length == 0 || images[index] == null) {
			return;
		}
		g.setClip(rect.x, rect.y, rect.w, rect.h);
		g.drawImage(images[index], rect.x, rect.y, Graphics.TOP | Graphics.LEFT);
		long left = interval - (System.currentTimeMillis() - Math.max(0, shownAt));
		if (images.length > 1 && shownAt >= 0 && left < FADE) {
			// The next image comes up out of a shade that clears over the fade time.
			Image next = images[(index + 1) % images.length];
			if (next != null) {
				int alpha = (int) (0xff * (FADE - Math.max(0, left)) / FADE);
				g.setAlphaColor(0xff - alpha, 0x000000);
				g.drawImage(next, rect.x, rect.y, Graphics.TOP | Graphics.LEFT);
				g.fillRect(rect.x, rect.y, rect.w, rect.h);
			}
		}
		g.setClip(0, 0, 800, 480);
	}
}
