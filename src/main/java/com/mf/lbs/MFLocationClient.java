/*
 * Base for location service clients. Subclasses start and stop the service and report fixes
 * through updateLocation. updateLocation keeps the latest non-null fix and passes every update to
 * each listener. createInstance always returns the Baidu-based client.
 */
package com.mf.lbs;

import android.app.Activity;

import com.mf.lbs.impl.BaiduLocationClient;

import java.util.Vector;

/**
 * 抽象定位服务客户端
 * 
 */
public abstract class MFLocationClient {
	
	protected final Activity ctx;
	private Vector<MFLocationListener> listeners = new Vector<MFLocationListener>();
	private MFLocation lastLocation;
	
	
	public MFLocationClient(Activity act) {
		this.ctx = act;
	}
	
	public static MFLocationClient createInstance(Activity act) {
		return new BaiduLocationClient(act);
	}
	
	/**
	 * 添加定位监听
	 * 当收到新的位置时
	 * @param l
	 */
	public void addLocationListener(MFLocationListener l) {
		listeners.add(l);
	}
	
	/**
	 * 
	 * @return 最后一次的定位
	 */
	public MFLocation getLastLocation() {
		return lastLocation;
	}
	
	/**
	 * 移除定位监听
	 * @param l
	 */
	public void removeLocationListener(MFLocationListener l) {
		listeners.remove(l);
	}
	
	public abstract int requestLocation();
	public abstract void start();
	public abstract void stop();
	
	protected void updateLocation(MFLocation loc) {
		// A null fix still reaches the listeners but leaves the previous lastLocation in place.
		if (loc != null) {
			lastLocation = loc;
		}
		
		for (MFLocationListener l : listeners) {
			l.onReceiveLocation(loc);
		}
	}
}
