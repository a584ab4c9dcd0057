/*
 * Response data extending ResponseData with a dealer list and a separate string count num; nothing
 * here keeps num equal to the size of the list.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class DealerRes extends ResponseData {
	private String num;
	private List<DealerData> dealers;
	public List<DealerData> getDealers() {
		return dealers;
	}
	public void setDealers(List<DealerData> dealers) {
		this.dealers = dealers;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
