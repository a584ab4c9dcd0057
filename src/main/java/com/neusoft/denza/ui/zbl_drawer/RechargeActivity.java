/*
 * Shows the full VIN from the shared ActionConst.loginData on the recharge screen, applies a
 * language-dependent font to the whole layout, and finishes when esc is tapped.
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

//流量充值页面：车载通信卡的车联网流量，显示要充值的车辆VIN码
public class RechargeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// AppLanguageUtils.isChinese picks the asset font; applyFont then walks each TextView
		// under recharge_layout.
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.recharge_layout), "Roboto-Regular.ttf");
		} else {
			FontHelper.applyFont(this, findViewById(R.id.recharge_layout), "tahoma.ttf");
		}
		((TextView) findViewById(R.id.tv_vin)).setText(ActionConst.loginData.getFullvin());
		// Tapping esc only finishes this activity, going back to the previous screen.
		findViewById(R.id.esc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
