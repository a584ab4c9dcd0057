/*
 * Wraps an AlertDialog that shows a common layout with a message and OK and Cancel buttons, and
 * leaves what each button does to subclasses. The dialog is built in the constructor but only
 * displayed by createMyDialogWithShow. That method inflates the layout and wires both buttons to
 * cancel the dialog and then call the matching abstract method.
 */
package com.neusoft.denza.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;

public abstract class BaseDialog {

    AlertDialog dialog;
    protected Context mContext;
    private String message;


    public BaseDialog(Context context,String message) {
        super();
        this.mContext = context;
        // Created up front, but nothing is shown until createMyDialogWithShow runs.
        this.dialog = new AlertDialog.Builder(context).create();
        this.message=message;
    }
    public BaseDialog(Context context) {
      this(context,null);
    }



    public  void createMyDialogWithShow() {
        // The context must be an Activity, or this cast throws; showing is skipped while that
        // activity is finishing.
        if(!((Activity)mContext).isFinishing()){
            dialog.show();
            // Set after show(), so the custom layout replaces the content AlertDialog sets up when
            // it is first shown.
            dialog.setContentView(createDefaultView());
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
    public void cancel() {
        dialog.cancel();
        dialog.dismiss();
    }
    
    public void setCancelable(boolean flag){
        dialog.setCancelable(flag);
    }

    /* 默认布局 */
    private View createDefaultView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_common_cancel, null);
        TextView msg=(TextView) view.findViewById(R.id.message);
        // A null or empty message keeps whatever text the layout itself defines.
        if(!TextUtils.isEmpty(message)){
            msg.setText(message);
        }
        final Button ok = (Button) view.findViewById(R.id.ok);
        final Button cancel = (Button) view.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is cancelled before the subclass callback runs, so the callback sees
                // it closed.
                dialog.cancel();
                onOkButton();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                onCancelButton();
            }
        });
        return view;
    }




    public abstract void onOkButton();

    public abstract void onCancelButton();
}
