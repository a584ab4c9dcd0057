/*
 * Edits the four-character charge control password. onCreate decrypts any stored value from the
 * ControlPwd preferences into the field, the watcher enables the complete button at exactly four
 * characters, and a tap sends ChargePswReq. Only a 200 response stores the entered text,
 * 3DES-encrypted under chargeControlPwd, and closes the screen; other statuses and transport
 * errors only show a toast. The eye icon toggles between masked and plain display.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ChargePswReq;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.DES;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;
import com.neusoft.denza.view.BaseToast;

public class Charging_password extends BaseActivity{
    private EditText npi;
    private ImageView psw_change;//点击后明暗文变化
    /**
     * False means the field is masked. The icon click reads it before flipping it.
     */
    private boolean mbDisplayFlg = false;//明暗文分界
    private TextView complete;
    /**
     * Set by the watcher when the field holds four characters. While it is true, each edit leaves
     * complete enabled.
     */
    private boolean psw=false;
    private SharedPreferences mSP;
    private SharedPreferences.Editor editor;

    @Override
    protected void doHttpResponse(ResponseData data) {
        super.doHttpResponse(data);
        // The encrypted value is built from the field at response time, not from the value sent.
        // If encryption throws, an empty string is stored, which onCreate's isEmpty check skips on
        // the next open.
        if (data.getStatus().equals("200")){
            editor = mSP.edit();
            String s = "";
            try {
                s = DES.encrypt3DES(npi.getText().toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.putString("chargeControlPwd", s);
            editor.commit();
            BaseToast.showToast(Charging_password.this,data.getMsg());
            finish();
        }else {
            BaseToast.showToast(Charging_password.this,data.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData data) {
        super.doHttpError(data);
        BaseToast.showToast(Charging_password.this,R.string.connet_net);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_password);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.change_pwd_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.change_pwd_layout), "tahoma.ttf");
        }
        npi = (EditText) findViewById(R.id.npi);
        complete = (TextView) findViewById(R.id.complete);
        npi.addTextChangedListener(new OwnTextWatcher(npi));
        psw_change= (ImageView) findViewById(R.id.psw_change);
        psw_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XLog.d("AndroidTest", "mbDisplayFlg = " + mbDisplayFlg);
                // Plain display uses HideReturnsTransformationMethod with the hide2 icon; masked
                // display uses PasswordTransformationMethod with hide1.
                if(!mbDisplayFlg){
                    changeSelection();
                    npi.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psw_change.setImageResource(R.drawable.hide2);
                }else{
                    changeSelection();
                    npi.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psw_change.setImageResource(R.drawable.hide1);
                }
                mbDisplayFlg = !mbDisplayFlg;
                npi.postInvalidate();// 强制刷新显示框上显示的字符串
                //将光标移到最后
                Spannable spanText =  npi.getText();
                if (spanText instanceof Spannable) {
                    Selection.setSelection(spanText, spanText.length());
                }
            }
        });
        findViewById(R.id.esc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isEdtNull();
            }
        });

        // The email/username screen blanks this same file and key on a username change, and a
        // blank or missing value leaves the field empty. The watcher is already attached, so a
        // stored four-character password enables complete at once.
        mSP = getSharedPreferences("ControlPwd", 0);
        String pwd = mSP.getString("chargeControlPwd", "");
        if (!TextUtils.isEmpty(pwd)) {
            try {
                npi.setText(DES.decrypt3DES(pwd));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending toast when the screen leaves view, using the application context.
        BaseToast.cancelToast(this.getApplicationContext());
    }

    /**
     * 切换明暗文以及切换明暗文之后光标停机问题
     * 取编辑框中字符串，强制赋给编辑框
     * 然后setSelection将光标移到末尾
     */
    private void changeSelection() {
        // Setting the text to itself moves the cursor to the start, so setSelection puts it back
        // at the end. The setText also reruns the watcher with the same length.
        String strPass = npi.getText().toString();
        npi.setText(strPass);
        npi.setSelection(strPass.length());
    }

    /**
     * 密码为4位时提交修改
     */
    private void isEdtNull() {
        // Any length other than four returns silently, and the watcher keeps complete disabled in
        // that case.
        if (npi.getText().toString().length() != 4){
            return;
        }
       if (ActionConst.isNetworkAvailable(this)){
           String pwd = npi.getText().toString();
           DialogLoading(R.string.changeing);
           ChargePswReq req = new ChargePswReq();
           req.setPwd(pwd);
           sendHttpRequest(req);
       }else {
           BaseToast.showToast(this, R.string.no_network);
       }
    }

    /**
     * 控件可用与不可用的切换处理
     */
    private void changeColor(TextView textView, boolean flag,int color) {
        textView.setEnabled(flag);
        textView.setTextColor(color);
    }

    public class OwnTextWatcher implements TextWatcher {
        private EditText edit;
        public OwnTextWatcher (EditText edit){
            super();
            this.edit=edit;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Four characters sets psw; any other length clears it and greys out the button.
            if (edit==npi){
                if (s.length()==4){
                    psw=true;
                }else {
                    psw=false;
                    complete.setEnabled(false);
                    complete.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            }
            if(psw)
            {
                complete.setEnabled(true);
                complete.setBackgroundResource(R.drawable.bg_btn_blue);
            }
        }
    }
}
