package com.neusoft.denza.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptBridge {
    private Context context;
    private WebView webView;

    public JavaScriptBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void openCamera() {
        //将处理结果返回给Js调用方（内容结果为空，只走成功的回调）
        if (webView != null) {
            String content = "";
            String jsCallback = "onGetAndroidImage";
            // called on the JavaScript thread; the WebView takes calls on its UI thread only
            webView.post(() -> webView.loadUrl("javascript:" + jsCallback + "(" + content + ")"));
        }
    }
}
