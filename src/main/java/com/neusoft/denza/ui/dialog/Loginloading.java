/*
 * Shows a loading dialog from the login_loading layout whose hint text can be changed; outside
 * touches don't close it, but the back key does.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;

public class Loginloading extends Dialog {

    private TextView xlistview_header_hint_textview;
    public Loginloading(Context context) {
        super(context, R.style.Dialog_Style);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.login_loading, null);
        xlistview_header_hint_textview= mView.findViewById(R.id.xlistview_header_hint_textview);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        super.setContentView(mView);
    }
    /**
     * Both overloads replace the hint text, one from a string and one from a string resource.
     */
    public void setTextLoading(String txt){
        xlistview_header_hint_textview.setText(txt);
    }
    public void setTextLoading(int resid){
        xlistview_header_hint_textview.setText(resid);
    }

}
