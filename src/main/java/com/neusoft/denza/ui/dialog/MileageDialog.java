/*
 * Shows a dialog with a carbon-emission message and a tree figure. The layout is inflated in
 * onCreate, which sizes the window to the dp_300 dimension with a strong dim behind it; a tap on
 * the parent view or outside closes it. setValue fills the two text views once they exist.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.denza.R;

public class MileageDialog extends Dialog {

    private TextView tvCarbon;
    private TextView tvTree;
    public Context context;

    public MileageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MileageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public MileageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are only looked up here, so setValue has no effect until onCreate has run.
        View inflate = View.inflate(context, R.layout.dialog_mileage, null);
        setContentView(inflate);
        tvCarbon = inflate.findViewById(R.id.mileage_tv_t);
        tvTree = inflate.findViewById(R.id.mileage_tv_s);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1.0f;
            // Darkens what is behind the dialog to 80 percent.
            layoutParams.dimAmount = 0.8f;
            layoutParams.width = (int) context.getResources().getDimensionPixelOffset(R.dimen.dp_300);
            window.setAttributes(layoutParams);
        }
        // Any tap on the root view closes the dialog.
        inflate.findViewById(R.id.mileage_dialog_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MileageDialog.this.dismiss();
            }
        });
    }

    public void setValue(String carbon, String tree) {
        // Empty or null values leave the current text unchanged.
        if (null != tvTree && !TextUtils.isEmpty(tree)) {
            tvTree.setText(tree);
        }
        if (null != tvCarbon && !TextUtils.isEmpty(carbon)) {
            String message = getContext().getString(R.string.emissions_performance_reached);
            String string = message + carbon + getContext().getString(R.string.tons_carbon);
            SpannableStringBuilder spannedText = new SpannableStringBuilder(string);
            // Colours just the carbon number: the span starts after the message prefix and covers
            // carbon.length() characters, so a carbon of "1.5" gets three coloured characters.
            spannedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color)),
                    message.length(), (message.length() + carbon.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvCarbon.setText(spannedText);
        }
    }
}
