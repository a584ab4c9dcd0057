/*
 * Plain holder for one day's date, its trip count as a string and its list of LogbookDayTrip
 * entries.
 */
package com.neusoft.denza.data.response;

import java.util.List;

public class LogbookDayResult {
	private String date;  // 日期
	private String logbooksum; //总行程数
	private List<LogbookDayTrip> trips;//当天行程
	/**
	 * Despite the Results name, these two accessors read and write the trips field.
	 */
	public List<LogbookDayTrip> getResults() {
		return trips;
	}
	public void setResults( List<LogbookDayTrip> trips) {
		this.trips = trips;
	}



	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLogbooksum() {
		return logbooksum;
	}
	public void setLogbooksum(String logbooksum) {
		this.logbooksum = logbooksum;
	}
}
