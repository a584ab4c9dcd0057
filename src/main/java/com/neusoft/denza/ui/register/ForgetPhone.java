/*
 * Inflates the phone-number page layout once, inside the constructor, and hands the same View back
 * from every getView call; no controls are bound here, so the view has no behaviour of its own.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.neusoft.denza.R;

/**
 * 忘记密码的手机号展示页面
 */
public class ForgetPhone {
	private Context mContext;
	// 布局转换器
	private LayoutInflater layoutInflater;
	// 布局页面
	private View view;

	public View getView() {
		return view;
	}

	public ForgetPhone(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		layoutInflater = LayoutInflater.from(mContext);
		// 发送按钮、邮箱选择都由ForgetActivity查找并监听
		view = layoutInflater.inflate(R.layout.layout_forgetphone, null);
	}
}
