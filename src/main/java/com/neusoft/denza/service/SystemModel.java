/*
 * Starts file downloads through the system DownloadManager. doDownloadByUrl enqueues a request
 * that saves the file as mdwfile in the app's external Downloads directory. It records the
 * returned id under "downloadId" in the default shared preferences, where DownLoadReceiver reads
 * it when the download finishes. A later call overwrites that id, so only the newest download is
 * tracked.
 */
package com.neusoft.denza.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;

public class SystemModel {

	private static SystemModel sSystemModel;
	public static DownloadManager downloadManager;

	private static final String DL_ID = "downloadId";
	private Context context;
	private SharedPreferences prefs;

	public static synchronized SystemModel getInstance() {
		if (sSystemModel == null) {
			sSystemModel = new SystemModel();
		}
		return sSystemModel;
	}

	private SystemModel() {
		// Do nothing
	}

	/**
	 * Returns the DownloadManager id, or -1 after an error toast when any step throws, for example
	 * when DownloadManager rejects the URL's scheme.
	 */
	public Long doDownloadByUrl(String url, Context context, String mdwfile) {
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 设置下载时的网络类型，默认任何网络都可以下载。有可能导至用户流量的损失。
			request.setAllowedNetworkTypes(
					DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
			// 是否允许在漫游状态下下载
			request.setAllowedOverRoaming(true);
			// 通知栏的显示，默认是显示的。推荐显示。
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			// mdwfile serves both as the notification title and as the saved file name.
			request.setTitle(mdwfile);// 指定Notification的标题。
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			// 文件保存在应用外部存储的 Downloads 目录下
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, mdwfile);

			// 将下载请求加入下载队列
			long did = downloadManager.enqueue(request);
			// The id is saved with commit(), which writes synchronously, so it is stored before
			// this method returns and before DownLoadReceiver can read it.
			XLog.v("down", "did0=" + did);
			// 保存下载Id
			prefs.edit().putLong(DL_ID, did).commit();
			// 返回下载请求Id,可用于查询下载
			return did;
		} catch (Exception e) {
			e.printStackTrace();
			BaseToast.showToast(context, R.string.download_error_txt);
		}
		return (long) -1;
	}


}
