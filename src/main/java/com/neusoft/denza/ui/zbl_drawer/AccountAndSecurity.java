/*
 * Lists account security options: changing the login password, and the security and charging
 * passwords on the Security_password and Charging_password screens. The last two rows are shown or
 * hidden in onResume by the CARMODEL value in the "LOGININFO" preferences, so the choice is
 * rechecked each time the page comes to the front. Only the login password screen is started for a
 * result, under request code 100, which onActivityResult watches.
 */
package com.neusoft.denza.ui.zbl_drawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.ModifyPwdActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.XLog;

//账号与安全页面

public class AccountAndSecurity extends BaseActivity {

    private RelativeLayout loginPasswordLayout;
    private RelativeLayout securityPasswordLayout;
    private RelativeLayout chargingPasswordLayout;
    /**
     * Read in onResume to decide which password rows are visible.
     */
    private SharedPreferences loginInfoPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_and_security);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.acc_and_sec_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.acc_and_sec_layout), "tahoma.ttf");
        }
        loginInfoPreferences = getSharedPreferences(
                "LOGININFO", MODE_PRIVATE);
        loginPasswordLayout = (RelativeLayout) findViewById(R.id.pwd);
        securityPasswordLayout = (RelativeLayout) findViewById(R.id.spd);
        chargingPasswordLayout = (RelativeLayout) findViewById(R.id.cpd);
        loginPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountAndSecurity.this, ModifyPwdActivity.class);
                // Request code 100 is the one onActivityResult checks. The other two screens are
                // started without a result, so they cannot close this page.
                startActivityForResult(intent,100);
            }
        });
        securityPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountAndSecurity.this, Security_password.class);
                startActivity(intent);
            }
        });
        chargingPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountAndSecurity.this, Charging_password.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.esc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountAndSecurity.this.finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 100 from the password screen is passed up to the caller as result 100, and
        // this page closes as well.
        if(requestCode == 100 && resultCode == 100){
            setResult(100);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        XLog.i("myLog",
                "carmodel:" + loginInfoPreferences.getString("CARMODEL", null));
        // A CARMODEL of "0" or "1" hides both rows; any other value, including a missing key read
        // as null, shows them. The literal comes first in each comparison, so a null value does
        // not throw.
        if ("0".equals(loginInfoPreferences.getString("CARMODEL", null)) || "1".equals(loginInfoPreferences.getString("CARMODEL", null))){//隐藏安全充电密码
            XLog.i("myLog", "隐藏安全充电密码");
            securityPasswordLayout.setVisibility(View.GONE);
            chargingPasswordLayout.setVisibility(View.GONE);
        }else{//显示安全充电密码
            XLog.i("myLog", "显示安全充电密码");
            securityPasswordLayout.setVisibility(View.VISIBLE);
            chargingPasswordLayout.setVisibility(View.VISIBLE);
        }
    }}
