/*
 * Process-wide command bus: callers register listeners under action strings, and sendCmd calls
 * each listener registered for an action synchronously on the caller's thread, passing all of them
 * the same Intent.
 */
package com.neusoft.denza.service;

import android.content.Intent;

import com.neusoft.denza.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 消息推送广播通知
 */
public class ObserverService {

	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls get the
	 * same object.
	 */
	public static synchronized ObserverService getInstance() {
		if (sObserver == null) {
			sObserver = new ObserverService();
		}
		return sObserver;
	}
	
	public interface ObserverListener {
		
		public void onReviceObserver(String cmd, Intent intent);
	}
	
	// 每个动作可有多个页面监听；同一页面类的新实例替换旧实例
	public Map<String, List<ObserverListener>> map = new HashMap<>();
	private static ObserverService sObserver;
	
	private ObserverService() {
		// Do nothing
	}
	
	public void registerObserver(String action, ObserverListener listener) {
		List<ObserverListener> list = map.containsKey(action) ? map.get(action) : new ArrayList<>();
		// Drops any earlier listener of the same class before adding; a recreated DenzaMsgService
		// replaces the old instance instead of both receiving commands.
		for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getClass() == listener.getClass()) list.remove(i);
		list.add(listener);
		map.put(action, list);
	}
	
	public void unregisterObserver(String action) {
		// Removes every listener for the action at once.
		map.remove(action);
	}
	
	// 只移除这一页面，同一动作的其他页面照常收到
	public void unregisterObserver(String action, ObserverListener listener) {
		if (map.containsKey(action)) map.get(action).remove(listener);
	}
	
	public void sendCmd(String action, Intent intent) {
		XLog.d("pushKey","ObserverService:"+action);
		Iterator<Entry<String, List<ObserverListener>>> iterator =
				new HashMap<>(map).entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, List<ObserverListener>> entry = iterator.next();
			if (entry.getKey() == null) {
				continue;
			}
			if (entry.getKey().equals(action)) {
				XLog.d("pushKey","ObserverService--发送:"+action);
				for (ObserverListener listener : new ArrayList<>(entry.getValue())) listener.onReviceObserver(action, intent);
				XLog.d("pushKey","ObserverService--发送2:"+action);
			}
		}
	}
	
}
