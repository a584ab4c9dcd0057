/*
 * Centered dialog with a text line and OK and Cancel buttons, built in the constructor. Each
 * button runs its optional listener, then dismisses, so a listener still sees the dialog showing.
 * Text setters work any time after construction because the views are found up front. getView
 * exposes the inflated layout for extra changes.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 居中显示的简易对话框（提示文字、确定和取消）
 */

public class DialogSimpleCenter extends Dialog {

    private View mView;
    private Button sure_btn;
    private Button cancle_btn;
    private TextView title;
    //确认监听
    private View.OnClickListener mOkListener = null;
    //取消监听
    private View.OnClickListener mCancelListener = null;

    public DialogSimpleCenter(Context context) {
        super(context, R.style.Dialog_Style);
        setCustomDialog();
    }

    private void setCustomDialog() {
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_simple_center, null);
        // Only gravity is set here; the window size comes from Dialog_Style.
        getWindow().setGravity(Gravity.CENTER);
        sure_btn = (Button) mView.findViewById(R.id.dialogsure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.dialogcancle_btn);
        title = (TextView) mView.findViewById(R.id.dialog_txt);
        super.setContentView(mView);

        // 先回调监听，再关闭对话框
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                // Dismisses even when no listener is set, so either button always closes the
                // dialog.
                DialogSimpleCenter.this.dismiss();
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                DialogSimpleCenter.this.dismiss();
            }
        });
    }

    /**
     * 对话框的内容布局，可用于调整其中控件
     */
    public View getView() {
        // The same inflated layout shown in the dialog, so changes to it show at once.
        return mView;
    }

    public void setcancle_btn(String s) {
        cancle_btn.setText(s);
    }

    public void setSureTitle(String mTitleStr) {
        sure_btn.setText(mTitleStr);
    }

    /**
     * Takes a String, so a String argument lands here and sets the text view; an int or a
     * non-String CharSequence goes to Dialog's own setTitle, which sets the window title instead.
     */
    public void setTitle(String mTitleStr) {
        title.setText(mTitleStr);
    }

    /**
     * Passing null clears the listener; the button still dismisses.
     */
    public void setOkListener(View.OnClickListener l) {
        mOkListener = l;
    }

    public void setCancelListener(View.OnClickListener l) {
        mCancelListener = l;
    }

}
