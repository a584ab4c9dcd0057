/*
 * Response data extending ResponseData that carries a list of MsgInfo entries in its result field.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

import java.util.List;

public class MsgResultRes extends ResponseData{
	private List<MsgInfo> result;

	public List<MsgInfo> getResult() {
		return result;
	}

	public void setResult(List<MsgInfo> result) {
		this.result = result;
	}
}
