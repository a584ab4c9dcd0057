/*
 * Shows an operation result as a single text line, with its content set from a CharSequence or a
 * string resource id. Touching outside does not close it. When the app language is not Chinese,
 * the text is shrunk to 16sp.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;

/**
 * 返回执行结果的Dialog
 */

public class DialogResult extends Dialog {

    private TextView result_txt;

    private Context mContext;

    public DialogResult(Context context) {
        super(context, R.style.Dialog_Style);
        mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_result_layout, null);
        result_txt = (TextView) mView.findViewById(R.id.result_txt);
        //非中文时调整字号
        if(!AppLanguageUtils.isChinese()){
            // setTextSize(int) uses sp units, so the size still scales with the user's font
            // setting.
            result_txt.setTextSize(16);
        }
        // Outside touches are ignored, so the dialog closes only through code, or through back
        // when the dialog is cancelable.
        this.setCanceledOnTouchOutside(false);
        super.setContentView(mView);
    }

    @Override
    public void cancel() {
        // This override only delegates to the default cancel.
        super.cancel();
    }

    /**
     * This replaces the whole text; the same dialog can be reused for several results.
     */
    public void setLoadText(CharSequence resText) {
        result_txt.setText(resText);
    }

    public void setLoadText(int strId) {
        result_txt.setText(strId);
    }
}
