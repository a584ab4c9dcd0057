/*
 * Wraps an AlertDialog whose content is replaced by a common layout with a message and one OK
 * button. Subclasses supply onOkButton, which runs after the dialog is cancelled. The message is
 * kept from construction and applied each time createMyDialogWithShow builds the view.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * dialog基础类，默认有一个确定按钮
 */
public abstract class BaseDialog {

	private String message;
	AlertDialog dialog;
	protected Context mContext;
	public BaseDialog(Context context,String message) {
		mContext = context;
		dialog = new AlertDialog.Builder(mContext).create();
		this.message=message;
	}
	public BaseDialog(Context context) {
		this(context,null);
	}

	public void createMyDialogWithShow() {
		// The context must be an Activity or this cast throws; nothing is shown once the activity
		// is finishing.
		if(((Activity)mContext).isFinishing()){
			return;
		}
		dialog.show();
		// The content is set after show because AlertDialog installs its own layout when it is
		// first shown, which would replace content set earlier.
		dialog.setContentView(createDefaultView());
	}

	public  boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * 取消并且关闭dialog
	 */
	public void cancel(){
		dialog.cancel();
		dialog.dismiss();
	}
	public void setCancelable(boolean canceable){
		dialog.setCancelable(canceable);
	}

	/**
	 * 默认样式使用的接口定义
	 */
	public abstract void onOkButton();

	private View createDefaultView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_dialog_common, null);
		TextView mTitleTxt=(TextView)view.findViewById(R.id.open_gps);
		// A null or empty message keeps the layout's default text.
		if(!TextUtils.isEmpty(message)){
			mTitleTxt.setText(message);
		}
		Button okBtn = (Button) view.findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel comes first, so the dialog is already closed when the subclass code
				// runs.
				dialog.cancel();
				onOkButton();
			}
		});
		return view;
	}
}
