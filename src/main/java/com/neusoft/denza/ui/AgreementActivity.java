/*
 * Shows the privacy policy as a web page. onCreate localizes the screen and makes the header's
 * left button call finish. It attaches a WebViewClient that drives the progress bar and a
 * WebChromeClient that feeds the bar its load progress, then configures the WebView and loads
 * ActionConst.AgreementURL. onDestroy tears the WebView down once the activity ends.
 */
package com.neusoft.denza.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.HeaderLayout;

public class AgreementActivity extends BaseActivity{
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale it sets is already in place when the layout's
        // strings are resolved.
        AppLanguageUtils.updateLanguage();
        setContentView(R.layout.layout_agreement);
        // A Chinese locale gets Roboto-Regular.ttf and any other locale gets tahoma.ttf, applied
        // to the statement_layout subtree.
        if (AppLanguageUtils.isChinese()){
            FontHelper.applyFont(this, findViewById(R.id.statement_layout),"Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(this, findViewById(R.id.statement_layout),"tahoma.ttf");
        }

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.header);
        headerLayout.setMiddleText(R.string.privacy_policy);
        headerLayout.DisplayBtnLeft();


        headerLayout.setOnLeftBtnClickListener(this::finish);

        webView = (WebView) findViewById(R.id.wb);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        progressBar = findViewById(R.id.progressBar1);

        // onPageStarted and onPageFinished show and hide the progress bar around each page load;
        // the null checks cover a layout without progressBar1.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding, so
                // such a page is never displayed.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, and the value is written to the bar as
                // is.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // LOAD_NO_CACHE fetches the agreement from the network each time rather than from the HTTP
        // cache. Wide viewport plus overview mode scale the page to fit the screen width.
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);

        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0以上版本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 加载需要显示的网页
        webView.loadUrl(ActionConst.AgreementURL);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllViews followed by destroy releases the WebView. Nulling the field makes a
        // repeated call a no-op, and any exception is only logged so teardown carries on.
        try {
            if (null != webView) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
