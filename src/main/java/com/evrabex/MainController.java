package com.evrabex;

import com.evrabex.window.Controller;

/**
 * Top of the screen chain: holds the welcome or the game controller, and is ticked and painted by
 * MainCanvas each frame. It also keeps the frame interval the canvas waits between ticks, and
 * beRun, which ends the game when it turns false.
 */
public class MainController extends Controller {

	/** Frame interval (ms) the canvas starts with and goes back to on restoreTimeVal(). */
	public static final int DEFAULT_TIME_VAL = 50;

	/** While true the canvas keeps running; set to false, the game ends after the current tick. */
	public static boolean beRun = true;

	private static MainController instance;

	private int timeVal = DEFAULT_TIME_VAL;

	public static MainController getInstance() {
		if (instance == null) {
			instance = new MainController();
		}
		return instance;
	}

	/** Sets the interval (ms) between two frames. */
	public void setTimeVal(int timeVal) {
		this.timeVal = timeVal;
	}

	/** Sets the frame interval back to DEFAULT_TIME_VAL. */
	public void restoreTimeVal() {
		timeVal = DEFAULT_TIME_VAL;
	}

	/** The interval (ms) between two frames. */
	public int getTimeVal() {
		return timeVal;
	}
}
