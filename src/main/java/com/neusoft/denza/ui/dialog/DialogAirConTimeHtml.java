/*
 * Bottom dialog that shows a local HTML time picker in a WebView and receives the result through a
 * JavaScript bridge. The English or the default page is chosen by app language. The page calls
 * AndroidWebView.showInfoFromJs: empty input is reported as a cancel, and otherwise the
 * semicolon-separated day, hour and minute go to the listener.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;

public class DialogAirConTimeHtml extends Dialog{
	
	private Context mContext;
	private SureClickListener mListener;
	
	public DialogAirConTimeHtml(Context context, SureClickListener listener) {
        super(context, R.style.Dialog_Style);
        mListener = listener;
		this.mContext = context;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_aic_con_time_new);
		Window win = getWindow();
		// getWindow can return null, so the full-width layout and bottom gravity are applied only
		// when a window exists.
		if (win != null){
			win.setLayout(-1, -2);
			win.setGravity(80);
		}
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		if(AppLanguageUtils.isEnglish()){
			webview.loadUrl("file:///android_asset/hebingen.html");
		}else{
			webview.loadUrl("file:///android_asset/hebing.html");
		}

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load inside this WebView instead of leaving the dialog.
				view.loadUrl(url);
				return true;
			}
		});
		webview.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
		webview.setWebChromeClient(new WebChromeClient());
	}
	
	public class JsInterface {
		private Context mContext;
		public JsInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void showInfoFromJs(String info) {
			// Called from page script on a WebView background thread rather than the UI thread, so
			// listener code that touches views has to post to the main thread.
			if (Tool.isEmpty(info)) {
				mListener.onCancleClick();
			}else {
				// Expects at least three parts: "1;7;5" is reported as "1", "07", "05". Fewer
				// parts throw ArrayIndexOutOfBoundsException.
				String[] str = info.split(";");
				mListener.onSureClick(str[0], getTimeString(str[1]), getTimeString(str[2]));
			}
		}
	}
	
	/**
	 * Pads only one-character input; longer strings pass through unchanged.
	 */
	private String getTimeString(String time){
        if(time.length() == 1){
        	time = "0"+time;
        } 
        return time;
    }

	public interface SureClickListener{
		       void onSureClick(String day, String hour, String minute);
              void onCancleClick();
   }

}
