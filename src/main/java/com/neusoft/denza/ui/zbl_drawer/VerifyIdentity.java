/*
 * Inflates the identity-check layout a single time in the constructor and returns that same View
 * from getView; no listeners are attached here, so the controls get their behaviour from the host
 * screen.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.neusoft.denza.R;

/**
 * 身份验证页：显示手机号、获取验证码、输入验证码，由 ChangeEmailAndUserActivity 读取和监听其控件
 */
public class VerifyIdentity {
    private Context mContext;
    // 布局页面
    private View view;

    public VerifyIdentity(Context context) {
        this.mContext = context;
        init();
    }

    public View getView() {
        return view;
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_verify_identity, null);
    }
}
