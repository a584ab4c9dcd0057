/*
 * Shows a centered, full-width dialog with a title line and a single confirm button. Tapping the
 * button runs an optional OK listener, dismisses the dialog, and then sets the static
 * MainActivity.isshow flag to false. Titles can be set from a string or a resource id.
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
import com.neusoft.denza.ui.MainActivity;

/**
 * 重复设置时的dialog
 */

    public class DialogRepete extends Dialog {
        private Button sure_btn;
        private TextView title;
        //确认监听
        private View.OnClickListener mOkListener = null;

        /**
         * The view is built in the constructor, so setTitle and setOkListener can be called before
         * show().
         */
        public DialogRepete(Context context) {
            super(context, R.style.Dialog_Style);

            setCustomDialog();
        }

        private void setCustomDialog() {
            View mView = LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_repete, null);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            sure_btn = (Button) mView.findViewById(R.id.dialogsure_btn);
            title = (TextView) mView.findViewById(R.id.dialog_txt);
            super.setContentView(mView);
            sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, while the dialog is still showing, and dismissal
                    // follows.
                    if (mOkListener != null) {
                        mOkListener.onClick(v);
                    }
                    DialogRepete.this.dismiss();
                    // This click handler is the only place in this class that resets
                    // MainActivity.isshow; closing the dialog in any other way leaves the flag as
                    // it was.
                    MainActivity.isshow = false;
                }
            });
        }


        /**
         * This overload is chosen over Dialog.setTitle(CharSequence) for String arguments and
         * writes into dialog_txt.
         */
        public void setTitle(String mTitleStr) {
            title.setText(mTitleStr);
        }

        /**
         * This override routes resource-id titles into dialog_txt rather than the window title.
         */
        @Override
        public void setTitle(int resId) {
            title.setText(resId);
        }
        public void setOkListener(View.OnClickListener l) {
            mOkListener = l;
        }
}
