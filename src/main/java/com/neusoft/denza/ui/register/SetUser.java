/*
 * Inflates the account page layout with no parent and forwards taps on its save button to a
 * doStepListener's doNext. The owner attaches the returned view elsewhere and sets the listener;
 * taps before a listener is set are ignored, and complete is never called here.
 */
package com.neusoft.denza.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;

public class SetUser {
    private Button save_btn;
    private doStepListener saveListener;
    private Context mContext;
    private View view;
    private LayoutInflater layoutInflater;

    public SetUser(Context context) {
        this.mContext = context;
        init();
    }

    public View getView() {
        return view;
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_setuser, null);
        save_btn = (Button) view.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                if (saveListener != null) {
                    saveListener.doNext();
                }
            }
        });
    }

    public void setOndoStepListener(doStepListener listener) {
        this.saveListener = listener;
    }
}
