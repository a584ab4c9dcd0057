/*
 * Shows a bottom-anchored dialog whose whole content is a WebView running a bundled HTML page,
 * chosen by app language, and turns the value that page sends back through a JavaScript bridge
 * into a sure or cancel callback. The page calls AndroidWebView.showInfoFromJs: an empty value
 * becomes onCancleClick, and anything else is passed to onSureClick as the chosen time string. The
 * dialog never dismisses itself, so the listener decides what happens next.
 */
package com.neusoft.denza.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;

@SuppressLint("JavascriptInterface")
public class DialogBookServiceTimeHtml extends Dialog implements View.OnClickListener {
    private Context mContext = null;

    private SureClickListener mListener;

    private WebView webview;

    public DialogBookServiceTimeHtml(Context context, SureClickListener listener) {
        super(context, R.style.Dialog_Style);
        mListener = listener;
        mContext = context;
        setCustomDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_aic_con_time_new, null);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        webview = (WebView) mView.findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        // AppLanguageUtils.isChinese picks the Chinese asset page, and every other language gets
        // the English one.
        if (AppLanguageUtils.isChinese()) {
            webview.loadUrl("file:///android_asset/booktime.html");
        } else {
            webview.loadUrl("file:///android_asset/booktimeen.html");
        }

        // Loading the url in the same view and returning true keeps every link the page follows
        // inside this dialog, instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true 表示覆盖网页  false表示不覆盖
                view.loadUrl(url);

                return true;
            }
        });
        // The page's script must use the name AndroidWebView to reach JsInterface, and JavaScript
        // must be enabled above for the bridge to be callable.
        webview.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
        webview.setWebChromeClient(new WebChromeClient());


        initData();

        super.setContentView(mView);

    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    public interface SureClickListener {
        public void onSureClick(String strTime);

        void onCancleClick();
    }

    private  class JsInterface{
        private Context mContext;
        public JsInterface(Context mContext){
            this.mContext=mContext;
        }
        /**
         * js通过这个接口给andoird传值
         * @param string
         */
        @JavascriptInterface
        public void showInfoFromJs(String string){

            // Methods called from JavaScript run on a WebView thread rather than the main thread,
            // so both callbacks reach the listener off the UI thread.
            if (Tool.isEmpty(string))
            mListener.onCancleClick();
            else {
                mListener.onSureClick(string);
            }



        }

    }

}
