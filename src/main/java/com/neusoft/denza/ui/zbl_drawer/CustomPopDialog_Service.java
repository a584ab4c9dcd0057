/*
 * Shows one image in a dialog with the Dialog style. Callers make a Builder with a context, call
 * setResImg, then create(), which inflates the image layout, puts the image on its ImageView and
 * sets that layout as the dialog content.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.denza.R;

/**
 * 服务条款弹窗：显示一张图片
 */
public class CustomPopDialog_Service extends Dialog {

    public CustomPopDialog_Service(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        // 显示的图片
        private int resImg;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Call this before create(); otherwise resImg keeps its default of 0 when the image is
         * set.
         */
        public void setResImg(int resImg) {
            this.resImg = resImg;
        }

        public CustomPopDialog_Service create() {
            // Each create() builds a new dialog and inflates a fresh layout, so one Builder can
            // produce several dialogs.
            CustomPopDialog_Service dialog = new CustomPopDialog_Service(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pop_image, null);
            ImageView img = (ImageView) layout.findViewById(R.id.pop_img);
            img.setImageResource(resImg);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
