package com.neusoft.denza.ui.zbl_drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.register.doStepListener;

public class SetChangeUE {
    private Context mContext;

    private View view;
    private LayoutInflater layoutInflater;
    private Button next_btn;
    private doStepListener nextListener;

    public SetChangeUE(Context mContext) {
        this.mContext = mContext;
        init();
    }

    /**
     * Return the inflated view of the change-user-email layout
     */
    public View getView() {
        return view;
    }

    /**
     * init view of layout
     */
    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_setchange_useremail, null);
    }

    /**
     * store the listener for the next step
     */
    public void setOndoStepListener(doStepListener nextListener) {
        this.nextListener = nextListener;
    }
}
