/*
 * Shows a centered password dialog with a masked numeric field and passes the typed password to
 * the caller's Handler as Message.obj. The submit button is enabled only while the field holds
 * text; OwnTextWatcher and changeColor keep its state and color in step. Calling setMessage
 * switches the dialog into charge-password mode for the rest of its life. In that mode the forget
 * and remember controls are hidden, input is capped at 4 characters, the field is prefilled from
 * the "ControlPwd" preferences, and each submit saves the encrypted password. Network callbacks
 * are reposted through mHandler, so doHttpResponse and doHttpError run on the thread that built
 * the dialog; a "200" status also dismisses the dialog and hands the password over.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;
import com.neusoft.denza.ui.fragment.forget.InputVinActivity;
import com.neusoft.denza.utils.DES;
import com.neusoft.denza.view.BaseToast;

/**
 * @description 控车密码设置
 */
public class DialogCtrlPwdChongDian extends Dialog implements HttpListener, View.OnClickListener {

    private Button btn_submit;
    private Button btn_cancel;

    protected NetControl netControl; //网络控制
    private EditText txtCtrlPwd;//密码输入
    private Context context;
    private Handler mSuccessHandler;
    private TextView message; // 提示信息

    private LinearLayout ll_remenber_pwd;
    private CheckBox isrember;// 复选
    private TextView remember_pwd_tx;

    private SharedPreferences mSP;
    private SharedPreferences.Editor editor;
    private boolean isChargePwd=false;
    private ImageView imgForgetPsw;

