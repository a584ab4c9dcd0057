/*
 * Asks the user to confirm a phone call in a full-width dialog at the bottom of the screen. The
 * title and number are set through setTitle and setNum; confirm opens the dialer with that number
 * and cancel only closes. Both buttons reset PersonalFragment.dialogshow, and the back key can't
 * close the dialog.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.fragment.PersonalFragment;

/**
 * @description 拨打电话确认弹窗
 * */
public class PersonalDialog extends Dialog implements
        View.OnClickListener {
    private Button cancle_btn,sure_btn;
    private TextView phonetitle,numtext;
    private Context mContext;

    public PersonalDialog(Context context) {
        super(context,R.style.Dialog_Style);
        this.mContext=context;
        setCustomDialog();
    }

    private void setCustomDialog(){
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_personal,null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1,-2);
        getWindow().setGravity(Gravity.BOTTOM);
        sure_btn=mView.findViewById(R.id.sure_btn);
        cancle_btn=mView.findViewById(R.id.cancle_btn);
        phonetitle=mView.findViewById(R.id.phone_txt);
        numtext=mView.findViewById(R.id.phone_num);
        this.setCancelable(false);
        super.setContentView(mView);
        sure_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
    }
    public void setTitle(String st) {
        phonetitle.setText(st);
    }

    @Override
    public void setTitle(int resId){
        phonetitle.setText(resId);
    }
    public void setNum(String st){
        numtext.setText(st);
    }

    public void setNum(int resId){
        numtext.setText(resId);
    }
    @Override
    public void onClick(View v) {
        if (v == sure_btn) {
            dismiss();
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phonenum(numtext.getText().toString())));
            mContext.startActivity(intent);
            PersonalFragment.dialogshow = false;

        }
        if (v == cancle_btn) {
            PersonalFragment.dialogshow=false;
            dismiss();
        }

    }
    // 将最后一个"-"替换为","，作为拨号暂停符
    private String  phonenum(String num){
        // Only the last "-" is replaced: "400-123-4567" becomes "400-123,4567"; a number without
        // "-" is returned as is.
        int index=num.lastIndexOf("-");
        if(index==-1){
            return num;
        }
         return num.substring(0,index)+","+num.substring(index+1,num.length());
    }
}
