/*
 * Shows a dimmed, full-width dialog with three radio buttons for picking one level, 1 to 3. The
 * constructor stores the starting index. onCreate applies the language font, sizes the window,
 * checks the matching button and attaches listeners, in that order because the listeners need the
 * views found by init. OK reports the current index to the callback and closes the dialog; Cancel
 * closes it without calling back.
 */
package com.neusoft.denza.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

/**
 *for controlactivity datapicker
 */
public class PickerDialog extends AlertDialog{
    private Context context;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    /**
     * Selected option, 1 to 3; any other starting value leaves every button unchecked, and OK then
     * reports that value unchanged.
     */
    private int selectIndex;
    private Button bt_ok;
    private Button bt_cancel;
    private CallBackListener mCallBackListener;
    public PickerDialog(Context context,int selectIndex, CallBackListener callBackListener) {
        super(context);
        this.selectIndex=selectIndex;
        this.mCallBackListener=callBackListener;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickerdialog_layout);
        if(AppLanguageUtils.isChinese()){
            FontHelper.applyFont(context, findViewById(R.id.level_picker_layout), "Roboto-Regular.ttf");
        }else{
            FontHelper.applyFont(context, findViewById(R.id.level_picker_layout), "tahoma.ttf");
        }
        setBlurEffect();
        init();
        initListener();
    }

    /**
     * 设置背景变暗和窗口大小
     */
    protected void setBlurEffect() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        // With FLAG_DIM_BEHIND added below, everything behind the dialog is darkened by 0.4 on a 0
        // to 1 scale, while alpha 1.0 keeps the dialog itself opaque.
        wl.dimAmount = 0.4f;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        rb_one=(RadioButton) findViewById(R.id.rb_one);
        rb_two=(RadioButton) findViewById(R.id.rb_two);
        rb_three=(RadioButton) findViewById(R.id.rb_three);
        // The initial check happens before initListener attaches the listeners, so it triggers
        // none of them.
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
            default:
                break;
        }
        bt_ok=(Button) findViewById(R.id.bt_ok);
        bt_cancel=(Button) findViewById(R.id.bt_cancel);
    }
    private void initListener() {
        // Each listener unchecks the other two when its own button is checked, so only one stays
        // selected and selectIndex follows the last one checked. The resulting calls with
        // isChecked false do nothing.
        rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    selectIndex=1;
                    rb_two.setChecked(false);
                    rb_three.setChecked(false);
                }
            }
        });
        rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectIndex = 2;
                    rb_one.setChecked(false);
                    rb_three.setChecked(false);
                }
            }
        });
        rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectIndex = 3;
                    rb_one.setChecked(false);
                    rb_two.setChecked(false);
                }
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the index as it stands when OK is tapped; cancel() then closes
                // the dialog.
                mCallBackListener.clickIndex(selectIndex);
                cancel();

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
    /**
     * Receives the chosen index, 1 to 3, or the unchanged starting value if no button was ever
     * checked.
     */
    public interface CallBackListener{
        public void clickIndex(int index);
    }
}