    /**
     * @param context
     * @param successHandler 接收输入密码的Handler
     */
    public DialogCtrlPwdChongDian(Context context, Handler successHandler) {
        // Views are found on the inflated view v here, because the dialog has no content until
        // setContentView runs below.
        super(context, R.style.Dialog_Style);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_control_pwd, null);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        txtCtrlPwd = v.findViewById(R.id.txtCtrlPwd);
        txtCtrlPwd.addTextChangedListener(new OwnTextWatcher(txtCtrlPwd));
        txtCtrlPwd.setInputType(InputType.TYPE_CLASS_NUMBER); //设置输入类型
        txtCtrlPwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); //密码不可见

        // This file is private to the app. It holds the remember flag "remenberPwd1" and the
        // encrypted charge password "chargeControlPwd", which setMessage and onClick read and
        // write.
        mSP = context.getSharedPreferences("ControlPwd",
                context.MODE_PRIVATE);

        message = (TextView) v.findViewById(R.id.txt_control_pwdset);
        imgForgetPsw = v.findViewById(R.id.imgForgetPsw);
        imgForgetPsw.setOnClickListener(this);

        super.setContentView(v);

        // 网络初始化
        netControl = new NetControl(context, false);
        netControl.setHttpListener(this);
        // These lookups go through the dialog's own findViewById, so they only work after
        // super.setContentView(v) above; moving them earlier would return null.
        ll_remenber_pwd = (LinearLayout) findViewById(R.id.ll_remenber_pwd);
        isrember = (CheckBox) findViewById(R.id.remember_pwd_cb);
        // A missing key reads as true, so on first use the remember box starts checked.
        isrember.setChecked(mSP.getBoolean("remenberPwd1", true));
        remember_pwd_tx = (TextView) findViewById(R.id.remember_pwd_tx);
        remember_pwd_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isrember.toggle();
            }
        });
        // The caller's handler receives the password string in Message.obj, both from a direct
        // submit and from a successful network response.
        this.mSuccessHandler = successHandler;
    }

    /**
     * 管理点击按钮颜色
     *
     * @param btn
     * @param enable 表示可不可以点击
     */
    private void changeColor(Button btn, boolean enable) {
        // Enabled shows blue text (0,68,183) and disabled shows grey text (186,186,186); the
        // enabled flag is set together with the color, so the look always matches whether the
        // button can be clicked.
        if (enable) {
            btn.setTextColor(Color.rgb(0, 68, 183));
        } else {
            btn.setTextColor(Color.rgb(186, 186, 186));
        }
        btn.setEnabled(enable);
    }


    /**
     * Only this method sets isChargePwd, and nothing in this class clears it, so once called,
     * every later submit in this dialog stores the password.
     */
    public void setMessage(String str) { //设置提示信息，切换为充电密码模式
        message.setText(str);
        imgForgetPsw.setVisibility(View.GONE);

        ll_remenber_pwd.setVisibility(View.GONE);
        //充电密码长度限制为4
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        // setFilters replaces any filters already on the field, so the 4-character LengthFilter is
        // the only filter left on it.
        txtCtrlPwd.setFilters(FilterArray);
        isChargePwd = true;
        // The stored value is prefilled only while the remember flag is true; onClick sets that
        // flag to true on every charge-mode submit.
        if (mSP.getBoolean("remenberPwd1", true)) {
            if (mSP.getString("chargeControlPwd", "") != null) {
                try {
                    txtCtrlPwd.setText(DES.decrypt3DES(mSP.getString("chargeControlPwd", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If decryption throws, the field is left empty rather than showing a partly
                    // restored value.
                    txtCtrlPwd.setText("");
                }
            }
        }
    }

    /**
     * 接口协议数据返回回调
     *
     * @param resData 响应数据
     */
    public void onFinish(ResponseData resData) {
        // The callback may arrive off the UI thread, so the response is wrapped as what=0 and
        // handled by mHandler.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = resData;
        mHandler.sendMessage(msg);
    }

    /*
     * 网络错误消息回调
     *
     * @param errData 错误数据
     */

    public void onError(ErrorData errData) {
        // Errors travel as what=1 so that handleMessage can tell them apart from responses.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = errData;
        mHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, which
     * is where doHttpResponse and doHttpError run.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ResponseData rspData = (ResponseData) msg.obj;
                doHttpResponse(rspData);
            }
            if (msg.what == 1) {
                ErrorData errData = (ErrorData) msg.obj;
                doHttpError(errData);
            }
        }
    };

    protected void doHttpResponse(ResponseData entity) {
        // Only the status string "200" counts as success. Any other status keeps the dialog open
        // and shows the server's message in a toast.
        if (entity.getStatus().equals("200")) {
            // 关闭对话框
            dismiss();
            //将输入的密码传给调用方
            Message msg = mSuccessHandler.obtainMessage();
            msg.obj = txtCtrlPwd.getText().toString();
            mSuccessHandler.sendMessage(msg);
        } else {
            Toast.makeText(getContext(), entity.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void doHttpError(ErrorData entity) {
        Toast.makeText(getContext(), entity.getErrorcode(), Toast.LENGTH_SHORT).show();
    }

    protected void sendHttpRequest(RequestData reqData) {
        // When no network is available, the request is dropped without any callback, so neither
        // onFinish nor onError fires.
        if (ActionConst.isNetworkAvailable(context)) {
            netControl.sendRequest(reqData);
        }
    }

    /**
     * This is a contract for callers that supply a Context and accept the confirmed password as a
     * string.
     */
    public interface ControlPasswordCallback {
        public Context getContext();

        public void controlPasswordSuccess(String password);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_submit)) {
            // An empty field never reaches the handler; the user gets a prompt to enter a password
            // instead.
            if (txtCtrlPwd.getText().toString().length() > 0) {
                // 对话框提交请求
                if (isChargePwd) {
                    // In charge mode the password is encrypted and saved, and the remember flag is
                    // forced to true, before the caller is notified. If encryption throws, s stays
                    // "" and that is what gets stored. commit() writes synchronously.
                    editor = mSP.edit();
                    String s = "";
                    try {
                        s = DES.encrypt3DES(txtCtrlPwd.getText().toString().getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editor.putString("chargeControlPwd", s);
                    editor.putBoolean("remenberPwd1", true);
                    editor.commit();
                }
                // A direct submit notifies the caller without dismissing; the caller can close the
                // dialog through Dismiss().
                Message msg = mSuccessHandler.obtainMessage();
                msg.obj = txtCtrlPwd.getText().toString();
                mSuccessHandler.sendMessage(msg);
            } else {
                // 未输入密码
                BaseToast.showToast(getContext(), R.string.input_password);
            }
        } else if (v.equals(btn_cancel)) {//取消
            dismiss();
        } else if (v.equals(imgForgetPsw)) {//忘记密码

            // The forget-password entry starts InputVinActivity from the context the dialog was
            // built with; in charge mode this icon is hidden.
            Intent intent = new Intent(context, InputVinActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Only afterTextChanged acts. Any non-empty text enables submit, and clearing the field
     * disables it. Before the first edit, the button's state comes from the layout.
     */
    public class OwnTextWatcher implements TextWatcher {

        private EditText edit;

        public OwnTextWatcher(EditText edit) {
            this.edit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                changeColor(btn_submit, true);
            } else {
                changeColor(btn_submit, false);
            }
        }

    }

    /**
     * This public wrapper only forwards to dismiss().
     */
    public void Dismiss() {
        this.dismiss();
    }
}
