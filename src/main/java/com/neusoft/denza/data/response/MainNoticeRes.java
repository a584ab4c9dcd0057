/*
 * Response data extending ResponseData that carries a list of MainNoticeData notices, stored and
 * returned as given.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class MainNoticeRes extends ResponseData {
	private List<MainNoticeData> notices;

	public List<MainNoticeData> getNotices() {
		return notices;
	}

	public void setNotices(List<MainNoticeData> notices) {
		this.notices = notices;
	}
}
