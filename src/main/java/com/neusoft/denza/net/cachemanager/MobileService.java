/*
 * Runs as a foreground service and executes background requests on AsyncTasks, handing each stage
 * to an Interactive callback. onCreate publishes the running service through the static
 * getInstance and posts the ongoing notification; getInstance is null before that and after
 * onDestroy. exeRequest starts a task for an integer id and records it in Tasks, and the task
 * removes its own entry when it finishes or is cancelled. ReqestCancel cancels a task by id, and
 * onDestroy cancels every task still recorded.
 */
package com.neusoft.denza.net.cachemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.neusoft.denza.R;

import java.util.HashMap;

public class MobileService extends Service {

    private static final String SERVICE_NOTIFICATION_CHANNEL_ID = "com.neusoft.denza.service_notification";
    private static final String SERVICE_NOTIFICATION_CHANNEL_NAME = "示例汽车数据服务";
    private static final int SERVICE_NOTIFICATION_ID = 8013;

	private AsyncTask<Object, Integer, Object> MyTask;
	private HashMap<Integer, AsyncTask> Tasks;
	private static MobileService instance;

	public void onCreate() {
		super.onCreate();
		instance = this;
		Tasks = new HashMap<Integer, AsyncTask>();
		startForeground(SERVICE_NOTIFICATION_ID,initServiceNotification());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		for (AsyncTask task : Tasks.values()) {
			task.cancel(true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}

	public static MobileService getInstance() {
		return instance;
	}

	/**
	 * onPreExecute runs inside execute, before the task is put in Tasks. Reusing an id that is
	 * still running replaces its map entry, so the older task can no longer be cancelled by id but
	 * still runs and calls back with the same id.
	 */
	public void exeRequest(final int id, Object param, final Interactive interact) {
		MyTask = new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				if (interact != null) {
					// Only the first execute argument is passed on; with a null callback the task
					// does nothing and returns null.
					return interact.doInBackground(params[0], id);
				}
				return null;

			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (interact != null) {
					interact.onPostExecute(result, id);
				}
				// The identity check stops an older task that shared this id from removing the
				// newer task's entry.
				if (Tasks.get(id) == this) {
					Tasks.remove(id);
				}

			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (interact != null) {
					interact.onCancelled(id);
				}
				if (Tasks.get(id) == this) {
					Tasks.remove(id);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (interact != null) {
					interact.onPreExecute(id);
				}
			}

		}.execute(param);
		Tasks.put(id, MyTask);
	}

	public void ReqestCancel(int taskId) {
		// 已结束的任务会从Tasks中移除
		AsyncTask task = Tasks.get(taskId);
		if (task != null) {
			// An unknown or already finished id is ignored; a cancelled task calls the callback's
			// onCancelled instead of onPostExecute.
			task.cancel(true);
		}
	}

    private Notification initServiceNotification() {
        NotificationManager notificationManager;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel exists only on Android O and later, and its constructor name is replaced
            // by the string resource just below.
            NotificationChannel channel = new NotificationChannel(SERVICE_NOTIFICATION_CHANNEL_ID, SERVICE_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getResources().getString(R.string.noftfication_title_str));
            channel.setName(getResources().getString(R.string.noftfication_title_str));
            channel.setSound(null,null);
            channel.enableVibration(false);
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder =new NotificationCompat.Builder(this, SERVICE_NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.noftfication_title_str));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setShowWhen(false);
        builder.setSmallIcon(R.drawable.logo);
        return builder.build();
    }
}
