/*
 * Hosts a web page in a WebView with a toolbar, and exposes this activity to page script under the
 * name "cdzdenz" so a page can queue refreshes, set the toolbar's right-hand text, close the
 * screen or open the comment editor. initView reads the start address from the "webview_uarl"
 * intent extra, and setupWebView applies the settings, the two clients and the first load.
 * CustomWebViewClient stores each finished address in currentUrl, and onResume compares it with
 * pendingUrls to reload the page or sign it in again when the user returns. Back from the toolbar
 * or the key walks WebView history unless finishOnBack has been set.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.ArrayList;

//网页
public class MyWebViewActivity extends ToolbarBaseActivity {

    WebView webView;
    private String url;
    /**
     * Starts empty, so no pending entry can match in onResume until a page has finished loading.
     */
    private String currentUrl = "";
    private CustomChromeClient chromeClient = null;
    private WebViewClient webViewClient;
    private String databasePath;
    /**
     * Appended on the UI thread by freshpage and consumed in onResume, at most one entry per
     * resume; entries that never match the current page stay until onDestroy.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>(); //回到页面时需要刷新的地址
    /**
     * Set to true only after onResume reloads the power list with a new sid and token, so from
     * then on back closes the screen instead of going back in history.
     */
    private boolean finishOnBack = false; //返回时是否直接关闭页面

    /**
     * Page script calls this on a WebView background thread, so the append is posted to the UI
     * thread, where onResume also reads the list. Each call adds an entry, and repeated calls add
     * duplicates.
     */
    @JavascriptInterface
    public void freshpage(final String s) {
        LogUtils.e("freshpage=" + s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingUrls.add("http://app.charging.example" + s);
            }
        });
    }

    /**
     * Expects "text##flag"; for example "Rules##yes" gives text "Rules" and power "yes", which
     * shows the right-hand toolbar text. Any flag other than "yes" hides it, and empty input is
     * ignored.
     */
    @JavascriptInterface
    public void setrctext(String s) { //格式: 文字##yes/no
        if (StringUtils.isEmpty(s)) {
            return;
        }
        LogUtils.e("setrctext: s=" + s);
        String[] contents = s.split("\\#\\#");
        final String text = contents[0];
        final String power = contents[1];
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("yes".equals(power)) {
                    getRightText().setVisibility(View.VISIBLE);
                    getRightText().setText(text);
                    // A tap hands control back to the page by calling its
                    // window.myglobal.resetrctext function.
                    getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // evaluateJavascript exists from API 19 onward; older devices run the
                            // same call as a javascript: URL, and the returned value is ignored in
                            // both cases.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript("window.myglobal.resetrctext()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } else {
                                webView.loadUrl("javascript:window.myglobal.resetrctext()");
                            }
                        }
                    });
                } else {
                    getRightText().setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // The left icon always closes the screen, unlike the navigation button below.
        getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "mWebBackForwardList.getSize() " + webView.copyBackForwardList().getSize());
                if (webView.canGoBack()) {
                    if(finishOnBack ){
                        finish();
                    }else {
                        webView.goBack();
                        // After stepping back, the left icon is shown so the user can still leave
                        // in one tap.
                        getLeftIcon().setVisibility(View.VISIBLE);
                    }

                } else {
                    finish();
                }
            }
        });
        setOnKeyListener(new BaseActivity.OnKeyClickListener() {
            @Override
            public void onKeyClick() {
                Log.e("tag", "mWebBackForwardList.getSize() " + webView.copyBackForwardList().getSize());
                if (webView.canGoBack()) {//用Webview的历史
                    if(finishOnBack ){
                        finish();
                    }else {
                        webView.goBack();
                        getLeftIcon().setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Callers must use this exact key; RechargeActivity does so. A missing extra leaves url
        // null, and setupWebView then loads nothing.
        url = getIntent().getStringExtra("webview_uarl");
        webView = (WebView) findViewById(R.id.evsdk_webView);
        setupWebView();
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_web_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        // Finds the first pending entry that is a substring of currentUrl. If that entry is also
        // part of the fixed power-list address, it gets a new sid and token and loads the list
        // with them; otherwise it reloads. For example, after freshpage("/a") and a current page
        // of the prefix plus "/a?id=1", the entry matches and the page reloads.
        super.onResume();
        for (int i = 0; i < pendingUrls.size(); i++) {
            if (!currentUrl.contains(pendingUrls.get(i)))
                continue;
            if ("http://app.charging.example/zhannew/basic/web/index.php/partner/powerlist?".contains(pendingUrls.get(i))) {
                SidManager.obtainSid(this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult result) {
                        String newUrl = "http://app.charging.example/zhannew/basic/web/index.php/partner/powerlist?sid=" + result.getRspBody().getSid()
                                + "&token=" + result.getRspBody().getToken();
                        webView.loadUrl(newUrl);
                        finishOnBack =true;
                    }
                });
            } else {
                LogUtils.e("---" + pendingUrls.get(i));
                webView.reload();
            }
            // The handled entry is removed and the loop stops, so any other matching entries wait
            // for later resumes.
            pendingUrls.remove(pendingUrls.get(i));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingUrls.clear();
    }

    private void setupWebView() {
        // Both clients are built before the first load so that progress, titles and link handling
        // apply from the first page.
        chromeClient = new CustomChromeClient(this);
        webViewClient = new CustomWebViewClient();

        //支持使用缩放
        webView.getSettings().setSupportZoom(true);
        //设置是否应使用其内置的缩放机制
        webView.getSettings().setBuiltInZoomControls(true);
        //开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        //支持数据库使用
        webView.getSettings().setDatabaseEnabled(true);

        // Geolocation permission data is stored in the app's private "database" directory.
        databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);// 启用地理定位
        webView.getSettings().setGeolocationDatabasePath(databasePath);// 设置定位的数据库路径
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //声明交互的接口
        webView.addJavascriptInterface(this, "cdzdenz");

        webView.setWebViewClient(webViewClient);
        if (url != null && !"".equals(url))
            webView.loadUrl(url);
    }

    @JavascriptInterface
    public void closepage() {
        finish();
    }

    /**
     * Expects "stationId##orderId"; for example "12##34" starts EditZhanCommentActivity with
     * zhan_id "12" and order_id "34".
     */
    @JavascriptInterface
    public void commentredpack(String s) {//格式: 站点id##订单id
        String[] contents = s.split("\\#\\#");
        String zhanId = contents[0];
        String orderId = contents[1];
        Intent intent = new Intent(this, EditZhanCommentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("zhan_id", zhanId);
        startActivity(intent);
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e("onPageFinished: " + url);
            // onResume matches pending refresh entries against this value, so it always holds the
            // last address that finished loading.
            currentUrl = url;
            getProgressBar().setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.e("onPageStarted: " + url);
            getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            //证书不合法时不继续加载
            handler.cancel();
        }


        //电话和微信支付链接交给外部应用打开，其余链接在本控件中加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates on its own. Pay links and tel:
            // links go to an outside app (nothing happens if none can handle them), and every
            // other address is loaded again into this view.
            LogUtils.e("onPage1 :" + url);

            if (url.startsWith("http://app.charging.example/zhannew/basic/web/index.php/drive/wxpay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    MyWebViewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            } else if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MyWebViewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                LogUtils.e("shouldOverrideUrlLoading: 1");
                // 通过loadURL在本控件中加载页面
                view.loadUrl(url);
            }
            return true;

        }

    }


    /**
     * Sends loading progress to the toolbar progress bar, answers geolocation prompts and copies
     * page titles into the toolbar.
     */
    public class CustomChromeClient extends WebChromeClient {

        public CustomChromeClient(Activity activity) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            getProgressBar().setProgress(newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location only to the exact host or to hosts ending in ".charging.example";
            // "m.charging.example" passes but "xcharging.example" fails because of the leading
            // dot. The false retain flag means the grant is not remembered.
            String host = Uri.parse(origin).getHost();
            callback.invoke(origin, host != null && (host.equals("charging.example") || host.endsWith(".charging.example")), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page's title replaces the toolbar title, including the one set for an earlier
            // page.
            setCenterTitle(title);

        }
    }
}
