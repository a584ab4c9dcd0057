/*
 * Shows the account name and email stored through SharedPreferencesUtil, and the VIN and mobile
 * number from ActionConst.loginData. Clicking account or email opens ChangeEmailAndUserActivity
 * under request code 100, with the "isEmail" extra choosing which value to edit. onResume rereads
 * only the account name and email so that edits show on return, while the VIN and phone are set
 * once in initView.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.SharedPreferencesUtil;

//基本信息页面
public class BasicInformation extends BaseActivity implements View.OnClickListener{
	private TextView tv_account,tv_email,tv_phone,tv_vin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_information);
		initView();
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.acc_and_sec_layout1), "Roboto-Regular.ttf");
		}else{
			FontHelper.applyFont(this, findViewById(R.id.acc_and_sec_layout1), "tahoma.ttf");
		}
	}

	private void initView(){
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_vin = (TextView) findViewById(R.id.tv_vin);

		tv_account.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", ""));
		tv_email.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.email", ""));
		// ActionConst.loginData must already be set before this page opens, since its getters are
		// called on it directly.
		tv_vin.setText(ActionConst.loginData.getFullvin());
		tv_phone.setText(ActionConst.loginData.getMobile());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onCreate both views are assigned, so this refreshes them with any value saved
		// while the edit screen was open.
		if(tv_account != null && tv_email != null){
			tv_account.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.username", ""));
			tv_email.setText(SharedPreferencesUtil.getPrefString("com.neusoft.denza.consts.UserInfor.email", ""));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.esc:
				finish();
				break;
			case R.id.account:
				// An isEmail of false edits the account name and true edits the email; both use
				// request code 100.
				startActivityForResult(new Intent(BasicInformation.this,ChangeEmailAndUserActivity.class).putExtra("isEmail",false),100);
				break;
			case R.id.email:
				startActivityForResult(new Intent(BasicInformation.this,ChangeEmailAndUserActivity.class).putExtra("isEmail",true),100);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 100 from the edit screen is passed to the caller as 123 and this page
		// closes, whereas AccountAndSecurity passes 100 on unchanged.
		if(requestCode == 100 && resultCode == 100){
			setResult(123);
			finish();
		}
	}
}
