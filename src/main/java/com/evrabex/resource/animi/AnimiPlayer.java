package com.evrabex.resource.animi;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays an AnimiInfo with its images: one action at a time, frame by frame, each frame shown
 * for duration calls of nextFrame (times its hold count when the info's intersertEnable is
 * set). draw puts the current frame's pieces around the drawing point, mirrored when asked.
 */
public class AnimiPlayer {
	private final AnimiInfo info;
	/** The images by index, grown as setImage names a higher one. */
	private Image[] images = new Image[1];
	private int action;
	private int frame;
	private int tick;
	private int duration = 1;

	public AnimiPlayer(AnimiInfo info) {
		this.info = info;
	}

	public AnimiPlayer(AnimiInfo info, Image img) {
		this.info = info;
		images[0] = img;
	}

	public void setImage(Image img) {
		images[0] = img;
	}

	public void setImage(int index, Image img) {
		if (index >= images.length) {
			images = java.util.Arrays.copyOf(images, index + 1);
		}
		images[index] = img;
	}

	/** Calls of nextFrame that a frame is shown for (at least 1). */
	public void setDuration(int duration) {
		this.duration = Math.max(1, duration);
	}

	public void setCurrentAction(int action) {
		this.action = action;
		frame = 0;
		tick = 0;
	}

	public int getCurrentAction() {
		return action;
	}

	public void setCurrentFrame(int frame) {
		this.frame = frame;
		tick = 0;
	}

	public int getCurrentFrame() {
		return frame;
	}

	/** Number of frames of the current action. */
	public int getCurrentFrameCount() {
		return info.getFrameCount(action);
	}

	/** True on the last frame of the action (and for an action without frames). */
	public boolean isLastFrame() {
		return frame >= getCurrentFrameCount() - 1;
	}

	/** Advances, starting the action again after its last frame. */
	public void nextFrame() {
		nextFrame(true);
	}

	/** Advances; after the last frame the action starts again when loop is set, else stays. */
	public void nextFrame(boolean loop) {
		int count = getCurrentFrameCount();
		if (count == 0) {
			return;
		}
		int hold = info.intersertEnable ? info.holds[action][Math.min(frame, count - 1)] : 1;
		tick++;
		if (tick < duration * hold) {
			return;
		}
		tick = 0;
		if (frame < count - 1) {
			frame++;
		} else if (loop) {
			frame = 0;
		}
	}

	public void draw(Graphics g, int x, int y) {
		drawFrame(g, x, y, action, frame, false, null);
	}

	/** Draws the current frame, mirrored left to right when flip is set. */
	public void draw(Graphics g, int x, int y, boolean flip) {
		drawFrame(g, x, y, action, frame, flip, null);
	}

	public void draw(Graphics g, int x, int y, Paint paint) {
		drawFrame(g, x, y, action, frame, false, paint);
	}

	/** Draws frame frameIndex of the action, whatever is playing. */
	public void draw(Graphics g, int x, int y, int frameIndex, int action, Paint paint) {
		drawFrame(g, x, y, action, frameIndex, false, paint);
	}

	/**
	 * Draws the current frame, mirrored when flip is set, turned by angle degrees (clockwise)
	 * about the drawing point.
	 */
	public void draw(Graphics g, int x, int y, boolean flip, int angle, Paint paint) {
		if (angle == 0) {
			drawFrame(g, x, y, action, frame, flip, paint);
			return;
		}
		Canvas canvas = g.getCanvas();
		int save = canvas.save();
		canvas.rotate(angle, x + g.getTranslateX(), y + g.getTranslateY());
		drawFrame(g, x, y, action, frame, flip, paint);
		canvas.restoreToCount(save);
	}

	private void drawFrame(Graphics g, int x, int y, int action, int frameIndex, boolean flip, Paint paint) {
		if (action < 0 || action >= info.actions.length) {
			return;
		}
		short[] frameIds = info.actions[action];
		if (frameIndex < 0 || frameIndex >= frameIds.length) {
			return;
		}
		int f = frameIds[frameIndex];
		if (f < 0 || f >= info.frames.length) {
			return;
		}
		for (short[] piece : info.frames[f]) {
			if (piece[0] < 0 || piece[0] >= info.modules.length) {
				continue;
			}
			short[] m = info.modules[piece[0]];
			Image img = m[4] < images.length ? images[m[4]] : null;
			if (img == null) {
				continue;
			}
			int transform = piece[3];
			boolean swap = transform >= 4;
			int w = swap ? m[3] : m[2];
			int px = x + piece[1];
			if (flip) {
				px = x - piece[1] - w;
				transform = mirror(transform);
			}
			if (transform == 0) {
				HighGraphics.drawImage(g, img, px, y + piece[2], m[0], m[1], m[2], m[3], 0, paint);
			} else {
				g.drawRegion(img, m[0], m[1], m[2], m[3], transform, px, y + piece[2], 0);
			}
		}
	}

	/** The J2ME transform followed by a left-right mirror. */
	private static int mirror(int t) {
		switch (t) {
		case 0:
			return 2;
		case 2:
			return 0;
		case 1:
			return 3;
		case 3:
			return 1;
		case 4:
			return 5;
		case 5:
			return 4;
		case 6:
			return 7;
		default:
			return 6;
		}
	}
}
