/*
 * Stand-in for com.baidu.location.LocationChangedListener (outside code, the location service).
 */
package com.baidu.location;

/** Told that the location has changed; the new one is then requested with getLocation(). */
public interface LocationChangedListener {

	void onLocationChanged();
}
