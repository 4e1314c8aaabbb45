/*
 * Adapts the Baidu LocationClient to MFLocationClient. The constructor puts the service in
 * background mode and registers this object for both change and receive callbacks. A change
 * triggers a fetch, and the JSON text that arrives in onReceive is parsed into an MFLocation and
 * passed to updateLocation. start opens GPS after starting the service, and stop closes GPS before
 * stopping it.
 */
package com.mf.lbs.impl;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationChangedListener;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.mf.lbs.MFLocation;
import com.mf.lbs.MFLocationClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationClient extends MFLocationClient implements LocationChangedListener, ReceiveListener{

	private LocationClient mLocationClient = null;

	public BaiduLocationClient(Activity act) {
		super(act);
		mLocationClient = new LocationClient(act);
		mLocationClient.setServiceMode(LocServiceMode.Background);
		mLocationClient.addLocationChangedlistener(this);
		mLocationClient.addRecerveListener(this);
	}
	
	@Override
	public void onLocationChanged() {
		Log.d(getClass().getSimpleName(), "onLocationChanged");
		mLocationClient.getLocation();
	}

	@Override
	public void onReceive(String str) {
		Log.d(getClass().getSimpleName(), "onReceive:"+str);
		// A null payload is dropped without telling the listeners.
		if(str != null){
			try {
				JSONObject all = new JSONObject(str);

				// The error field under result is stored as the fix type.
				int type = all.getJSONObject("result").getInt("error");
				JSONObject content = all.getJSONObject("content");
				String x = content.getJSONObject("point").getString("x");
				String y = content.getJSONObject("point").getString("y");
				String radius = content.getString("radius");
				String addr = content.getJSONObject("addr").getString("detail");
				// Point x (longitude), point y (latitude) and radius are strings in the JSON and
				// are parsed here. A non-numeric value throws NumberFormatException, which the
				// catch below does not handle.
				updateLocation(new MFLocation(type, Double.parseDouble(y), 
						Double.parseDouble(x), Float.parseFloat(radius), addr));
				
			} catch (JSONException e) {
				// A missing key or a value of the wrong JSON type ends here, so the fix is dropped
				// and no listener is called.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int requestLocation() {
		// Returns the client's own getLocation code unchanged.
		return mLocationClient.getLocation();
	};
	
	@Override
	public void start() {
		mLocationClient.start();
		mLocationClient.openGPS();
	}

	@Override
	public void stop() {
		mLocationClient.closeGPS();
		mLocationClient.stop();
	};
}
