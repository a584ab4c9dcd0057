/*
 * Shows a non-dismissable-by-outside-touch loading dialog whose image spins endlessly. The layout
 * and a 1.5 s linear full-turn rotation around the image centre are built in the constructor; show
 * starts the spin after the dialog appears, and cancel stops it before closing.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;

public class LoadingDialog extends Dialog {

    private TextView load_txt;
    private ImageView iv_login_wait;
    private Animation operatingAnim;

    public LoadingDialog(Context context) {
        super(context,R.style.Dialog_Style);
        setCustomDialog();
    }

    private void setCustomDialog(){
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading_layout,null);
        iv_login_wait = mView.findViewById(R.id.iv_login_wait);
        load_txt = mView.findViewById(R.id.load_txt);
        setCanceledOnTouchOutside(false);
        // Pivots at half the view's own width and height, so the image turns in place.
        operatingAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setDuration(1500);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        iv_login_wait.setAnimation(operatingAnim);
        super.setContentView(mView);
    }

    @Override
    public void cancel() {
        // Resetting and clearing the animation first leaves the image idle if this dialog is shown
        // again.
        operatingAnim.reset();
        iv_login_wait.clearAnimation();
        super.cancel();
        System.gc();
    }

    @Override
    public void show() {
        super.show();
        // Starts the rotation only after super.show has put the view on screen.
        iv_login_wait.startAnimation(operatingAnim);
    }

    public void setLoadText(int resid){
    }

    public void setLoadText(CharSequence st) {

    }
}
