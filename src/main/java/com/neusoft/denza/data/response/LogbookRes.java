/*
 * Response data extending ResponseData and marked Serializable, holding a LogbookDay list and an
 * int total of trips.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.io.Serializable;
import java.util.List;

public class LogbookRes  extends ResponseData implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; change it
	 * only to break that compatibility on purpose.
	 */
	private static final long serialVersionUID = -6919461967497580385L;
	private List<LogbookDay> results;

	/**
	 * Unlike the string total in LogbookDayRes, this one is an int, so an unset total reads as 0.
	 */
	private int logbooksum; //	行程总数

	public int getLogbooksum() {
		return logbooksum;
	}
	public void setLogbooksum(int logbooksum) {
		this.logbooksum = logbooksum;
	}
	public List<LogbookDay> getResults() {
		return results;
	}

	public void setResults(List<LogbookDay> results) {
		this.results = results;
	}
}
