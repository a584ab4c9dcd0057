/*
 * Full-width dialog pinned to the bottom with a title, a message and OK and Cancel buttons. Views
 * are found in the constructor, so setters work any time after it. Each button calls its optional
 * listener first and then dismisses, so closing happens even with no listener.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 系统消息对话框（标题、内容、确定和取消）
 */

public class DialogSysMessage extends Dialog {

    private Button sure_btn;
    private Button cancle_btn;
    private TextView title;
    private TextView text;
    //确认监听
    private View.OnClickListener mOkListener = null;
    //取消监听
    private View.OnClickListener mCancelListener = null;

    public DialogSysMessage(Context context) {
        super(context, R.style.Dialog_Style);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sys_message, null);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with the full-width layout above, this makes the dialog span the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        sure_btn = (Button) mView.findViewById(R.id.dialogsure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.dialogcancle_btn);
        title = (TextView) mView.findViewById(R.id.sys_msg_title);
        text = (TextView) mView.findViewById(R.id.sys_msg_txt);
        super.setContentView(mView);

        // 先回调监听，再关闭对话框
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                // Runs after the listener, so the dialog is still showing while the listener runs.
                DialogSysMessage.this.dismiss();
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                DialogSysMessage.this.dismiss();
            }
        });
    }

    /**
     * A String argument picks this overload and fills the title view; Dialog's setTitle(int) or
     * setTitle(CharSequence) would set the window title instead.
     */
    public void setTitle(String mTitleStr) {
        title.setText(mTitleStr);
    }

    /**
     * 设置消息内容
     */
    public void setText(String mTextStr) {
        text.setText(mTextStr);
    }

    /**
     * Takes a string resource id; an id that names no resource throws Resources.NotFoundException.
     */
    public void setSureTitle(int resId) {
        sure_btn.setText(resId);
    }

    public void setOkListener(View.OnClickListener l) {
        mOkListener = l;
    }

    public void setCancelListener(View.OnClickListener l) {
        mCancelListener = l;
    }

}
