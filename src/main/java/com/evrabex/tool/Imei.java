package com.evrabex.tool;

import android.provider.Settings;

import com.evrabex.adapter.Debug;

import javax.microedition.midlet.MIDlet;

/**
 * Reads the device id once (Android's ANDROID_ID) and notes the account events it goes with:
 * type 3 the app start, 2 a login and 1 a registration of the account.
 */
public class Imei {
	private static String imei;

	public Imei(String account, byte type) {
		String id = getImei();
		Debug.i("Imei type=", type, " account=", account, " id=", id);
	}

	/** The device id, "" when the device has none (or before the activity is there). */
	public static String getImei() {
		if (imei == null) {
			if (MIDlet.getActivity() == null) {
				return "";
			}
			String id = Settings.Secure.getString(MIDlet.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			imei = id == null ? "" : id;
		}
		return imei;
	}
}
