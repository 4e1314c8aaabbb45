/*
 * An immutable location fix holding a type code, latitude, longitude, accuracy radius and address
 * text, all set at construction.
 */
package com.mf.lbs;

public class MFLocation {
	
	public static final int TYPE_GPS = 61;
	public static final int TYPE_GSM = 161;
	
	private final int type;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addr;
	
	public MFLocation(int type,double latitude,double longitude,float radius,String addr) {
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addr = addr;
	}
	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @return the type
	 */
	public int getLocType() {
		return type;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @return the radius
	 */
	public float getRadius() {
		return radius;
	}
	/**
	 * A zero or negative radius counts as no radius.
	 */
	public boolean hasRadius() {
		return radius > 0;
	}
	@Override
	public String toString() {
		// Prints longitude as x and latitude as y, cut to whole degrees: 105.8 and 21.03 print as
		// x=105 y=21.
		return " addr="+addr+" x="+(int)longitude+" y="+(int)latitude;
	}
}
