package com.dorvafen.channelutil.pay;

import com.evrabex.window.Activity;

/**
 * The pay screen that PayMainUI panels are shown in. A panel tells it which pay channel the
 * player picked (channelIndex) and asks it to show the outcome of a payment (showResult, with the
 * result codes of PayMainResult).
 */
public abstract class PayMainView extends Activity {

	/** Index of the pay channel picked on the current panel, -1 for none. */
	protected int channelIndex = -1;

	/** Replaces the current panel with the result panel for the given result code. */
	public abstract void showResult(int result);
}
