/*
 * Lets the user pick how the app language is set: follow the system, Chinese, or English. Each
 * choice is a radio row. onCreate reads the applied language into selectIndex, and init checks and
 * highlights the matching row before initListener attaches listeners. Checking a row goes through
 * setNo, which sets up and shows the shared DialogSimple. OK calls closeSelect, which applies the
 * language via setLanguage, sets result 111 and finishes. Cancel puts the check and highlight back
 * on the row in selectIndex, which changes only after the user confirms.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;

import java.util.Locale;

public class SwitchLanguageActivity extends BaseActivity {
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private ImageView esc;
    private DialogSimple chooseLanguage;
    private TextView title;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    /**
     * Changes only in onCreate and closeSelect. The cancel handler uses it to roll the rows back
     * to the applied choice.
     */
    private int selectIndex = 1;//1-跟随系统  2-中文  3-英语
    private LoginModel loginModel = LoginModel.getInstance();
    private static final String TAG = "SwitchLanguageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        if (AppLanguageUtils.isChinese()){
            FontHelper.applyFont(SwitchLanguageActivity.this, findViewById(R.id.language_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(SwitchLanguageActivity.this, findViewById(R.id.language_layout), "tahoma.ttf");
        }
        // Only CHINESE and ENGLISH map to rows 2 and 3. Any other key leaves the default 1, the
        // follow-system row.
        ApplicationLanguage currentLanguage = ApplicationLanguage.getKey(AppLanguageUtils.getLanguage());
        switch (currentLanguage){
            case CHINESE:
                selectIndex = 2;
                break;
            case ENGLISH:
                selectIndex = 3;
                break;
        }
        // One dialog is made here and reused. setNo rewrites its title and listeners on every
        // check change.
        chooseLanguage = new DialogSimple(this);
        init();
        initListener();
    }

    /**
     * Dims what is behind the window to 0.4 and keeps it fully opaque. setLayout(-1, -2) means
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    protected void setBlurEffect() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.4f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(-1, -2);
    }

    private void init() {
        esc = (ImageView) findViewById(R.id.esc);
        esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        rb_three = (RadioButton) findViewById(R.id.rb_three);
        title = (TextView) findViewById(R.id.title);

        // Labels are first set to white, then only the selected row turns blue. This runs before
        // initListener, so the setChecked calls here do not open the confirmation dialog.
        resetColor();
        switch (selectIndex) {
            case 1:
                rb_one.setChecked(true);
                tv_one.setTextColor(getResources().getColor(R.color.control_txt_blue));
                // The selected row's button gets padding 25, 15, 25, 15. No other button's padding
                // is changed.
                rb_one.setPadding(25, 15, 25, 15);
                break;
            case 2:
                rb_two.setChecked(true);
                tv_two.setTextColor(getResources().getColor(R.color.control_txt_blue));
                rb_two.setPadding(25, 15, 25, 15);
                break;
            case 3:
                rb_three.setChecked(true);
                tv_three.setTextColor(getResources().getColor(R.color.control_txt_blue));
                rb_three.setPadding(25, 15, 25, 15);
                break;
        }
    }

    private void initListener() {

        // Each listener passes its button, its new checked state and its row number, 1 to 3, to
        // setNo.
        rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {

                setNo(rb_one, bl, 1);
            }
        });

        rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
                setNo(rb_two, bl, 2);
            }
        });


        rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setNo(rb_three, b, 3);
            }
        });


    }

    /**
     * Called for both checking and unchecking. Calling setChecked(false) on the other buttons
     * fires their listeners with false only if their state changes. Suppose row 1 is checked and
     * the user taps row 3. The nested setNo(rb_one, false, 1) runs first and sets the dialog up
     * for row 1. When control returns, this call sets the title and OK listener for row 3, so the
     * last setNo to run decides the pending choice.
     */
    private void setNo(final RadioButton element, final boolean el, final int no) {
        // Dismisses a dialog left open by an earlier call before it is set up again.
        if (chooseLanguage.isShowing()) {
            chooseLanguage.dismiss();
        }

        if (rb_one == element) {
            if (el) {
                rb_two.setChecked(false);
                rb_three.setChecked(false);
                rb_one.setPadding(25, 15, 25, 15);
                resetColor();
                tv_one.setTextColor(getResources().getColor(R.color.control_txt_blue));
            }
            // The title is the prompt string, then the option's label, then " ?". Only the
            // follow-system label comes from resources. The Chinese and English labels are fixed
            // text.
            chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv)+getResources().getString(R.string.follow_sys)+" ?");
            chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
        } else if (rb_two == element) {
            if (el) {
                rb_one.setChecked(false);
                rb_three.setChecked(false);
                rb_two.setPadding(25, 15, 25, 15);
                resetColor();
                tv_two.setTextColor(getResources().getColor(R.color.control_txt_blue));
            }
            chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv)+"简体中文 ?");
            chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
        } else if (rb_three == element) {
            if (el) {
                rb_one.setChecked(false);
                rb_two.setChecked(false);
                rb_three.setPadding(25, 15, 25, 15);
                resetColor();
                tv_three.setTextColor(getResources().getColor(R.color.control_txt_blue));
            }
            chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv)+"English ?");
            chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
        }
        chooseLanguage.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `no` is final, so this listener keeps the row number of the call that set it.
                closeSelect(no);
            }
        });
        chooseLanguage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        chooseLanguage.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the language alone and puts the check, blue label and padding back
                // on the row in selectIndex.
                resetColor();
                switch (selectIndex) {
                    case 1:
                        rb_one.setChecked(true);
                        tv_one.setTextColor(getResources().getColor(R.color.control_txt_blue));
                        rb_one.setPadding(25, 15, 25, 15);
                        break;
                    case 2:
                        rb_two.setChecked(true);
                        tv_two.setTextColor(getResources().getColor(R.color.control_txt_blue));
                        rb_two.setPadding(25, 15, 25, 15);
                        break;
                    case 3:
                        rb_three.setChecked(true);
                        tv_three.setTextColor(getResources().getColor(R.color.control_txt_blue));
                        rb_three.setPadding(25, 15, 25, 15);
                        break;
                }
            }
        });
        if (chooseLanguage != null) {
            chooseLanguage.show();
            ShowDialog(chooseLanguage);
        }
    }

    /**
     * selectIndex is updated only here, after the user presses OK. Result code 111 tells the
     * launching activity that a language was confirmed.
     */
    private void closeSelect(int index) {
        selectIndex = index;
        setLanguage(index);
        setResult(111);
        finish();
    }

    /**
     * Sets all three labels to white. Callers then turn one label blue to mark the selection.
     */
    public void resetColor() {
        tv_one.setTextColor(getResources().getColor(R.color.white));
        tv_two.setTextColor(getResources().getColor(R.color.white));
        tv_three.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Takes a row number 1 to 3. Any other value does nothing. Each case catches and prints its
     * own exception, so a failed set leaves the language as it was and the screen still closes.
     */
    public void setLanguage(int language) {
        switch (language) {
            case 1: {
                //应用跟随系统设置
                try {
                    XLog.e(TAG,""+ Locale.getDefault().getLanguage());
                    // Reads the device locale through Resources.getSystem(), not this activity's
                    // resources, which may already carry the app's chosen language. Only a
                    // language code equal to "zh" or "zh_cn" picks Chinese. A system locale of
                    // zh-TW gives "zh" and so Chinese, while fr gives English.
                    if ("zh".equals(android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage()) || "zh_cn".equals(android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage())) {
                        AppLanguageUtils.setLanguage(ApplicationLanguage.CHINESE);
                    } else {
                        AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                //应用设置为中文
                try {
                    AppLanguageUtils.setLanguage(ApplicationLanguage.CHINESE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                //应用设置为英语
                try {
                    AppLanguageUtils.setLanguage(ApplicationLanguage.ENGLISH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
