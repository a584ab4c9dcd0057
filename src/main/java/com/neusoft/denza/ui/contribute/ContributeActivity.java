/*
 * Shows a one-time instruction dialog when the activity is created, picking the image by the
 * locale's country code. The first-time flag is read from and cleared in LoginModel right after
 * the dialog is shown, so later launches show nothing. Only in the "CN" branch does dismissing the
 * dialog finish the activity.
 */
package com.neusoft.denza.ui.contribute;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.widget.Button;
import android.widget.FrameLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogInstruction;

public class ContributeActivity extends BaseActivity{

    private FrameLayout display_dialog_content;
    private Button close_btn;

    private LoginModel loginModel = LoginModel.getInstance();

    private Fragment[] fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute);

        // Country "CN" gets the c1_point_01 image and a dismiss listener; every other country
        // code, including an empty one, gets the _en image.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")){
            if (loginModel.getCarFragmentFirstTime(ContributeActivity.this)) {
                // 第一次进入Fragment界面显示分享引导弹窗
                final DialogInstruction mDailog = new DialogInstruction(ContributeActivity.this);
                mDailog.setImage(R.drawable.c1_point_01);
                mDailog.show();
                // Attached after show(); dismissing the guide closes this activity, so in this
                // branch the screen exists only to present the dialog.
                mDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ContributeActivity.this.finish();
                    }
                });
                ShowDialog(mDailog);
                // Cleared only after the dialog is displayed, so the guide appears once for as
                // long as LoginModel keeps the stored value.
                loginModel.setCarFragmentFirstTime(ContributeActivity.this, false);
            }
        }else {
            if (loginModel.getCarFragmentFirstTime(ContributeActivity.this)) {
                // 第一次进入Fragment界面显示分享引导弹窗
                final DialogInstruction mDailog = new DialogInstruction(ContributeActivity.this);
                mDailog.setImage(R.drawable.c1_point_01_en);
                // No dismiss listener here, so closing the dialog leaves this activity open.
                mDailog.show();
                ShowDialog(mDailog);
                loginModel.setCarFragmentFirstTime(ContributeActivity.this, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
    }

    private void initFragments() {
    }

    private void setDefaultFragment() {
    }

    public void setCurrentFragment(int index) {
    }

}
