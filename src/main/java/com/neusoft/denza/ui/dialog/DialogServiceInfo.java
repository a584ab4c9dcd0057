/*
 * Shows a full-width dialog anchored to the bottom of the screen with two title lines, a main
 * content block, and an additional content block that can be shown or hidden. The close button
 * runs an optional listener and then dismisses the dialog. Every view is looked up in the
 * constructor, so the setters can be used before show().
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

public class DialogServiceInfo extends Dialog {
    private Button close_btn;
    private TextView service_title;
    private TextView service_title1;
    private TextView service_dialog_content;
    private TextView service_dialog_additional_content;
    private Context mContext;
    /**
     * This listener is null until setCancelListener is called; a null value is skipped.
     */
    private View.OnClickListener mCancelListener = null;

    public DialogServiceInfo(Context context) {
        super(context, R.style.Dialog_Style);
        mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_service_info, null);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        close_btn = mView.findViewById(R.id.close_btn);
        service_title = mView.findViewById(R.id.service_title);
        service_title1 = mView.findViewById(R.id.service_title1);
        service_dialog_content = mView.findViewById(R.id.service_dialog_content);
        service_dialog_additional_content = mView.findViewById(R.id.service_dialog_additional_content);
        super.setContentView(mView);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sees the dialog still showing and receives the close button as its
                // view argument.
                if(mCancelListener!=null){
                    mCancelListener.onClick(v);
                }
                DialogServiceInfo.this.dismiss();
            }
        });
    }
    /**
     * This overload is more specific than Dialog.setTitle(CharSequence), so String arguments fill
     * service_title rather than the window title.
     */
    public void setTitle(String sTitle){
        service_title.setText(sTitle);
    }
    /**
     * This fills the second title line, which has its own view separate from service_title.
     */
    public void setTitle1(String sTitle){
        service_title1.setText(sTitle);
    }
    public void setContent(String s){
        service_dialog_content.setText(s);
    }

    public void setAdditionalContent(String s){
        service_dialog_additional_content.setText(s);
    }

    /**
     * GONE removes the block from layout, so the dialog height shrinks with it, unlike INVISIBLE.
     */
    public void hideAdditional(){
        service_dialog_additional_content.setVisibility(View.GONE);
    }

    /**
     * This brings the block back; its text stays whatever setAdditionalContent last set.
     */
    public void showAdditional(){
        service_dialog_additional_content.setVisibility(View.VISIBLE);
    }

    public void setCancelListener(View.OnClickListener l) {
        mCancelListener = l;
    }
}
