package com.mf.lbs;

/**
 * Told of each new location by MFLocationClient.
 */
public interface MFLocationListener {

	/**
	 * @param loc the new location, or null when the fix failed
	 */
	void onReceiveLocation(MFLocation loc);
}
