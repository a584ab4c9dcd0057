/*
 * Activity that lets the user choose among three display languages: follow the system, Simplified
 * Chinese or English. onCreate reads the saved choice from the LANGUAGESETTING preferences, init
 * checks and highlights the matching radio button, and only then does initListener attach
 * listeners. Checking a button goes through setNo, which unchecks the others and opens a
 * confirmation dialog. Confirming calls closeSelect, which applies and saves the locale through
 * setLanguage, sets result 111 and finishes; cancelling restores the saved selection.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogSimple;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;

import java.util.Locale;

/**
* @Description: 语言设置
*/
public class Language extends BaseActivity {

	private RadioButton rb_one, rb_two, rb_three;
	private TextView tv_one, tv_two, tv_three;
	private ImageView esc;
	private LinearLayout ll_one, ll_two, ll_three;
	private TextView title;

	// 所选语言: 1 跟随系统, 2 简体中文, 3 英文
	private int selectIndex = 1;
	/**
	 * Private preferences file LANGUAGESETTING; key LANGUAGE holds 1 to 3, and 0 or a missing key
	 * means nothing is saved yet.
	 */
	private SharedPreferences mySP;
	private SharedPreferences.Editor editor;
	private DialogSimple chooseLanguage;
	private LoginModel loginModel = LoginModel.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		// Roboto-Regular.ttf is applied for a CN country locale and tahoma.ttf otherwise, to the
		// views under language_layout.
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			FontHelper.applyFont(this, findViewById(R.id.language_layout),"Roboto-Regular.ttf");
		}else {
			FontHelper.applyFont(this, findViewById(R.id.language_layout),"tahoma.ttf");
		}
		mySP = getSharedPreferences("LANGUAGESETTING", MODE_PRIVATE);

		// A stored 0 or a missing key leaves the default 1, follow the system.
		if(mySP.getInt("LANGUAGE", 0)!=0){
			selectIndex = mySP.getInt("LANGUAGE", 0);
		}

		chooseLanguage = new DialogSimple(this);
		// init must run before initListener: the setChecked call in init would otherwise trigger
		// setNo and open the dialog at startup.
		init();
		initListener();
	}

	/**
	 * @Description : 弹窗背景变暗
	 */
	protected void setBlurEffect() {
		// Keeps the window fully opaque, dims what lies behind it by 0.4 on the 0 (none) to 1
		// (black) scale, and sizes it to full width and content height.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * 初始化主界面各控件
	 */
	private void init() {
		esc = (ImageView) findViewById(R.id.esc);
		esc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// All labels turn white first and then only the saved option turns blue; padding is in
		// pixels, 25 left and right and 15 top and bottom, and an index outside 1 to 3 leaves
		// nothing checked.
		resetColor();

		switch (selectIndex) {
		case 1:
			rb_one.setChecked(true);
			tv_one.setTextColor(getResources().getColor(
					R.color.control_txt_blue));
			rb_one.setPadding(25, 15, 25, 15);
			break;
		case 2:
			rb_two.setChecked(true);
			tv_two.setTextColor(getResources().getColor(
					R.color.control_txt_blue));
			rb_two.setPadding(25, 15, 25, 15);
			break;
		case 3:
			rb_three.setChecked(true);
			tv_three.setTextColor(getResources().getColor(
					R.color.control_txt_blue));
			rb_three.setPadding(25, 15, 25, 15);
			break;
		}
	}

	/**
	 * 初始化主界面按钮饿监听器
	 */
	private void initListener() {
		// Each listener fires on both check and uncheck and passes its own index to setNo.
		rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setNo(rb_one, isChecked, 1);
			}
		});
		rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setNo(rb_two, isChecked, 2);
			}
		});
		rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setNo(rb_three, isChecked, 3);
			}
		});

	}

	// 切换选中项并弹出确认对话框
	private void setNo(RadioButton rb, boolean isShow, final int no) {
		// Unchecking the other buttons fires their listeners, so setNo re-enters for them with
		// isShow false. The one dialog is reused, and the outer call sets the title and OK
		// listener after those nested calls, so its settings win. Example: with 1 saved, checking
		// rb_two runs setNo(rb_two, true, 2), which unchecks rb_one and so runs setNo(rb_one,
		// false, 1) first. The outer call then sets the Chinese title and binds OK to
		// closeSelect(2).
		if (chooseLanguage.isShowing()) {
			chooseLanguage.dismiss();
		}
		if (rb_one == rb) {
			if (isShow) {
				rb_two.setChecked(false);
				rb_three.setChecked(false);
				rb_one.setPadding(25, 15, 25, 15);
				resetColor();
				tv_one.setTextColor(getResources().getColor(
						R.color.control_txt_blue));
			}
			// Each title appends the option name to the shared prompt; the Chinese and English
			// names are literals, so they look the same in every locale.
			chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv) + getResources().getString(R.string.follow_sys)+" ?");
			chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
		}else if(rb_two == rb){
			if (isShow) {
				rb_one.setChecked(false);
				rb_three.setChecked(false);
				rb_two.setPadding(25, 15, 25, 15);
				resetColor();
				tv_two.setTextColor(getResources().getColor(R.color.control_txt_blue));
			}
			chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv) + "简体中文 ?");
			chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
		} else if (rb_three == rb) {
			if (isShow) {
				rb_one.setChecked(false);
				rb_two.setChecked(false);
				rb_three.setPadding(25, 15, 25, 15);
				resetColor();
				tv_three.setTextColor(getResources().getColor(
						R.color.control_txt_blue));
			}
			chooseLanguage.setTitle(getResources().getString(R.string.dialog_choose_language_tv) + "English ?");
			chooseLanguage.setSureTitle(R.string.poi_dialog_ok);
		}
		// Bound on each call with the final index no, so confirming applies the option this call
		// was made for.
		chooseLanguage.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSelect(no);
			}
		});
		chooseLanguage.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		// Cancel drops the pending choice: the labels go white and the saved selectIndex is
		// checked and highlighted again, since selectIndex changes only on confirmation.
		chooseLanguage.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	 * 保存所选语言并关闭页面
	 */
	private void closeSelect(int select) {
		// The index is applied and saved before result 111 is set for the caller and the activity
		// closes.
		selectIndex = select;
		setLanguage(selectIndex);
		setResult(111);
		finish();
	}

	/**
	 * Turns all three labels white; callers then color the active one blue.
	 */
	public void resetColor() {
		tv_one.setTextColor(getResources().getColor(R.color.white));
		tv_two.setTextColor(getResources().getColor(R.color.white));
		tv_three.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 设置语言
	 *
	 * @param the_input_language
	 *            语言
	 */
	public void setLanguage(int the_input_language) {
		// Maps the index to a locale, a LoginModel language code and ActionConst.isEnlish: 3 gives
		// English and en, 2 gives Simplified Chinese and zh_cn, and 1 follows the device default.
		// Any other index leaves the locale as it is but is still saved. Exceptions are only
		// printed, so the steps after a failure, such as saving, are skipped.
		try {
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			if (the_input_language == 3) {
				config.locale = Locale.ENGLISH;
				loginModel.setLanguage(this, "en");
				ActionConst.isEnlish = true;
			} else if (the_input_language == 2) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
				loginModel.setLanguage(this, "zh_cn");
				ActionConst.isEnlish = false;
			} else if (the_input_language == 1) {
				XLog.e("myLog", Locale.getDefault().getLanguage()+"");
				// getLanguage returns the bare language code, so a zh default of any region, such
				// as zh_TW, maps to Simplified Chinese, and any other language, for example fr,
				// maps to English.
				if ("zh".equals(Locale.getDefault().getLanguage()) || "zh_cn".equals(Locale.getDefault().getLanguage())) {
					config.locale = Locale.SIMPLIFIED_CHINESE;
					loginModel.setLanguage(this, "zh_cn");
					ActionConst.isEnlish = false;
				}else {
					config.locale = Locale.ENGLISH;
					loginModel.setLanguage(this, "en");
					ActionConst.isEnlish = true;
				}
			}
			// The preference stores the index rather than the resolved locale, so a saved 1 keeps
			// following the device on later reads.
			getResources().updateConfiguration(config, dm);
			editor = mySP.edit();
			editor.putInt("LANGUAGE", the_input_language);
			editor.commit();

			// Runs last, after the configuration and the stored index have been updated.
			ActionConst.switchLanguage(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
