/*
 * Second step of a recovery flow: shows a security question picked by index and collects the
 * user's answer. The question index and VIN arrive as intent extras from the VIN screen. The
 * answer field's watcher enables the Next button through changeColor, and clickNext then sends the
 * answer in a VerifyCPwdReq. A status 200 reply that carries a mobile number opens the phone-code
 * screen with that number, the mail and the VIN. A broadcast on CLOSE_TAG finishes this screen, so
 * a later step can close it.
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
import com.neusoft.denza.data.request.VerifyCPwdReq;
import com.neusoft.denza.data.response.VerifyCPwdRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.BaseToast;

public class InputAnsActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView title_left_btn;
	
	private TextView title_right_btn_txt;
	private TextView title_middle_txt;
	
	private EditText numvin;
	
	/**
	 * Mirrors the Next button's enabled state; it is false until the first text change, and
	 * clickNext sends nothing while it is false.
	 */
	private boolean isClickNext;
	
	/**
	 * Position in the safety_problem string array; it defaults to 0 when the extra is absent.
	 */
	private int quesIndex;
	
	private String[] quesArray;
	/**
	 * Extra keys the VIN screen uses to pass the question index and the VIN here.
	 */
	public static final String QUES_INDEX="com.neusoft.denza.ui.fragment.forget.InputAnsActivity.ques_index";
	public static final String CAR_VIN="com.neusoft.denza.ui.fragment.forget.InputAnsActivity.car_vin";
	/**
	 * Action of the broadcast that finishes this screen; the phone-code screen sends it after its
	 * request succeeds.
	 */
	public static final String CLOSE_TAG = "com.vbo.resource.ui.InputAnsActivity.closetag";
	private CloseBroadCastReceiver mCloseBroadCastReceiver;
	private String carVin;
	
	private TextView tv_askTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_ans);
		initView();
		initBroadCast();
		// A Chinese locale uses Roboto; any other locale gets Tahoma and a 21sp title.
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.answer_pwd_quest_layout), "Roboto-Regular.ttf");
		}else {
			//英文正常
			FontHelper.applyFont(this, findViewById(R.id.answer_pwd_quest_layout), "tahoma.ttf");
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
		quesIndex=getIntent().getIntExtra(QUES_INDEX, 0);
		quesArray=getResources().getStringArray(R.array.safety_problem);
		carVin=getIntent().getStringExtra(CAR_VIN);
		title_left_btn = (ImageView)findViewById(R.id.title_left_btn);
		title_right_btn_txt = (TextView)findViewById(R.id.title_right_btn_txt);
		title_middle_txt = (TextView)findViewById(R.id.title_middle_txt);
		title_left_btn.setOnClickListener(this);
		title_right_btn_txt.setOnClickListener(this);
		numvin = (EditText)findViewById(R.id.numvin);
		numvin.addTextChangedListener(new OwnTextWatcher(numvin));
		tv_askTxt=(TextView)findViewById(R.id.tv_askTxt);
		// An index above 10 leaves the question text as laid out; an index of 3 shows the fourth
		// array entry.
		if (quesIndex<=10) {
			tv_askTxt.setText(quesArray[quesIndex]);
		}
	}
	
	/***************************获取返回json*********************************/
	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		DialogLoadingClose();
		// Only status 200 counts as success; any other status shows the server's message instead.
		if (response.getStatus().equals("200")) {
			VerifyCPwdRes verifyCPwdRes=(VerifyCPwdRes)response;
			// A null or empty mobile number cannot drive the next step, so the user sees a phone
			// error and stays on this screen.
			if (verifyCPwdRes.getMobile()==null||verifyCPwdRes.getMobile().equals("")) {
				BaseToast.showToast(this, R.string.phone_error);
			}else {
				// This screen stays on the back stack and is closed later by the CLOSE_TAG
				// broadcast.
				Intent intent=new Intent();
				intent.setClass(this, InputPhoneCodeActivity.class);
				intent.putExtra(InputPhoneCodeActivity.PHONE_NUM, verifyCPwdRes.getMobile());
				intent.putExtra(InputPhoneCodeActivity.CAR_VIN, carVin);
				intent.putExtra(InputPhoneCodeActivity.EMAIL, verifyCPwdRes.getMail());
				startActivity(intent);
			}
		}else {
			BaseToast.showToast(this, response.getMsg());
		}
		
	}
	
	@Override
	protected void doHttpError(ErrorData error) {
		super.doHttpError(error);
		// The loading dialog opened in clickNext is closed on failure as well, so it does not stay
		// up after a failed request.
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
		if (ActionConst.isNetworkAvailable(this)) {
			// This check comes after the network test, so with no network the toast shows even
			// when the field is empty.
			if (isClickNext) {
				DialogLoading(R.string.sending);
				VerifyCPwdReq verifyCPwdReq=new VerifyCPwdReq();
				// The field text is sent as typed, without trimming, and the answer is the only
				// value set on the request here.
				verifyCPwdReq.setAnswer(numvin.getText().toString());
				sendHttpRequest(verifyCPwdReq);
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
        		// Any non-empty answer, even a single character, enables Next; clearing the field
        		// disables it again.
        		if (arg0.length()>0) {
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
		// Keeps the flag, the button's enabled state and its background in step.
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
	 * Pairs with the registration in initBroadCast, so each instance registers once and
	 * unregisters once.
	 */
	@Override
	protected void onDestroy() {
		// 解绑广播接收器
		unregisterReceiver(mCloseBroadCastReceiver);
		super.onDestroy();
	}
	
}
