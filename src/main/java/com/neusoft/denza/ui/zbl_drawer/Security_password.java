/*
 * Runs the screen for changing a password with three fields: current (cpi), new (npi) and confirm
 * (pi). One OwnTextWatcher per field keeps a non-empty flag in the activity's fields, and the
 * complete button turns on only when all three flags are true. Tapping complete runs isEdtNull,
 * which checks the new password and the network before sending a SecurityReq with both passwords
 * passed through Tool.pwdToMD5. The loading dialog opened there is closed in doHttpResponse or
 * doHttpError, and the screen finishes only on status "200".
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.SecurityReq;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

public class Security_password extends BaseActivity {
    private TextView complete;
    private EditText npi;
    private EditText cpi;
    private EditText pi;
    private TextView text_pwd;
    private TextView new_pwd_tv;
    private TextView confirm_pwd_tv;
    /**
     * Each flag is true while its field is non-empty. Watchers set them, and only the watchers
     * read them.
     */
    private boolean flag_oldpwd = false;
    private boolean flag_pwd = false;
    private boolean flag_pwdagain = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_password);
        text_pwd = (TextView) findViewById(R.id.text_pwd);
        new_pwd_tv = (TextView) findViewById(R.id.new_pwd_tv);
        confirm_pwd_tv = (TextView) findViewById(R.id.confirm_pwd_tv);
        // Both branches apply a typeface to the whole layout. Only the non-Chinese branch shrinks
        // the three labels to size 13.
        if (AppLanguageUtils.isChinese()){
            FontHelper.applyFont(Security_password.this, findViewById(R.id.change_sec_pwd_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(Security_password.this, findViewById(R.id.change_sec_pwd_layout), "tahoma.ttf");
            text_pwd.setTextSize(13);//密码
            new_pwd_tv.setTextSize(13);//新密码
            confirm_pwd_tv.setTextSize(13);//确认密码
        }
        cpi = (EditText) findViewById(R.id.cpi);//旧密码
        npi = (EditText) findViewById(R.id.npi);//新密码
        pi = (EditText) findViewById(R.id.pi);//确认密码
        // Each watcher holds its own field, so afterTextChanged can tell which flag to update.
        cpi.addTextChangedListener(new OwnTextWatcher(cpi));
        npi.addTextChangedListener(new OwnTextWatcher(npi));
        pi.addTextChangedListener(new OwnTextWatcher(pi));
        complete = (TextView) findViewById(R.id.complete);
        findViewById(R.id.esc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEdtNull();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Asks BaseToast to cancel its toast so that no message from this screen stays up after it
        // stops.
        BaseToast.cancelToast(this.getApplicationContext());
    }

    /**
     * Despite its name, this does not test for empty fields. Only the new password must be exactly
     * 6 characters, and the confirm field must match it. With new "123456" and confirm "123456"
     * the request is sent. With new "12345" the pwd_not_length1 toast shows. With new "123456" and
     * confirm "123457" the pwd_not_length2 toast shows.
     */
    private void isEdtNull() {
        if (npi.getText().toString().length() == 6) {
            if (npi.getText().toString().equals(pi.getText().toString())) {
                if (ActionConst.isNetworkAvailable(this)) {
                    // The loading dialog opens before the request is sent. doHttpResponse and
                    // doHttpError both close it.
                    DialogLoading(R.string.changeing);
                    SecurityReq change_agr = new SecurityReq();
                    change_agr.setPwd(Tool.pwdToMD5(cpi.getText().toString()));
                    change_agr.setNewpwd(Tool.pwdToMD5(npi.getText().toString()));
                    sendHttpRequest(change_agr);
                } else {
                    BaseToast.showToast(this, R.string.no_network);
                }
            } else {
                BaseToast.showToast(this, R.string.pwd_not_length2);
            }
        } else {
            BaseToast.showToast(this, R.string.pwd_not_length1);
        }
    }

    public class OwnTextWatcher implements TextWatcher {
        private EditText edit;

        public OwnTextWatcher(EditText edit) {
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
            // Fields are matched by reference to the activity's EditText fields, not by id.
            if (edit == cpi) {
                if (s.length() > 0) {
                    flag_oldpwd = true;
                } else {
                    flag_oldpwd = false;
                    // Emptying any one field turns the button off and gray at once, without
                    // looking at the other flags.
                    complete.setEnabled(false);
                    complete.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            } else if (edit == npi) {
                if (s.length() > 0) {
                    flag_pwd = true;
                } else {
                    flag_pwd = false;
                    complete.setEnabled(false);
                    complete.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            } else if (edit == pi) {
                if (s.length() > 0) {
                    flag_pwdagain = true;
                } else {
                    flag_pwdagain = false;
                    complete.setEnabled(false);
                    complete.setBackgroundResource(R.drawable.bg_btn_gray);
                }
            }
            // The button turns on only after all three fields hold text. Nothing here turns it
            // back on while any flag is false.
            if (flag_oldpwd && flag_pwd && flag_pwdagain) {
                complete.setEnabled(true);
                complete.setBackgroundResource(R.drawable.bg_btn_blue);
            }
        }

    }

    @Override
    protected void doHttpResponse(ResponseData response) {
        super.doHttpResponse(response);

        // Status is compared as the string "200". Any other value leaves the form open, shows the
        // server's message and lets the user edit and retry.
        if (response.getStatus().equals("200")) {
            DialogLoadingClose();
            BaseToast.showToast(this, response.getMsg());
            finish();
        } else {
            DialogLoadingClose();
            BaseToast.showToast(this, response.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData errorData) {
        super.doHttpError(errorData);
        // Only the loading dialog is closed here. Whatever else super.doHttpError does, this
        // override keeps the form open.
        DialogLoadingClose();

    }
}
