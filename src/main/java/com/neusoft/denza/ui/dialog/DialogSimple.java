/*
 * Shows a full-width confirm dialog anchored to the bottom of the screen, with a title line and
 * sure and cancel buttons. Each button calls its own optional listener and then dismisses the
 * dialog. The cancel button is forced visible when the dialog is built; setCancle hides it for
 * single-button use. The button labels, the cancel button's background and the title can all be
 * changed after construction.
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
 * 简易的对话框
 */

public class DialogSimple  extends Dialog {

    private Button sure_btn;
    private Button cancle_btn;
    private TextView title;
    //确认监听
    private View.OnClickListener mOkListener = null;
    //取消监听
    private View.OnClickListener mCancelListener = null;

    private Context mContext;

    public DialogSimple(Context context) {
        super(context, R.style.Dialog_Style);
        mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sipmle, null);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        sure_btn = (Button) mView.findViewById(R.id.dialogsure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.dialogcancle_btn);

        title = (TextView) mView.findViewById(R.id.dialog_txt);
        // The cancel button is made visible here whatever the layout says; only setCancle hides it
        // again.
        cancle_btn.setVisibility(View.VISIBLE);
        super.setContentView(mView);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK listener runs before dismiss, with the sure button as its argument.
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                DialogSimple.this.dismiss();
            }
        });
        // The lambda's this refers to the DialogSimple instance, so this.dismiss() closes the
        // dialog after the cancel listener.
        cancle_btn.setOnClickListener(v ->{
            if(mCancelListener != null){
                mCancelListener.onClick(v);
            }
            this.dismiss();
        });
    }

    /**
     * 取消显示该dialog
     */
    @Override
    public void cancel() {
        // super.cancel() already fires any cancel listener and dismisses the dialog; the dismiss()
        // call follows it.
        super.cancel();
        this.dismiss();
    }

    /**
     * 不显示取消
     */
    public void setCancle() {
        cancle_btn.setVisibility(View.GONE);
    }
    public void setcancle_btn(String s){
        cancle_btn.setText(s);
    }
    /**
     * This swaps the cancel button's background to the dialog_sipmle_selector drawable.
     */
    public void setCancle_btnBg(){
        cancle_btn.setBackgroundResource(R.drawable.dialog_sipmle_selector);
    }

    public void setSureTitle(String mTitleStr){
        sure_btn.setText(mTitleStr);
    }
    public void setSureTitle(int resId){
        sure_btn.setText(resId);
    }
    /**
     * For String arguments this overload wins over Dialog.setTitle(CharSequence) and writes into
     * dialog_txt.
     */
    public void setTitle(String mTitleStr) {
        title.setText(mTitleStr);
    }

    /**
     * This override routes resource-id titles to dialog_txt instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }


    /**
     * This stores the listener only; it is read when the sure button is clicked, so setting it
     * after show() also works.
     */
    public void setOkListener(View.OnClickListener l) {
        mOkListener = l;
    }

    public void setCancelListener(View.OnClickListener l) {
        mCancelListener = l;
    }

}
