/*
 * Shows the full VIN and the mobile number held in the shared ActionConst.loginData, after
 * applying a font chosen by the app language to the whole layout, and closes when esc is tapped.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

//实名认证页面：车载通信卡需以车主身份实名认证，显示本车VIN码和车主手机号
public class RealNameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		// The font is applied before the texts are set; it is stored on each TextView, so the
		// later setText calls keep it.
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.real_name_layout), "Roboto-Regular.ttf");
		} else {
			FontHelper.applyFont(this, findViewById(R.id.real_name_layout), "tahoma.ttf");
		}
		((TextView) findViewById(R.id.tv_vin)).setText(ActionConst.loginData.getFullvin());
		((TextView) findViewById(R.id.tv_phone)).setText(ActionConst.loginData.getMobile());
		// Closing only finishes this activity; no result is returned to the caller.
		findViewById(R.id.esc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
