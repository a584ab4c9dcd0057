/*
 * Shows a dimmed dialog pinned to the bottom of the screen with seven day checkboxes for choosing
 * weekdays. It works directly on the caller's boolean array. init copies the array into the
 * checkboxes and a backup, and each checkbox listener writes its day back into the array as it
 * toggles. OK hands the same array to the callback, and Cancel restores the backup into it before
 * closing.
 */
package com.neusoft.denza.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

/**
 * for control week data picker
 */
public class PickerDialogWeek extends AlertDialog{
    private Context context;
    private CheckBox cbxMon;
    private CheckBox cbxTues;
    private CheckBox cbxWed;
    private CheckBox cbxThur;
    private CheckBox cbxFri;
    private CheckBox cbxSat;
    private CheckBox cbxSun;
    private CheckBox[] checkboxes=null;
    /**
     * Replaced in the constructor by the caller's array, which is then edited in place; index 0 is
     * Sunday and 6 is Saturday, matching checkboxes.
     */
    private boolean[] checked=new boolean[7];
    /**
     * Snapshot of the starting state, taken in init, that Cancel uses to undo edits.
     */
    private boolean[] checkedBack=new boolean[7];
    private Button bt_ok;
    private Button bt_cancel;
    private CallBackListener mCallBackListener;
    public PickerDialogWeek(Context context, boolean[] checked, CallBackListener callBackListener) {
        super(context);
        this.checked=checked;
        this.mCallBackListener=callBackListener;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickerdialogweek_layout);
        if(AppLanguageUtils.isChinese()){
            FontHelper.applyFont(context, findViewById(R.id.week_picker_layout), "Roboto-Regular.ttf");
        }else{
            FontHelper.applyFont(context, findViewById(R.id.week_picker_layout), "tahoma.ttf");
        }
        setBlurEffect();
        init();
        initListener();
    }

    /**
     * 设置背景变暗、窗口位置和大小
     */
    protected void setBlurEffect() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        wl.dimAmount = 0.4f;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        cbxMon=(CheckBox) findViewById(R.id.cbxMon);
        cbxTues=(CheckBox) findViewById(R.id.cbxTues);
        cbxWed=(CheckBox) findViewById(R.id.cbxWed);
        cbxThur=(CheckBox) findViewById(R.id.cbxThur);
        cbxFri=(CheckBox) findViewById(R.id.cbxFri);
        cbxSat=(CheckBox) findViewById(R.id.cbxSat);
        cbxSun=(CheckBox) findViewById(R.id.cbxSun);
        // Sunday comes first, so the order runs Sunday to Saturday. The passed array must hold
        // exactly seven entries, because the loops run to checked.length over these seven boxes.
        checkboxes=new CheckBox[]{cbxSun,cbxMon,cbxTues,cbxWed,cbxThur,cbxFri,cbxSat};
        for (int i=0;i< checked.length;i++){
            checkboxes[i].setChecked(checked[i]);
            checkedBack[i]=checked[i];
        }
        bt_ok=(Button) findViewById(R.id.bt_ok);
        bt_cancel=(Button) findViewById(R.id.bt_cancel);
    }
    private void initListener() {
        for(int i=0;i<checked.length;i++){
            // Each listener finds its day by scanning for the button that fired instead of
            // capturing the outer loop index.
            checkboxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    for(int i=0;i<checked.length;i++){
                        if (checkboxes[i].equals(compoundButton)){
                            checked[i]=b;
                            break;
                        }
                    }
                }
            });
        }
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBackListener.clickIndex(checked);
                cancel();

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the caller's array itself, since changes were written into it while the
                // dialog was open.
                for (int i=0;i< checked.length;i++){
                    checked[i]=checkedBack[i];
                }
                cancel();
            }
        });
    }
    public interface CallBackListener{
        /**
         * Receives the same array that was passed in, with Sunday at index 0.
         */
        public void clickIndex(boolean[] weeks);
    }

}
