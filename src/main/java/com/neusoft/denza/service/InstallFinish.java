/*
 * Broadcast receiver that starts a package's guide activity in a new task when a package whose
 * name starts with a fixed prefix is replaced. setUrl only stores its argument in a static field
 * shared across instances.
 */
package com.neusoft.denza.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallFinish extends BroadcastReceiver {
	private static String url;
	private SharedPreferences prefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)&&intent.getData().getSchemeSpecificPart().startsWith("com.neusoft.denza.test.test")){
			Intent runApp = new Intent();
			// This flag is needed because a receiver's Context is not an Activity.
			runApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.neusoft.denza.test.test",
					"com.neusoft.denza.test.test.ui.login.GuideActivity");
			runApp.setComponent(comp);
			runApp.setAction("android.intent.action.VIEW");
			context.startActivity(runApp);
		}
	}

	public static void setUrl(String url){
		InstallFinish.url = url;
	}

}
