/*
 * Lets the user pick one of three service types through three radio buttons and returns the choice
 * on OK. onCreate sets the layout, dims and widens the window, then init looks up views and
 * preselects the given index before initListener adds handlers, so the preselection fires no
 * handler. Each handler records its index in selectIndex and unchecks the other two; OK passes
 * selectIndex to the callback and closes, while Cancel closes without calling it.
 */
package com.neusoft.denza.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.neusoft.denza.R;

/**
 * 服务类型设置
 */
public class ServiceTypeDialog extends AlertDialog {

    private OnCallClickListener mCallBackListener;
    private int selectIndex;

    public ServiceTypeDialog(Context context, int selectIndex, OnCallClickListener mCallBackListener) {
        super(context);
        this.selectIndex = selectIndex;
        this.mCallBackListener = mCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before init, because init finds its views in this layout.
        setContentView(R.layout.service_type_dialog_layout);
        //设置弹出框-背景变暗效果
        setBlurEffect();
        init();
        initListener();
    }

    /**
     * Dims the screen behind to 40 percent and stretches the dialog to full width with content
     * height.
     */
    protected void setBlurEffect() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        mWindow.setAttributes(params);
        //弹出框-背景变暗
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private RadioButton rb_one, rb_two, rb_three;
    private Button bt_ok, bt_cancel;

    private void init() {
        rb_one = findViewById(R.id.rb_one);
        rb_two = findViewById(R.id.rb_two);
        rb_three = findViewById(R.id.rb_three);
        // Only 1, 2 and 3 preselect a button; any other value leaves all three unchecked, and OK
        // would then report that value unchanged.
        switch (selectIndex) {
            case 1:
                rb_one.setChecked(true);
                break;
            case 2:
                rb_two.setChecked(true);
                break;
            case 3:
                rb_three.setChecked(true);
                break;
        }

        bt_ok = findViewById(R.id.bt_ok);
        bt_cancel = findViewById(R.id.bt_cancel);
    }

    private void initListener() {
        // Unchecking the other buttons fires their handlers with isCheck false, which do nothing,
        // so the handlers don't loop.
        rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    selectIndex = 1;
                    rb_two.setChecked(false);
                    rb_three.setChecked(false);
                }
            }
        });

        rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    selectIndex = 2;
                    rb_one.setChecked(false);
                    rb_three.setChecked(false);
                }
            }
        });

        rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    selectIndex = 3;
                    rb_one.setChecked(false);
                    rb_two.setChecked(false);
                }
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the last checked index before closing; the callback must be non-null.
                mCallBackListener.onCallClick(selectIndex);
                cancel();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });


    }

    public interface OnCallClickListener {
        void onCallClick(int type);
    }


}
