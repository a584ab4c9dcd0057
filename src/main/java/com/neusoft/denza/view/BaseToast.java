/*
 * Shows a single toast anchored to the top of the screen, using a custom layout sized to the full
 * screen width and a twelfth of the screen height. It shows nothing while the app's process lacks
 * foreground importance. Both overloads cancel and clear the shared static mToast first, so each
 * call inflates a new view carrying its own text. cancelToast(Context) hides the toast but keeps
 * the reference, while the no-argument form also clears it.
 */
package com.neusoft.denza.view;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.CommonUtils;
import com.neusoft.denza.utils.Tool;

public class BaseToast {
	/**
	 * Holds the toast built by the latest showToast call. The no-argument cancelToast resets it to
	 * null.
	 */
	private static Toast mToast = null;

	public static void showToast(Context ctx, int id) {
		// Toasts are dropped while the app is not in the foreground.
		if (isApplicationBroughtToBackground(ctx)){
			return;
		}

		// cancelToast() hides the previous toast and nulls mToast, so the block below runs on
		// every call and builds a new toast.
		cancelToast();
		if (mToast == null) {
			mToast = new Toast(ctx.getApplicationContext());
			LayoutInflater inflater = LayoutInflater.from(ctx.getApplicationContext());
			View layout = inflater.inflate(
					R.layout.layout_toast,
					null);
			TextView toastLayout = (TextView) layout
					.findViewById(R.id.toast_txt);
			// For example, a 1920 by 720 screen gives a text area of 1920 by 60 px.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(ctx), CommonUtils.getScreenHeight(ctx)/12);
			toastLayout.setLayoutParams(lp);
			// Anchors the toast to the top edge with no offset.
			mToast.setGravity(Gravity.TOP, 0, 0);
			mToast.setView(layout);

			toastLayout.setText(id);
		}
		mToast.setDuration(Toast.LENGTH_SHORT);

		mToast.show();
	}

	public static void showToast(Context ctx, String str) {
		// Follows the same steps as the resource-id overload, but sets the literal string.
		if (isApplicationBroughtToBackground(ctx)){
			return;
		}

		cancelToast();
		if (mToast == null) {
			mToast = new Toast(ctx.getApplicationContext());
			LayoutInflater inflater = LayoutInflater.from(ctx.getApplicationContext());
			View layout = inflater.inflate(
					R.layout.layout_toast,
					null);
			TextView toastLayout = (TextView) layout
					.findViewById(R.id.toast_txt);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(ctx), CommonUtils.getScreenHeight(ctx)/12);
			toastLayout.setLayoutParams(lp);
			mToast.setGravity(Gravity.TOP, 0, 0);
			mToast.setView(layout);

			toastLayout.setText(str);
		}
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * App是否已切到后台
	 * @param context
	 * @return
	 */
	private static boolean isApplicationBroughtToBackground(Context context){
		// When Tool.isEmpty reports the context empty, the app is treated as being in the
		// background, so no toast is shown.
		if (Tool.isEmpty(context)){
			return true;
		}

		// The app counts as foreground only while its own process has foreground importance.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		// Fills info with the importance of the calling process. Any value other than
		// IMPORTANCE_FOREGROUND counts as background.
		ActivityManager.getMyMemoryState(info);
		return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/**
	 * Hides the current toast but leaves mToast set, unlike the no-argument overload.
	 */
	public static void cancelToast(Context ctx){
		if (mToast != null){
			mToast.cancel();
		}
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

}
