/*
 * Opens the system installer for a downloaded APK. setUrl must come before install, since new
 * File(null) throws NullPointerException. From Android 7.0 the file goes out as a content Uri
 * through FileProvider, whose authority must match the provider declared in the manifest, or
 * getUriForFile throws.
 */
package com.neusoft.denza.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载完成的APK：交给系统的安装程序
 */
public class AutoInstall {
	// 下载文件的本地路径（已去掉 file://）
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	public static void install(Context context) {
		File apkFile = new File(mUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 由广播接收者启动，需在新任务中打开
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 7.0 起不能把 file:// 交给其它应用，经 FileProvider 授权读取
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		// This MIME type is what routes the intent to the package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
