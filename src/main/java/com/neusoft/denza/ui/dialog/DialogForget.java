/*
 * Builds a full-width dialog anchored to the bottom of the screen. It shows a title line, an
 * optional number line, and sure and cancel buttons, and reports clicks to a SureClickListener.
 * The sure button leaves dismissal to the listener. The cancel button dismisses the dialog and
 * then calls onCancleClick, but only when a listener was supplied; with a null listener neither
 * button has any effect. Titles and numbers can be set as plain strings or as string resource ids.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

/**
 * 忘记密码弹窗
 */
public class DialogForget extends Dialog implements View.OnClickListener {

    private Button sure_btn;
    private Button cancle_btn;
    private SureClickListener mListener;
    private Context mContext;
    private TextView numtext;
    private TextView phonetitle;

    /**
     * onSureClick fires while the dialog is still showing; onCancleClick fires after the dialog
     * has been dismissed.
     */
    public interface SureClickListener {
        void onSureClick();

        void onCancleClick ();
    }


    /**
     * @param context
     */
    public DialogForget(Context context, SureClickListener mOkListener) {
        super(context, R.style.Dialog_Style);
        mListener = mOkListener;
        mContext = context;
        setCustomDialog();
    }

    /**
     * Width and gravity are set on the window before the content view is attached; the click
     * listeners are wired after it.
     */
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_forget, null);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        sure_btn = (Button) mView.findViewById(R.id.sure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.cancle_btn);
        phonetitle = (TextView) mView.findViewById(R.id.phone_txt);
        numtext = (TextView) mView.findViewById(R.id.phone_num);
        super.setContentView(mView);
        sure_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
    }

    /**
     * This overload, and the SpannableStringBuilder one below, is more specific than
     * Dialog.setTitle(CharSequence). Calls with these argument types therefore write into
     * phone_txt rather than the window title. An argument typed only as CharSequence still goes to
     * Dialog's own method.
     */
    public void setTitle(String mTitleStr) {
        phonetitle.setText(mTitleStr);
    }

    public void setTitle(SpannableStringBuilder mTitleStr) {
        phonetitle.setText(mTitleStr);
    }

    /**
     * This override sends resource-id titles to phone_txt instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        phonetitle.setText(resId);
    }

    /**
     * setNum always forces the number view visible, whatever visibility the layout gives it.
     */
    public void setNum(String mNumStr) {
        numtext.setVisibility(View.VISIBLE);
        numtext.setText(mNumStr);
    }

    public void setNum(int resId) {
        numtext.setVisibility(View.VISIBLE);
        numtext.setText(resId);
    }


    @Override
    public void onClick(View v) {
        if (v == sure_btn) {
            if (mListener != null) {
                mListener.onSureClick();
            }
        }
        if (v == cancle_btn) {
            if (mListener != null) {
                this.dismiss();
                mListener.onCancleClick();
            }
        }
    }
}
