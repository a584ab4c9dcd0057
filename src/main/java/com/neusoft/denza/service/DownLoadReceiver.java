/*
 * Reacts to DownloadManager broadcasts by looking up the download whose id SystemModel saved under
 * "downloadId" in the default shared preferences. A finished download has its local path stored
 * under "downurl" and handed to AutoInstall. A failed one is removed and the preferences are
 * cleared. Paused, pending and running states are only logged.
 */
package com.neusoft.denza.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;

/**
 * 监听下载完毕
 *
 */

public class DownLoadReceiver extends BroadcastReceiver {

    private static final String DL_ID = "downloadId";
    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id carried in the broadcast is only logged; the query uses the stored id, so only
        // the most recently enqueued download is acted on.
        XLog.v("intent", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        queryDownloadStatus(context);
    }

    private void queryDownloadStatus(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        // If no id was saved, the default 0 matches no download, the cursor is empty and nothing
        // happens.
        query.setFilterById(prefs.getLong(DL_ID, 0));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = manager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // These three cases have no breaks between them: a paused download logs all three
                // lines and a pending one logs the last two, before the break under RUNNING.
                case DownloadManager.STATUS_PAUSED:
                    XLog.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    XLog.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    XLog.v("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    XLog.v("down", context.getString(R.string.download_succeed));
                    XLog.v("down", "did=" + prefs.getLong(DL_ID, 0));
                    //下载完成安装APK
                    String uristr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    uristr=uristr.replace("file://","");
                    prefs.edit().putString("downurl",uristr).commit();
                    XLog.v("down", "uristr=" + uristr);
                    // The path is handed to AutoInstall before install is called.
                    AutoInstall.setUrl(uristr);
                    AutoInstall.install(context);
                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容
                    XLog.v("down", "STATUS_FAILED");
                    BaseToast.showToast(context, R.string.download_error);
                    manager.remove(prefs.getLong(DL_ID, 0));
                    // clear() removes every key in the default preferences, including the download
                    // id and downurl.
                    prefs.edit().clear().commit();
                    break;
            }
        }
        c.close();
    }
}
