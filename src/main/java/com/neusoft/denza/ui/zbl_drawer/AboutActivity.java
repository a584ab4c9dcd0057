/*
 * Shows the About screen: app version, links to the agreement and statement screens, subscribe and
 * service image dialogs, and an update check. onCreate reads the installed version from
 * PackageManager, stores a flattened integer in BaseApplication.version, and sends an
 * UpdateLoadReq through netControl without any user action. The reply arrives in doHttpResponse,
 * which compares the server version with BaseApplication.installedVersionName using
 * compareVersionParts. The isGetVersion flag, shared by sendVersion, onClick and doHttpResponse,
 * separates the silent check on open from a check the user asked for: only the latter shows the
 * update dialog, the no-update toast or the no-network toast.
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
import com.neusoft.denza.ui.AgreementActivity;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.StatementActivity;
import com.neusoft.denza.ui.dialog.UpdateDialog;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

public class AboutActivity extends BaseActivity implements  View.OnClickListener{
    //添加通知所需要的对象
    NotificationManager manager = null;
    /**
     * Notification id cancelled in onDestroy when manager is not empty.
     */
    static final int NOTIFICATION_ID = 0x12;
    ImageView new_version;
    /**
     * False during the automatic check started in onCreate; set true by the version_update tap, or
     * by the first reply that reports no newer version, after which replies and network failures
     * are reported to the user.
     */
    boolean isGetVersion = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.about_us_layout), "Roboto-Regular.ttf");
        }else{
            FontHelper.applyFont(this, findViewById(R.id.about_us_layout), "tahoma.ttf");
        }

        new_version = (ImageView) findViewById(R.id.new_version);
        TextView version_number = (TextView)findViewById(R.id.version_number);
        findViewById(R.id.esc).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.disclaimer).setOnClickListener(this);
        findViewById(R.id.subscribe).setOnClickListener(this);
        findViewById(R.id.service).setOnClickListener(this);
        findViewById(R.id.version_update).setOnClickListener(this);
        // This local PackageManager hides the NotificationManager field of the same name for the
        // rest of onCreate.
        PackageManager manager = this.getPackageManager();
        try{
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            version_number.setText(getString(R.string.update)+" V"+packageInfo.versionName);
            // The dotted version is flattened to one integer for BaseApplication, e.g. "2.1.5" becomes
            // 215. The server version is compared part by part with BaseApplication.installedVersionName.
            String current_version = packageInfo.versionName.replace(".","");
            // An empty name, or one with any non-digit left after the dots are removed (such as
            // "2.1-beta"), stores 0 instead of letting parseInt throw.
            if (!TextUtils.isEmpty(current_version) && TextUtils.isDigitsOnly(current_version)) {
                BaseApplication.version = Integer.parseInt(current_version);
            }else{
                BaseApplication.version = 0;
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        sendVersion();
    }

    public void sendVersion(){
        // Without a network the request is skipped, and the user is told only when isGetVersion is
        // true; in that case the loading dialog opened by onClick is closed here because no
        // response will arrive to close it.
        if(ActionConst.isNetworkAvailable(this)) {

//发送版本检测请求
            UpdateLoadReq sendreq = new UpdateLoadReq();
            netControl.sendRequest(sendreq);
        }
        else if(isGetVersion){
            DialogLoadingClose();
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.esc: {
                finish();
                break;
            }
            case R.id.privacy_policy: {
                Intent intent = null;
                intent = new Intent(AboutActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.disclaimer: {
                Intent intent = null;
                intent = new Intent(AboutActivity.this, StatementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.subscribe: {
                CustomPopDialog_Subscribe.Builder builder_dialog = new CustomPopDialog_Subscribe.Builder(
                        this);
                builder_dialog.setResImg(R.drawable.subscribe);

                CustomPopDialog_Subscribe dialog = builder_dialog.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
            case R.id.service: {
                CustomPopDialog_Service.Builder builder_dialog = new CustomPopDialog_Service.Builder(
                        this);
                builder_dialog.setResImg(R.drawable.service);

                CustomPopDialog_Service dialog = builder_dialog.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
            case R.id.version_update: {
                // The loading dialog stays up until doHttpResponse closes it, or until sendVersion
                // closes it when there is no network.
                DialogLoading(R.string.loading);
                isGetVersion = true;
                sendVersion();
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void doHttpError(ErrorData errorData) {
        super.doHttpError(errorData);
        // Any HTTP error shows the network toast, whether the check was automatic or tapped.
        BaseToast.showToast(AboutActivity.this, R.string.connet_net);
    }

    @Override
    protected void doHttpResponse(ResponseData rspData) {
        super.doHttpResponse(rspData);
        Log.d("AboutActivity", "后台返回" + new Gson().toJson(rspData));

        // Only status "200" with scode "1019" is handled; every other reply goes straight to the
        // dialog close at the end.
        if(rspData.getStatus().equals("200")){
            switch (rspData.getScode()){
                case "1019":{
//版本检测
                    UpdateLoadRes data = (UpdateLoadRes)rspData;
                    String apkUrl = data.getApkUrl();
                    int new_version_int = 0;
                    // The server version must be non-empty and all digits once the dots are
                    // removed; otherwise new_version_int stays 0 and the reply counts as no
                    // update. For example, "2.1.6" becomes 216.
                    if (!TextUtils.isEmpty(data.getVersion()) && TextUtils.isDigitsOnly(data.getVersion().replace(".",""))) {
                        new_version_int = Integer.parseInt(data.getVersion().replace(".",""));
                    }
                    // The integer only filters out malformed or zero versions; the decision itself
                    // is made part by part. For example, "2.10.0" against an installed "3.0"
                    // flattens to 2100 against 30, yet compareVersionParts returns -1, so no
                    // update is offered.
                    if(new_version_int > 0 && compareVersionParts(data.getVersion(), BaseApplication.installedVersionName) > 0){
//有新版本
                        new_version.setVisibility(View.VISIBLE);
                        if(isGetVersion){
                            UpdateDialog updateDialog = new UpdateDialog(this, apkUrl);
                            updateDialog.show();
                            Window window = updateDialog.getWindow();
                            if(window != null){
                                WindowManager.LayoutParams layoutParams = window.getAttributes();
                                // Widens the shown dialog to the full width of the default
                                // display.
                                layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
                                window.setAttributes(layoutParams);
                            }
                        }
                    }
                    else{
                        // The first no-update reply after opening stays silent and only sets
                        // isGetVersion; later ones hide the dot and show the no-update toast.
                        if(!isGetVersion){
                            isGetVersion = true;
                        }else{
                            new_version.setVisibility(View.GONE);
                            BaseToast.showToast(AboutActivity.this, R.string.noupdate);
                        }
                    }
                }break;
            }
        }
        // Runs for every response, matched or not, so the loading dialog of a tapped check is
        // closed whatever the reply.
        DialogLoadingClose();
    }

    /**
     * Compares dotted versions numerically, part by part from the left, and returns 1, -1 or 0.
     * Missing or empty parts count as 0, so "2.1" equals "2.1.0", and "2.10" is greater than "2.9"
     * because 10 > 9. Each part goes through Long.parseLong, so a non-numeric part throws
     * NumberFormatException.
     */
    public static int compareVersionParts(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any BaseToast still showing so it does not stay on screen after this page is
        // hidden.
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
