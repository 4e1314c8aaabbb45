/*
 * Stand-in for com.baidu.location.LocationClient (outside code, the location service): a plain
 * client reporting the location a setting gives. The setting is the asset file
 * "location.properties" with the keys x (longitude), y (latitude), radius (metres) and addr; without
 * it, no location is known and requests report the error code 167.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Location client. After start() it reports one change; each getLocation() then answers, on the
 * main thread, with the JSON result {"result":{"error":code},"content":{"point":{"x","y"},
 * "radius","addr":{"detail"}}}, code 161 for a known location.
 */
public class LocationClient {

	/** Name of the asset file holding the location. */
	public static final String SETTING_FILE = "location.properties";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationChangedListener> changedListeners = new ArrayList<LocationChangedListener>();
	private final List<ReceiveListener> receiveListeners = new ArrayList<ReceiveListener>();
	private LocServiceMode mode = LocServiceMode.Immediat;
	private boolean started;
	private boolean gps;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setServiceMode(LocServiceMode mode) {
		this.mode = mode;
	}

	public void addLocationChangedlistener(LocationChangedListener l) {
		changedListeners.add(l);
	}

	public void addRecerveListener(ReceiveListener l) {
		receiveListeners.add(l);
	}

	/** Starts the client; in background mode it then reports a change. */
	public void start() {
		started = true;
		if (mode == LocServiceMode.Background) {
			handler.post(new Runnable() {
				public void run() {
					if (!started) {
						return;
					}
					for (LocationChangedListener l : new ArrayList<LocationChangedListener>(changedListeners)) {
						l.onLocationChanged();
					}
				}
			});
		}
	}

	public void stop() {
		started = false;
	}

	public void openGPS() {
		gps = true;
	}

	public void closeGPS() {
		gps = false;
	}

	/**
	 * Requests the location: 0 when the request is taken (the answer comes to the receive
	 * listeners), 1 when the client is not started.
	 */
	public int getLocation() {
		if (!started) {
			return 1;
		}
		final String json = readSetting();
		handler.post(new Runnable() {
			public void run() {
				for (ReceiveListener l : new ArrayList<ReceiveListener>(receiveListeners)) {
					l.onReceive(json);
				}
			}
		});
		return 0;
	}

	/** The JSON result built from the setting file. */
	private String readSetting() {
		try {
			JSONObject all = new JSONObject();
			JSONObject result = new JSONObject();
			all.put("result", result);
			Properties p = new Properties();
			InputStream in;
			try {
				in = context.getAssets().open(SETTING_FILE);
			} catch (IOException e) {
				result.put("error", 167);
				return all.toString();
			}
			try {
				p.load(in);
			} finally {
				in.close();
			}
			// 161: a network fix
			result.put("error", 161);
			JSONObject content = new JSONObject();
			JSONObject point = new JSONObject();
			point.put("x", p.getProperty("x", "0"));
			point.put("y", p.getProperty("y", "0"));
			content.put("point", point);
			content.put("radius", p.getProperty("radius", "0"));
			JSONObject addr = new JSONObject();
			addr.put("detail", p.getProperty("addr", ""));
			content.put("addr", addr);
			all.put("content", content);
			return all.toString();
		} catch (JSONException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
}
