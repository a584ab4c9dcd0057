/*
 * First step of the recovery flow: takes a VIN, asks the server for its security question and
 * opens the question screen. The watcher on the VIN field enables Next once the text is longer
 * than seven characters, and clickNext then sends a ResetCPwd request. A status 200 reply, cast to
 * ResetCPwdRes, supplies the question index that is passed on together with the typed VIN. A
 * CLOSE_TAG broadcast, sent by the phone-code screen, finishes this screen.
 */
package com.neusoft.denza.ui.fragment.forget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ResetCPwd;
import com.neusoft.denza.data.response.ResetCPwdRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.BaseToast;

public class InputVinActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title_right_btn_txt;
	private TextView title_middle_txt;
	private EditText numvin;
	/**
	 * Matches the Next button's enabled state; it stays false until the VIN watcher first fires.
	 */
	private boolean isClickNext;
	
	/**
	 * Action of the broadcast that finishes this screen; the receiver for it is registered in
	 * onCreate.
	 */
	public static final String CLOSE_TAG = "com.vbo.resource.ui.InputVinActivity.closetag";
	private CloseBroadCastReceiver mCloseBroadCastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_vin);
		initView();
		initBroadCast();
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.vin_layout), "Roboto-Regular.ttf");
		}else {
			//英文正常
			FontHelper.applyFont(this, findViewById(R.id.vin_layout), "tahoma.ttf");
			title_middle_txt.setTextSize(21);
		}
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
		// The back button is needed only to wire its click listener, so it is kept local.
		ImageView title_left_btn = (ImageView)findViewById(R.id.title_left_btn);
		title_right_btn_txt = (TextView)findViewById(R.id.title_right_btn_txt);
		title_middle_txt = (TextView)findViewById(R.id.title_middle_txt);
		title_left_btn.setOnClickListener(this);
		title_right_btn_txt.setOnClickListener(this);
		numvin = (EditText)findViewById(R.id.numvin);
		numvin.addTextChangedListener(new OwnTextWatcher(numvin));
	}
	
	/***************************获取返回json*********************************/
	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		DialogLoadingClose();
		ResetCPwdRes resetCPwdRes=new ResetCPwdRes();
		if (response.getStatus().equals("200")) {
			// The cast relies on a 200 reply to ResetCPwd arriving as a ResetCPwdRes.
			resetCPwdRes=(ResetCPwdRes)response;
			Intent intent=new Intent();
			intent.setClass(this, InputAnsActivity.class);
			intent.putExtra(InputAnsActivity.QUES_INDEX, resetCPwdRes.getQuestion());
			// The VIN passed on is the field's current text at reply time, not a copy kept from
			// when the request was sent.
			intent.putExtra(InputAnsActivity.CAR_VIN, numvin.getText().toString());
			startActivity(intent);
		} else {
			BaseToast.showToast(this, response.getMsg());
		}
	}
	
	/***************************获取错误json*********************************/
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
			clickNext();
			break;
		default:
			break;
		}
	}
	
	/***************************点击按钮*********************************/
	private void clickNext() {
		// With no network a toast shows whether or not the VIN is long enough; with a network, a
		// short VIN sends nothing.
		if (ActionConst.isNetworkAvailable(this)) {
			if (isClickNext) {
				DialogLoading(R.string.changeing_);
				ResetCPwd resetCPwd=new ResetCPwd();
				resetCPwd.setVin(numvin.getText().toString());
				sendHttpRequest(resetCPwd);
			}
		} else {
			BaseToast.showToast(this, R.string.no_network);
		}
	}
	
	/***************************输入判断*********************************/
	public class OwnTextWatcher implements TextWatcher{    
        private EditText edit;
        
        public OwnTextWatcher(EditText e) {
            this.edit = e;
        }    
            
        public void afterTextChanged(Editable arg0) {
        	if(edit == numvin){
        		// Next turns on at eight or more characters: seven characters leave it disabled
        		// and typing an eighth enables it. No other format check is made here.
        		if (arg0.length()>7) {
        			changeColor(true);
				}else{
					changeColor(false);
				}
        	}
        }
    
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
        }
    
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }            
    }
	
	/***************************改变下一步颜色*********************************/
	private void changeColor(boolean b) {
		// The flag, the enabled state and the background change together, so what clicks do
		// matches how the button looks.
		this.isClickNext = b;
		title_right_btn_txt.setEnabled(b);
		if (b) {
			title_right_btn_txt.setBackgroundResource(R.drawable.bg_btn_blue);
		}else{
			title_right_btn_txt.setBackgroundResource(R.drawable.bg_btn_gray);
		}
	}
	
	
	/** 广播接收器 */
	private void initBroadCast() {
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		IntentFilter filter = new IntentFilter(CLOSE_TAG);
		registerReceiver(mCloseBroadCastReceiver, filter);
	}

	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * Pairs with the registration in initBroadCast, so the receiver is removed when the screen is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		// 解绑广播接收器
		unregisterReceiver(mCloseBroadCastReceiver);
		super.onDestroy();
	}
}
