/*
 * Shows an About screen with the installed version, links to a disclaimer screen, two image pop-up
 * dialogs and a manual update check. On creation it reads the package version name, stores a
 * dot-free integer form in BaseApplication.version and sends an update request without any visible
 * feedback. The reply arrives in doHttpResponse, which compares the server version with the local
 * one through compareVersion and shows the new-version marker. Only a user-triggered check opens
 * the update dialog or reports that there is no update. The isGetVersion flag is what separates
 * the silent startup check from the manual ones.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.UpdateLoadReq;
import com.neusoft.denza.data.response.UpdateLoadRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.StatementActivity;
import com.neusoft.denza.ui.dialog.UpdateDialog;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

public class About_us extends BaseActivity implements View.OnClickListener {

	private ImageView new_version;
	private NotificationManager manager=null;
	private boolean isGetVersion = false;//自主触发版本更新
	/**
	 * Stays null when the installed version is not purely digits and dots, and in that case any
	 * positive server version counts as newer.
	 */
	private String localVersionName = null;
	
	private static final int NOTIFICATION_ID = 0x12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			FontHelper.applyFont( this,findViewById(R.id.about_us_layout) ,"Roboto-Regular.ttf");
		}else{
			FontHelper.applyFont( this,findViewById(R.id.about_us_layout) ,"tahoma.ttf");
		}
		new_version = (ImageView) findViewById(R.id.new_version);
		TextView v_ersion_number = (TextView) findViewById(R.id.version_number);
		findViewById(R.id.esc).setOnClickListener(this);
		findViewById(R.id.disclaimer).setOnClickListener(this);
		findViewById(R.id.subscribe).setOnClickListener(this);
		findViewById(R.id.service).setOnClickListener(this);
		findViewById(R.id.version_update).setOnClickListener(this);
		
		
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			v_ersion_number.setText(getString(R.string.update)+" V"+pi.versionName);
			// Dots are stripped so the version can be stored as one integer, e.g. "1.2.3"
			// becomes 123. An empty or non-digit result counts as 0.
			String version_number = pi.versionName.replace(".","");
			if (!TextUtils.isEmpty(version_number)&&TextUtils.isDigitsOnly(version_number)) {
				BaseApplication.version = Integer.parseInt(version_number);
				localVersionName = pi.versionName;
			}else {
				BaseApplication.version = 0; 
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This first request runs with isGetVersion false, so its reply can only toggle the marker
		// and shows no dialog or toast.
		sendVersion();
	}
	
	/**
	 * The reply comes back through doHttpResponse or doHttpError. When offline, the loading dialog
	 * is closed and a toast shown only for a manual check, because the silent startup check opened
	 * no loading dialog.
	 */
	public void sendVersion() {
		if (ActionConst.isNetworkAvailable(About_us.this)) {//网络正常
			UpdateLoadReq request =new UpdateLoadReq();
			netControl.sendRequest(request);
		}else {
			if (isGetVersion) {
				DialogLoadingClose();
				Toast.makeText(About_us.this,R.string.no_network,Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//免责声明
		case R.id.disclaimer:
			startActivity(new Intent(About_us.this, StatementActivity.class));
			break;
			//使用条件
		case R.id.subscribe:
			CustomPopDialog_Subscribe.Builder build = new CustomPopDialog_Subscribe.Builder(About_us.this);
			build.setResImg(R.drawable.subscribe);
			CustomPopDialog_Subscribe dialog1 = build.create();
			dialog1.setCanceledOnTouchOutside(true);
			dialog1.show();
			break;
			//关闭
		case R.id.esc:
			this.finish();
			break;
			
			//关于服务
		case R.id.service:
			CustomPopDialog_Service.Builder builder1 = new CustomPopDialog_Service.Builder(About_us.this);
			builder1.setResImg(R.drawable.service);
			CustomPopDialog_Service dialog2 = builder1.create();
			dialog2.setCanceledOnTouchOutside(true);
			dialog2.show();
			break;
		case R.id.version_update:
			DialogLoading(R.string.loading);
			// The flag is set before sending so that the reply is handled as a manual check.
			isGetVersion = true;
			sendVersion();
			break;
		default:
			break;
	}

	}
	
	@Override
	protected void doHttpError(ErrorData data) {
		super.doHttpError(data);
		BaseToast.showToast(this, R.string.connet_net);
	}
	
	@Override
	protected void doHttpResponse(ResponseData data) {
		super.doHttpResponse(data);
		Log.d("About_us", "后台返回"+new Gson().toJson(data));
		// Only status "200" with scode "1019" is treated as an update reply, and any other
		// response just reaches the loading-dialog close at the end.
		if (data.getStatus().equals("200")&&data.getScode().equals("1019")) {
			UpdateLoadRes response = (UpdateLoadRes)data;
			
			
			final String url = response.getApkUrl();
			int VersionOnline = 0;
			// The server version is checked the same way as the local one; the two are then
			// compared segment by segment.
			if (!TextUtils.isEmpty(response.getVersion())&&TextUtils.isDigitsOnly(response.getVersion().replace(".",""))) {
				VersionOnline = Integer.parseInt(response.getVersion().replace(".",""));
			}else {
				VersionOnline=0;
			}
			// VersionOnline only gates on a positive parsed number, so "0.0" gives 0 and means no
			// update. The real ordering comes from compareVersion: server "2.0" against local
			// "1.9.9" is newer, although the dot-free integers 20 and 199 would say otherwise.
			if (VersionOnline>0&&(localVersionName==null||compareVersion(response.getVersion(),localVersionName)>0)) {//当前有新的版本更新
				new_version.setVisibility(View.VISIBLE);
				if (isGetVersion) {
					UpdateDialog updateDialog = new UpdateDialog(About_us.this, url);
					updateDialog.show();
					Window window = updateDialog.getWindow();
					if (window!=null) {
						WindowManager.LayoutParams params = window.getAttributes();
						// Stretches the update dialog to the full display width.
						params.width = this.getWindowManager().getDefaultDisplay().getWidth();
						window.setAttributes(params);
					}
					
				}
				
			}else {
				// If the silent check finds no update, the flag flips to true. If it does find
				// one, the flag stays false and no dialog is shown.
				if (!isGetVersion) {//第一次获取的
					isGetVersion = true;
				}else {//手动检查更新的
					new_version.setVisibility(View.GONE);
					BaseToast.showToast(this, R.string.noupdate);
				}
				
			}
		}
		// Runs for every response, including ones that are not update replies.
		DialogLoadingClose();
	}
	
	/**
	 * Compares dot-separated numeric segments from left to right, treating missing or empty
	 * segments as 0, and returns 1 when a is newer, -1 when older and 0 when equal. For example,
	 * "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1 at the second segment.
	 * Callers pass strings already checked to hold only digits and dots.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any pending BaseToast once the screen is no longer visible.
		BaseToast.cancelToast(getApplicationContext());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!Tool.isEmpty(manager)) {
			manager.cancel(NOTIFICATION_ID);
		}
		
	}
	
	
}
