/*
 * Shows a full-width dialog with three choices: pick a location, take a photo, or cancel. The
 * first two call the matching CallBackListener method and then cancel the dialog; the cancel
 * choice only closes it. The listener comes from the constructor and must be non-null for the
 * first two choices.
 */
package com.neusoft.denza.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.denza.R;

public class ChoosePhotoDialog extends AlertDialog implements View.OnClickListener{
	private TextView tv_location;
	private TextView tv_takePhoto;
	private TextView tv_cancle;
	private CallBackListener mCallBackListener;
	public ChoosePhotoDialog(Context context,CallBackListener mListener) {
		super(context, R.style.Dialog_Style);
		mCallBackListener = mListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizes the window before the content is set, so the dialog spans the screen width and
		// wraps its height.
		setBlurEffect();
		init();
	}
	private void init(){
		setContentView(R.layout.dialog_choose_photo);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		
		tv_location.setOnClickListener(this);
		tv_takePhoto.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}
	protected void setBlurEffect() {
		Window dialogWindow = getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location:
			// The callback runs before cancel, so it runs while the dialog is still showing.
			mCallBackListener.clickLocation();
			cancel();
			break;
		case R.id.tv_takePhoto:
			mCallBackListener.clickTackPhoto();
			cancel();
			break;
		case R.id.tv_cancle:
			this.cancel();
			break;

		}
	}
	/**
	 * Implemented by the caller to handle the two choices that are not cancel.
	 */
	public interface CallBackListener{
		public void clickLocation();
		public void clickTackPhoto();
	}
}
