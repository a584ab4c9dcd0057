/*
 * Full-screen confirmation dialog with a title, a number line and sure and cancel buttons, each
 * routed to a SureClickListener. Cancel dismisses before calling onCancleClick, while sure leaves
 * the dialog open, so the listener must close it.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

public class DialogChargeState extends Dialog implements View.OnClickListener {
    private SureClickListener mListener;
    private Button sure_btn;
    private Button cancle_btn;
    private Context mContext;
    private TextView phonetitle;
    private TextView numtext;


    public interface SureClickListener {
        void onSureClick();


        void onCancleClick();
    }

    public DialogChargeState(Context context, SureClickListener listener) {
        super(context, android.R.style.Theme);
        mListener = listener;
        mContext = context;
        setCustomDialog();
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);

    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_charge_state, null);
        // Together with the platform Theme style, this layout makes the dialog fill the whole
        // screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        sure_btn = (Button) mView.findViewById(R.id.sure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.cancle_btn);
        phonetitle = (TextView) mView.findViewById(R.id.phone_txt);
        numtext = (TextView) mView.findViewById(R.id.phone_num);
        super.setContentView(mView);
        sure_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);

    }

    public void setTitle(String strTitle) {
        phonetitle.setText(strTitle);
    }

    /**
     * Unlike Dialog's own setTitle, both overloads write into the phone_txt view rather than the
     * window title; the int form takes a string resource id.
     */
    @Override
    public void setTitle(int id) {
        phonetitle.setText(id);
    }

    public void setNum(String strNum) {
        numtext.setText(strNum);
    }

    public void setNum(int id) {
        numtext.setText(id);
    }

    @Override
    public void onClick(View v) {
        if (v == sure_btn && mListener != null) {
            mListener.onSureClick();
        }
        if (v == cancle_btn && mListener != null) {
            dismiss();
            mListener.onCancleClick();
        }
    }

}
