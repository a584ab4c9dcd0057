/*
 * Builds the code-verification step view. It inflates its layout, highlights the code_txt phrase
 * inside the send-to-phone message, applies a language-dependent font, and forwards next-button
 * presses to an optional step listener.
 */
package com.neusoft.denza.ui.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.register.doStepListener;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.ChangeTextColor;
import com.neusoft.denza.utils.FontHelper;

import java.util.ArrayList;

/**
 * 验证验证码
 */
public class PwdVerity {

	private Context mContext;
	private View view;

	private doStepListener nextListener;

	/**
	 * The constructor is package-private, so only classes in this package create the view; it is
	 * fully built when the constructor returns.
	 */
	PwdVerity(Context c) {
		mContext = c;
		init();
	}

	public View getView() {
		return view;
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_ctrl_pwdverity, null);
		TextView t_tx=(TextView)view.findViewById(R.id.tv_phone_vcode);
		String textTmp = mContext.getString(R.string.send_code_to_phone);
		ArrayList<String> arrHighLight = new ArrayList<String>();
		if (mContext != null) {
			arrHighLight.add(mContext.getString(R.string.code_txt));
		}
		// ChangeTextColor colors each listed substring of textTmp with #1fa9db; here only the
		// code_txt string is in the list.
		t_tx.setText(ChangeTextColor.getColorText("#1fa9db", textTmp,arrHighLight));

		view.findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// With no listener set, the next button does nothing.
						if (nextListener != null) {
							nextListener.doNext();
						}
					}
				});

		if (AppLanguageUtils.isChinese()){
			// The font applies to every view under control_pwd_set2: Roboto-Regular for Chinese,
			// tahoma otherwise.
			FontHelper.applyFont(mContext, view.findViewById(R.id.control_pwd_set2), "Roboto-Regular.ttf");
		}else{
			FontHelper.applyFont(mContext, view.findViewById(R.id.control_pwd_set2), "tahoma.ttf");
		}
	}

	public void setOndoStepListener(doStepListener stepListener) {
		nextListener = stepListener;
	}
}
