/*
 * Screen where the user types a code to start charging. The confirm button is enabled only while
 * the field holds text. Tapping it hides the keyboard, shows a loading dialog, fetches a sid and
 * token through SidManager, and passes them with the typed code and the fixed value "2" to
 * ChargingInfoPresenter.startCharging. showChargingInfo opens ChargingLoadingActivity with the
 * returned bean and finishes this page, while showChargingError keeps it open and shows the
 * message; both dismiss the dialog.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.ChargingInfoView;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.ChargingInfoPresenter;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

public class InputCodeActivity extends ToolbarBaseActivity implements ChargingInfoView {

    EditText codeInput;
    TextView sureButton;

    private ChargingInfoPresenter presenter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_input_code);
    }

    @Override
    protected void initView() {
        setCenterTitle(getString(R.string.evsdk_input_code));
        codeInput = (EditText) findViewById(R.id.evsdk_et_inputcode);
        sureButton = (TextView) findViewById(R.id.evsdk_tv_sure);
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();

        // Opens the keyboard for the focused field 500 ms after initView runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput(codeInput);
            }
        }, 500);
    }

    @Override
    protected void obtainData() {
        presenter = new ChargingInfoPresenter(this);
    }

    @Override
    protected void initEvent() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                showLoadingDialog("请稍后..");
                SidManager.obtainSid(InputCodeActivity.this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                        // The code is read when the sid arrives, not at the moment of the tap.
                        presenter.startCharging(sidAndTokenResult, codeInput.getText().toString(), "2");
                    }
                });
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, including a space, enables the button, and an empty field
                // disables it.
                if (!TextUtils.isEmpty(s.toString().intern())) {
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before obtainData has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showChargingInfo(ChargingInfoBean bean) {
        LogUtils.e(bean.toString());
        dismissLoadingDialog();
        // The bean travels as an extra and this page finishes, so going back skips it.
        Intent intent = new Intent(this, ChargingLoadingActivity.class);
        intent.putExtra("charging_info_bean", bean);
        startActivity(intent);
        finish();
    }

    @Override
    public void showChargingError(String error) {
        dismissLoadingDialog();
        ToastUtils.showToast(error);
    }
}
