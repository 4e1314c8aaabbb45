/*
 * Keeps, in one lazily made instance, whether shaking is on, starting from the saved setting.
 */
package com.evrabex.resource;

import com.evrabex.tool.ResSetting;

/** The device's vibrator: whether the game may shake the device. */
public class Devices {
	private static Devices instance;
	private boolean shakeEnable;

	public static Devices getInstance() {
		if (instance == null) {
			instance = new Devices();
		}
		return instance;
	}

	private Devices() {
		// Read once at creation; setShakeEnable changes only this field.
		shakeEnable = ResSetting.getInstance().isShakeEnable();
	}

	public boolean shakeEnable() {
		return shakeEnable;
	}

	public void setShakeEnable(boolean enable) {
		shakeEnable = enable;
	}
}
