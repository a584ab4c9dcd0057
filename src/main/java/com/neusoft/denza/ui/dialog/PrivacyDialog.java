/*
 * Shows the agreement page from ActionConst.AgreementURL in a full-screen WebView with cancel and
 * confirm buttons. Back and outside touches can't close it; each button dismisses the dialog and
 * then reports the choice to the listener passed to the constructor, which must be non-null.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;

public class PrivacyDialog extends Dialog {
    WebView webView;
    PrivacyDialogBtnClickListener listener;

    public PrivacyDialog(Context context,PrivacyDialogBtnClickListener listener) {
        super(context, R.style.base_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_2);
        setCancelable(false);
        webView = findViewById(R.id.dialog_wb);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops loading that page.
                handler.cancel();
            }
        });

        findViewById(R.id.dialog_hint_cancel).setOnClickListener(view -> {
            dismiss();
            listener.cancelClick();
        });
        findViewById(R.id.dialog_hint_confirm).setOnClickListener(view -> {
            dismiss();
            listener.confirmClick();
        });

        webView.loadUrl(ActionConst.AgreementURL);

        Window window = getWindow();
        // Without a window the default size is kept.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Spans the full screen width and the parent's full height.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    public interface PrivacyDialogBtnClickListener {
        void cancelClick();
        void confirmClick();
    }
}
