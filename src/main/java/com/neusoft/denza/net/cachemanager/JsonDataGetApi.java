/*
 * Parses json into the runtime class of t, whose contents are ignored. A null t throws
 * NullPointerException.
 */
package com.neusoft.denza.net.cachemanager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonDataGetApi {
	@SuppressWarnings("unchecked")
	public static <T> T getObject(String json, T t) throws Exception {
		T t1 = null;
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		t1 = (T) gson.fromJson(json, t.getClass());
		return t1;
	}
}
