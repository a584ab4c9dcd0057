/*
 * Callback hooks for one background request, each given that request's integer id.
 */
package com.neusoft.denza.net.cachemanager;

public interface Interactive {
	public Object doInBackground(Object data, int id);
	public void onPostExecute(Object res, int id);
	public void onPreExecute(int id);
	public void onCancelled(int id);
}
