/*
 * Plain holder, not a ResponseData subtype, for a latitude, a longitude and a stop time, all kept
 * as strings and each with its own getter and setter.
 */
package com.neusoft.denza.data.response;

public class LogbookDayLocation {
	private String latitude;    //纬度
	private String stop;//结束时间
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * Declared after the accessors that use it, which is allowed because field order in a class
	 * does not affect methods.
	 */
	private String longitude;    //经度
}
