/*
 * Mutable holder pairing a picture URL string with a base URL; the constructor sets both fields
 * and the setters replace them without any validation.
 */
package com.neusoft.denza.model;

public class PicUrlModel {

	private String urlString;
	private String baseUrl;

	public PicUrlModel(String urlString,String baseUrl){
		this.urlString = urlString;
		this.baseUrl =baseUrl;

	}

	/**
	 * @return uRLString
	 */
	public String getUrlString() {
		return urlString;
	}

	/**
	 * @param urlString
	 *            要设置的 uRLString
	 */
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
