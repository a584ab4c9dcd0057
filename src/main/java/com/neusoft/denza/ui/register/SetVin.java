/*
 * Inflates the vehicle code page layout with no parent and exposes it through getView. It wires no
 * click handling itself, so the owner reads this page's fields and handles navigation.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;

public class SetVin {

    private Button save_btn;
    private doStepListener saveListener;
    private Context mContext;
    private View view;
    private LayoutInflater layoutInflater;

    public SetVin(Context context) {
        this.mContext = context;
        init();
    }

    public View getView() {
        return view;
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_setvin, null);
    }

    public void setOndoStepListener(doStepListener listener) {
        this.saveListener = listener;
    }

}
