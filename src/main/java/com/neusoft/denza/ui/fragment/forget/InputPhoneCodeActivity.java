/*
 * Final step of the recovery flow: shows the phone number and, when present, the email received
 * from the question screen, then asks the server to send to that phone, optionally with email.
 * Confirm builds a DialogForget whose title highlights the destination. Its sure callback calls
 * sendToPhone, which sends a SendCPwdReq holding the VIN and a mail flag taken from the checkbox.
 * On status 200 it broadcasts both close tags so the VIN and question screens finish, then
 * finishes itself.
 */
package com.neusoft.denza.ui.fragment.forget;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.SendCPwdReq;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogForget;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.BaseToast;

public class InputPhoneCodeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView title_left_btn;
	
	private TextView title_right_btn_txt;
	private TextView title_middle_txt;
	private TextView tv_phoneNum;//手机号
	private TextView tv_email;//邮箱
	
	/**
	 * Extra keys the question screen fills in when it starts this one.
	 */
	public static final String PHONE_NUM="com.neusoft.denza.ui.fragment.forget.InputPhoneCodeActivity.phone_num";
	public static final String CAR_VIN="com.neusoft.denza.ui.fragment.forget.InputPhoneCodeActivity.car_vin";
	public static final String EMAIL="com.neusoft.denza.ui.fragment.forget.InputPhoneCodeActivity.email";
	
	private CheckBox select_email;
	
	/**
	 * Updated by the checkbox listener set in onCreate; it chooses both the dialog title and the
	 * mail flag.
	 */
	boolean isSelect_email=false;
	
	private String phoneNum;
	private String email;
	private String carVin;
	private RelativeLayout rel_01;
	
	/**
	 * Held as a field so the sure callback can cancel the dialog it belongs to; each press of
	 * confirm replaces it.
	 */
	DialogForget dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone_code);
		initView();
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.phone_code_layout), "Roboto-Regular.ttf");
		}else {
			//英文正常
			FontHelper.applyFont(this, findViewById(R.id.phone_code_layout), "tahoma.ttf");
		}
		
		// initView must run before this line, because it is what finds select_email.
		select_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isSelect_email=isChecked;
			}
			
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		BaseToast.cancelToast(getApplicationContext());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		BaseToast.cancelToast(getApplicationContext());
	}
	
	private void initView() {
		phoneNum=getIntent().getStringExtra(PHONE_NUM);
		carVin=getIntent().getStringExtra(CAR_VIN);
		email=getIntent().getStringExtra(EMAIL);
		title_left_btn = (ImageView)findViewById(R.id.title_left_btn);
		title_right_btn_txt = (TextView)findViewById(R.id.title_right_btn_txt);
		title_middle_txt = (TextView)findViewById(R.id.title_middle_txt);
		title_middle_txt.setText(R.string.security_password_title);
		title_right_btn_txt.setText(R.string.edt_sure);
		rel_01=(RelativeLayout)findViewById(R.id.rel_01);
		title_left_btn.setOnClickListener(this);
		title_right_btn_txt.setOnClickListener(this);
		tv_phoneNum=(TextView)findViewById(R.id.tv_phoneNum);
		tv_phoneNum.setText(phoneNum);
		select_email=(CheckBox)findViewById(R.id.select_email);
		tv_email=(TextView)findViewById(R.id.tv_email);
		tv_email.setText(email);
		
		// With a null or empty email the row rel_01 is hidden; otherwise it is shown.
		if (email==null||"".equals(email)) {
			rel_01.setVisibility(View.GONE);
		} else {
			rel_01.setVisibility(View.VISIBLE);
		}
	}
	
	/***************************获取返回json*********************************/
	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		DialogLoadingClose();
		if (response.getStatus().equals("200")) {
			BaseToast.showToast(this, response.getMsg());
			// Both broadcasts go out before finish(); each earlier screen registered a receiver
			// for its own tag in onCreate.
			sendBroadcast(new Intent(InputVinActivity.CLOSE_TAG));
			sendBroadcast(new Intent(InputAnsActivity.CLOSE_TAG));
			finish();
		} else {
			BaseToast.showToast(this, response.getMsg());
		}
	}
	
	@Override
	protected void doHttpError(ErrorData error) {
		super.doHttpError(error);
		BaseToast.showToast(this, R.string.connet_net);
		DialogLoadingClose();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn: //回退
			finish();
			break;
		case R.id.title_right_btn_txt: //下一步
			clickSure();
			break;
		default:
			break;
		}
	}
	
	
	/***************************点击判断*********************************/
	 private void clickSure() {
		 // A new dialog is built on every confirm press; the sure callback sends the request first
		 // and then cancels the dialog.
		 dialog = new DialogForget(
				this, new DialogForget.SureClickListener() {
					@Override
					public void onSureClick() {
						sendToPhone();
						dialog.cancel();
					}
					@Override
					public void onCancleClick() {
					}
				});
		 if (isSelect_email) {
			 // Email case: the phone number with its +86 prefix is formatted into the title string
			 // and the email is appended; only the appended email is colored.
			 String hintTitle=String.format(getResources().getString(R.string.dialog_title_txt01).toString(), "+86 "+phoneNum);
			 String message=hintTitle+email;
			 SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder(message);
			 ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color));
			 // The span runs from the end of hintTitle to the end of message, so a 10-char title
			 // with a 20-char email colors indexes 10 to 30; EXCLUSIVE_INCLUSIVE extends the color
			 // to text added at the end.
			 spannableStringBuilder.setSpan(foregroundColorSpan,hintTitle.length(),message.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			 dialog.setTitle(spannableStringBuilder);
		} else {
			// Phone case: the prefix and number follow the title text and get the color, so a
			// 10-char title plus "+86 " and 11 digits colors indexes 10 to 25.
			String hintTitle=getResources().getString(R.string.dialog_title_txt);
			String message=hintTitle+"+86 "+phoneNum;
			SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder(message);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color));
			spannableStringBuilder.setSpan(foregroundColorSpan,hintTitle.length(),message.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			dialog.setTitle(spannableStringBuilder);
		}
		 ShowDialog(dialog);
		 dialog.show();
	 }
	
	
	/**
	 * Runs from the dialog's sure callback, so the network check happens at send time rather than
	 * when the dialog opens.
	 */
	private void sendToPhone() {
		if (ActionConst.isNetworkAvailable(this)) {
			DialogLoading(R.string.sending);
			SendCPwdReq sendCPwdReq=new SendCPwdReq();
			sendCPwdReq.setVin(carVin);
		    // The mail flag is sent as a string, "1" when the email box is checked and "0"
		    // otherwise.
		    if (isSelect_email) {
		    	sendCPwdReq.setMail("1");
			} else {
				sendCPwdReq.setMail("0");
			}
		    sendHttpRequest(sendCPwdReq);
		} else {
			BaseToast.showToast(this, R.string.no_network);
		}
	}
}
