/*
 * Shows a centered two-button confirmation dialog whose message text and both button labels can be
 * set by the caller. Each button calls its own optional listener and then dismisses the dialog, so
 * listeners run while it is still showing. The ok and cancel actions use two separate interfaces,
 * so each can be set or left unset independently. All views are created in the constructor, so the
 * setters work before show().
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

public class DialogLoBat extends Dialog implements View.OnClickListener{

    private TextView txt_control_pwdset;
    private Button btn_submit;
    private Button btn_cancel;
    /**
     * These are null until set, and a null listener is skipped on click.
     */
    private OnViewItemOkClickListener mOnItemOkClickListener = null;
    private OnViewItemCancelClickListener mOnItemCancelClickListener = null;

    private Context context;

    public DialogLoBat(Context context) {
        super(context, R.style.Dialog_Style);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_lo_bat, null);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        txt_control_pwdset = (TextView) v.findViewById(R.id.txt_control_pwdset);

        btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);


        super.setContentView(v);
    }
    /**
     * This replaces the label text from the layout with the given string.
     */
    public void setBtn_submit(String s){
        btn_submit.setText(s);
    }
    public void setBtn_cancel(String s){
        btn_cancel.setText(s);
    }

    /**
     * This sets the main message line; the view id is taken from the shared control-password
     * layout naming.
     */
    public void setTxt_control_pwdset(String s){
        txt_control_pwdset.setText(s);
    }
    @Override
    public void onClick(View v) {
        // Buttons are matched by view identity. A tap on either button always closes the dialog,
        // even when no listener is set.
        if (v.equals(btn_submit)) {
            if (mOnItemOkClickListener != null) {
                mOnItemOkClickListener.onItemClick();
            }
            dismiss();
        }else if (v.equals(btn_cancel)){
            if (mOnItemCancelClickListener != null) {
                mOnItemCancelClickListener.onItemClick();
            }
            dismiss();
        }
    }

    public void setOnItemOkClickListener(OnViewItemOkClickListener listener) {
        mOnItemOkClickListener = listener;
    }
    public void setOnItemCancelClickListener(OnViewItemCancelClickListener listener) {
        mOnItemCancelClickListener = listener;
    }

    /**
     * Both interfaces declare the same onItemClick method, but their distinct types keep the ok
     * and cancel registrations apart.
     */
    public interface OnViewItemOkClickListener {
        void onItemClick();
    }
    public interface OnViewItemCancelClickListener {
        void onItemClick();
    }

}
