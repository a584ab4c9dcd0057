/*
 * Bottom dialog that shows a local date-booking HTML page in a WebView and passes the page's
 * choice to a SureClickListener. It builds the whole view in the constructor, picks the Chinese or
 * English page by isChinese, and splits the page's result on hyphens. An empty result is reported
 * as a cancel.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;

public class DialogBookServiceDateHtml extends Dialog implements android.view.View.OnClickListener {
    private SureClickListener mListener;
    private Context mContext;
    private WebView webview;

    public DialogBookServiceDateHtml(Context context, SureClickListener listener) {
        super(context, R.style.Dialog_Style);
        mListener = listener;
        this.mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_aic_con_time_new, null);
        // Full width, wrapped height and bottom gravity place the dialog along the bottom of the
        // screen.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(80);

        webview = (WebView) mView.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        if(AppLanguageUtils.isChinese()){
            webview.loadUrl("file:///android_asset/bookdate3.html");
        } else {
            webview.loadUrl("file:///android_asset/bookdate3en.html");
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // The page reaches showInfoFromJs through the name AndroidWebView, so this name and the
        // page script must agree.
        webview.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
        webview.setWebChromeClient(new WebChromeClient());
        initData();
        super.setContentView(mView);
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showInfoFromJs(String info) {
            if (Tool.isEmpty(info)) {
                mListener.onCancleClick();
            } else {
                // The three hyphen-separated parts are reported as given, with the second and
                // third padded: "A-3-9" reports "A", "03", "09". Fewer than three parts throw
                // ArrayIndexOutOfBoundsException.
                String[] str = info.split("-");
                mListener.onSureClick(str[0], getTimeString(str[1]), getTimeString(str[2]));
            }
        }
    }

    /**
     * Adds a leading zero only to one-character parts; longer parts are returned unchanged.
     */
    private String getTimeString(String time) {
        if (time.length() == 1) {
            time = "0" + time;
        }
        return time;
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    public interface SureClickListener {
        void onSureClick(String day, String hour, String minute);

        void onCancleClick();
    }

}
