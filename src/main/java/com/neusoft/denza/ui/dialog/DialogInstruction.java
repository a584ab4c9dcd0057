/*
 * Shows a full-screen dialog made of one image, loaded by resource id through GlideApp. Tapping
 * the image calls an optional OK listener and then dismisses the dialog. The window is stretched
 * to match the parent in both directions in onCreate.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.GlideApp;

/**
 * 说明性Dialog
 */

public class DialogInstruction extends Dialog {
    private ImageView instructionImage;
    //确认监听
    private View.OnClickListener mOkListener = null;

    public DialogInstruction(Context context) {
        super(context, R.style.Dialog_Style);

        // The content view is built in the constructor, so setImage and setOkListener can be
        // called before show().
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_instruction, null);
        instructionImage = (ImageView) mView.findViewById(R.id.instruction_image);
        super.setContentView(mView);

        instructionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, with the tapped image view as its argument.
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                DialogInstruction.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // This is done in onCreate, once the window is being set up for display; both
            // dimensions match the parent, so the image covers the screen.
            window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 取消显示该dialog
     */
    @Override
    public void cancel() {
        // super.cancel() already fires any cancel listener and dismisses the dialog; the dismiss()
        // call that follows comes after it.
        super.cancel();
        this.dismiss();
    }

    public void setOkListener(View.OnClickListener l) {
        mOkListener = l;
    }

    /**
     * id is passed to Glide as a resource id; the image loads asynchronously into
     * instructionImage.
     */
    public void setImage(int id){
        GlideApp.with(getContext()).load(id).into(instructionImage);
    }
}
