package com.neusoft.denza.service;

import android.content.Intent;

import com.neusoft.denza.utils.XLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 消息推送广播通知
 */
public class ObserverService {

	public static synchronized ObserverService getInstance() {
		if (sObserver == null) {
			sObserver = new ObserverService();
		}
		return sObserver;
	}
	
	public interface ObserverListener {
		
		public void onReviceObserver(String cmd, Intent intent);
	}
	
	public Map<String, ObserverListener> map = new HashMap<>();
	private static ObserverService sObserver;
	
	private ObserverService() {
		// Do nothing
	}
	
	public void registerObserver(String action, ObserverListener listener) {
		map.put(action, listener);
	}
	
	public void unregisterObserver(String action) {
		map.remove(action);
	}
	
	public void sendCmd(String action, Intent intent) {
		XLog.d("pushKey","ObserverService:"+action);
		Iterator<Entry<String, ObserverListener>> iterator =
				map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, ObserverListener> entry = iterator.next();
			if (entry.getKey() == null) {
				continue;
			}
			if (entry.getKey().equals(action)) {
				XLog.d("pushKey","ObserverService--发送:"+action);
				entry.getValue().onReviceObserver(action, intent);
				XLog.d("pushKey","ObserverService--发送2:"+action);
			}
		}
	}
	
}
