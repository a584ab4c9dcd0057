/*
 * Password prompt dialog for vehicle control, with submit, cancel and a forgot-password link. A
 * successful submit dismisses it and posts the entered text as Message.obj to the Handler passed
 * in. Calling setMessage switches it into charge-password mode: input is limited to four digits, a
 * remembered value is prefilled after 3DES decryption, and the value is re-encrypted and saved on
 * submit. NetControl callbacks are moved onto mHandler, where doHttpResponse sends the same
 * success message on status "200". OwnTextWatcher keeps the submit button enabled only while the
 * input is long enough for the current mode.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.ui.fragment.forget.InputVinActivity;
import com.neusoft.denza.utils.DES;
import com.neusoft.denza.view.BaseToast;

public class DialogCtrlPwd extends Dialog implements HttpListener, View.OnClickListener {
    private Context context;
    protected NetControl netControl;
    private EditText txtCtrlPwd;
    private TextView btn_submit;
    private TextView btn_cancel;
    private SharedPreferences mSP;
    private TextView message;
    private ImageView imgForgetPsw;
    private SharedPreferences.Editor editor;
    private LinearLayout ll_remenber_pwd;
    private CheckBox isrember;
    private TextView remember_pwd_tx;
    //是否为充电密码输入模式（需输满4位）
    private boolean flag;
    /**
     * Only setMessage sets this. When it is true, submit also stores the encrypted password in the
     * ControlPwd preferences.
     */
    private boolean isChargePwd = false;
    private Handler mSuccessHandler;

    public interface ControlPasswordCallback {
        Context getContext();
        void controlPasswordSuccess(String password);
    }

    public DialogCtrlPwd(Context context,Handler handler) {
        super(context, R.style.Dialog_Style);
        this.context = context;
        View mView = LayoutInflater.from(context).inflate(
                R.layout.dialog_control_pwd, null);
        btn_submit = (TextView) mView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = (TextView) mView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        txtCtrlPwd = (EditText) mView.findViewById(R.id.txtCtrlPwd);
        txtCtrlPwd.addTextChangedListener(new OwnTextWatcher(txtCtrlPwd));
        txtCtrlPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCtrlPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // All saved state lives in the ControlPwd preferences file: remenberPwd1 and the
        // 3DES-encrypted chargeControlPwd.
        mSP = context.getSharedPreferences("ControlPwd", 0);
        message = (TextView) mView.findViewById(R.id.txt_control_pwdset);
        imgForgetPsw = (ImageView) mView.findViewById(R.id.imgForgetPsw);
        imgForgetPsw.setOnClickListener(this);
        // The content must be set before the Dialog.findViewById calls below, which search the
        // dialog's content rather than mView directly.
        super.setContentView(mView);
        netControl = new NetControl(context, false);
        netControl.setHttpListener(this);
        ll_remenber_pwd = (LinearLayout) findViewById(R.id.ll_remenber_pwd);
        isrember = (CheckBox) findViewById(R.id.remember_pwd_cb);
        isrember.setChecked(mSP.getBoolean("remenberPwd1", true));
        remember_pwd_tx = (TextView) findViewById(R.id.remember_pwd_tx);
        remember_pwd_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrember.toggle();
            }
        });
        mSuccessHandler = handler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //set width
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * This handler takes the constructing thread's Looper, so the dialog must be built on a thread
     * with a Looper, normally the main thread. what 0 carries a ResponseData and what 1 an
     * ErrorData, as set by onFinish and onError.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ResponseData data = (ResponseData) msg.obj;
                doHttpResponse(data);
            }
            if (msg.what == 1) {
                ErrorData data = (ErrorData) msg.obj;
                doHttpError(data);
            }
            return false;
        }
    });

    /**
     * The button is either blue and enabled or grey and disabled, so its color always matches
     * whether it takes clicks.
     */
    private void changeColor(TextView textView, boolean canBeClick) {
        if (canBeClick) {
            textView.setTextColor(Color.parseColor("#0068b7"));
        } else {
            textView.setTextColor(Color.rgb(186, 186, 186));

        }
        textView.setEnabled(canBeClick);
    }

    public void setMessage(String strMsg) {
        message.setText(strMsg);
        //隐藏忘记密码   文字
        imgForgetPsw.setVisibility(View.GONE);
        //隐藏记住密码   选框
        ll_remenber_pwd.setVisibility(View.GONE);

        // This length filter, together with the flag set at the end of this method, makes submit
        // need exactly four digits.
        InputFilter[] filters = {new InputFilter.LengthFilter(4)};//限制输入长度 = 4
        txtCtrlPwd.setFilters(filters);
        isChargePwd = true;
        // The field is prefilled only when remembering is on, which is the default when the key
        // was never written. A decryption failure leaves the field empty.
        if (mSP.getBoolean("remenberPwd1", true)) {
            String strPwd = mSP.getString("chargeControlPwd", "");
            if (!TextUtils.isEmpty(strPwd)) {
                String decrypt3DES = null;
                try {
                    decrypt3DES = DES.decrypt3DES(strPwd);
                    // This setText runs the watcher before flag is set at the end of this method,
                    // so on a first call the prefilled text is judged by the non-empty rule.
                    txtCtrlPwd.setText(decrypt3DES);
                } catch (Exception e) {
                    e.printStackTrace();
                    txtCtrlPwd.setText("");
                }


            } else {
                txtCtrlPwd.setText("");
            }
        }
        flag = true;
    }

    public class OwnTextWatcher implements TextWatcher {

        private EditText edit;

        public OwnTextWatcher(EditText edit) {
            super();
            this.edit = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Charge mode needs at least four characters, so "123" disables submit and "1234"
            // enables it; otherwise one character is enough.
            if (flag) {
                if (s.length() >= 4) {
                    changeColor(btn_submit, true);
                } else changeColor(btn_submit, false);
            } else if (s.length() > 0) {
                changeColor(btn_submit, true);
            } else changeColor(btn_submit, false);
        }
    }

    @Override
    public void onFinish(ResponseData data) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorData error) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    // 访问网络后数据处理
    protected void doHttpResponse(ResponseData data) {

        // Only status "200" counts as success. Any other status shows the server's message and
        // leaves the dialog open for another try.
        if (data.getStatus().equals("200")) {

            this.dismiss();
            // obtainMessage leaves what at 0, so the receiving handler gets its result through
            // obj, which holds the password text as typed.
            Message message = mSuccessHandler.obtainMessage();
            message.obj = txtCtrlPwd.getText().toString();
            mSuccessHandler.sendMessage(message);
        } else {

            Toast.makeText(getContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    // 访问失败返回错误数据
    protected void doHttpError(ErrorData error) {
        Toast.makeText(getContext(), error.getErrorcode(), Toast.LENGTH_SHORT).show();
    }

    protected void sendHttpRequest(RequestData requestData) {
        netControl.sendRequest(requestData);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_submit)) {
            // In charge mode the typed password is encrypted and saved before the success message
            // is sent. If encryption throws, an empty string is stored in its place.
            if (txtCtrlPwd.getText().toString().length() > 0) {
                if (isChargePwd){
                    editor = mSP.edit();
                String s = "";
                    if (!TextUtils.isEmpty(txtCtrlPwd.getText().toString())) {
                        try {
                            s = DES.encrypt3DES(txtCtrlPwd.getText().toString().getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                Log.d("DialogCtrlPwd", "要存的密码");
                editor.putString("chargeControlPwd", s);
                // remenberPwd1 is written as true on every charge-mode submit, so the next
                // setMessage call prefills the field again.
                editor.putBoolean("remenberPwd1", true);
                editor.commit();
            }
                // Submitting here succeeds on any non-empty input without a server round trip, and
                // the handler receives the password text.
                dismiss();
                Message message = mSuccessHandler.obtainMessage();
                message.obj = txtCtrlPwd.getText().toString();
                mSuccessHandler.sendMessage(message);
            } else
                BaseToast.showToast(getContext(), R.string.input_password);
        } else if (v.equals(btn_cancel)) {
            this.dismiss();
        } else if (v.equals(imgForgetPsw)) {
            // Opens InputVinActivity with the dialog's context and leaves this dialog showing.
            Intent intent = new Intent(context, InputVinActivity.class);
            context.startActivity(intent);
        }
    }


}
