/*
 * Wraps an arbitrary request body with a Header under the Gson keys reqBody and reqHeader; the
 * header's lang is taken from AppLanguageUtils.getLanguage() once, at construction.
 */
package com.neusoft.denza.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.neusoft.denza.utils.AppLanguageUtils;

public class RequestBaseData{
	@SerializedName("reqBody")
	private Object reqBody;
	@SerializedName("reqHeader")
	private Header reqHeader;

	/*
	 * 构造方法 参数 reqBody是请求实体类 context是上下文
	 */
	public RequestBaseData(Object reqBody, Context context) {
		this.reqBody = reqBody;
		// Created here so every instance built by this constructor has a non-null header until
		// setReqHeader replaces it; openId inside it stays null until set.
		reqHeader = new Header();
		reqHeader.setLang(AppLanguageUtils.getLanguage());
		
	}

	public Object getReqBody() {
		return reqBody;
	}

	public void setReqBody(Object reqBody) {
		this.reqBody = reqBody;
	}

	public Header getReqHeader() {
		return reqHeader;
	}

	public void setReqHeader(Header reqHeader) {
		this.reqHeader = reqHeader;
	}

	/**
	 * Non-static inner class, so a Header can only be created together with an enclosing
	 * RequestBaseData instance.
	 */
	class Header {
		@SerializedName("lang")
		String lang;
		@SerializedName("openId")
		String openId;

		public String getLang() {
			return lang;
		}

		public void setLang(String lang) {
			this.lang = lang;
		}

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

	}

}
