/*
 * Bottom-anchored dialog holding a date picker, a time picker and sure and cancel buttons whose
 * clicks are forwarded to optional View.OnClickListener callbacks set by the caller. Each button
 * calls its callback first, passing the clicked button as the view, and then dismisses. A callback
 * therefore runs while the dialog is still showing.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.neusoft.denza.R;

public class DialogChoiseTime extends Dialog {
    private Button sure_btn;
    private Button cancle_btn;
    private DatePicker datepicker;
    private TimePicker timepicker;
    private android.view.View.OnClickListener mOkListener = null;
    private android.view.View.OnClickListener mCancelListener = null;
    private Context mContext = null;

    public DialogChoiseTime(Context context) {
        super(context, R.style.Dialog_Style);
        mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_choisetime, null);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        datepicker = (DatePicker) mView.findViewById(R.id.datepicker);
        timepicker = (TimePicker) mView.findViewById(R.id.timepicker);
        sure_btn = (Button) mView.findViewById(R.id.dialogsure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.dialogcancle_btn);
        // Cancel starts visible; setCancle hides it with GONE, so the layout can reclaim its
        // space.
        cancle_btn.setVisibility(View.VISIBLE);
        super.setContentView(mView);
        sure_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the button still dismisses the dialog.
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                dismiss();
            }
        });
        cancle_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setCancle() {
        cancle_btn.setVisibility(View.GONE);
    }

    public void setSureTitle(String strTitle) {
        sure_btn.setText(strTitle);
    }

    public void setSureTitle(int id) {
        sure_btn.setText(id);
    }

    /**
     * Listeners can be set or replaced at any time before a click, because the button handlers
     * read the fields only when clicked. Passing null turns a button into a plain dismiss.
     */
    public void setOkListener(android.view.View.OnClickListener listener) {
        mOkListener = listener;
    }

    public void setCancelListener(android.view.View.OnClickListener listener) {
        mCancelListener = listener;
    }

}
