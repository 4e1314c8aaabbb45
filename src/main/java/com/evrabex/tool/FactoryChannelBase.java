package com.evrabex.tool;

import com.dorvafen.channelutil.pay.PayMainSMS;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Image;

/**
 * Base of the build's channel factory (com.dorvafen.channelutil.FactoryChannel): what differs
 * between channels, with the plain behaviour of a build without a platform of its own.
 */
public class FactoryChannelBase {
	/** Index of the currency shown on the pay screens (0 is the game's own currency). */
	public static final int DOLLAR_INDEX = 0;

	private static boolean menuBarVisible = true;
	private static Image uniBg;

	/**
	 * Shows or hides the channel's floating menu bar (hidden during battles and rooms); a build
	 * without a platform of its own has none, so only the wish is kept.
	 */
	public static void setMenuBarVisible(boolean visible) {
		menuBarVisible = visible;
	}

	/** Opens the pay screen over the given activity. */
	public static void showPay(Activity activity) {
		if (activity != null) {
			activity.show(new PayMainSMS());
		}
	}

	/** The channel's logo shown in the town square; null when the channel has none. */
	public static Image createUcLogo() {
		return null;
	}

	/** The channel's splash background; null when the channel has none. */
	public static Image getUINBg() {
		return uniBg;
	}

	/** Frees the channel's splash background. */
	public static void destoryUniBg() {
		if (uniBg != null) {
			uniBg.recycle();
			uniBg = null;
		}
	}
}
