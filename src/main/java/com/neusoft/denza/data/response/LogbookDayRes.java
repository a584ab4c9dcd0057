/*
 * Response data extending ResponseData with a list of per-day LogbookDayResult entries and a
 * string total, logbooksum, that is kept apart from the list.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class LogbookDayRes extends ResponseData {
	private List<LogbookDayResult> results;
	private String logbooksum;
	public List<LogbookDayResult> getResults() {
		return results;
	}
	public void setResults(List<LogbookDayResult> results) {
		this.results = results;
	}
	public String getLogbooksum() {
		return logbooksum;
	}
	public void setLogbooksum(String logbooksum) {
		this.logbooksum = logbooksum;
	}
}
