/*
 * Lets the user top up an account with Alipay or WeChat Pay. obtainData creates RechargePresenter
 * and asks it for amount options, which come back through showRechargeList and fill a three-column
 * grid. The order id and amount are set from RechargeEvent messages, and the pay button requires
 * an amount before it gets a sid and token from SidManager and asks the presenter for payment
 * parameters. These return through onAliPayResult or onWechatPayResult, which start the matching
 * SDK. Alipay's result comes back through payHandler, and an "event_recharge_ok" event closes the
 * screen.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.RechargeEvent;
import com.solbelio.chargingpilesdk.model.entity.res.AliPayRes;
import com.solbelio.chargingpilesdk.model.entity.res.PayResult;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.model.entity.res.WechatPayRes;
import com.solbelio.chargingpilesdk.search.adapter.RechargeAdapter;
import com.solbelio.chargingpilesdk.mvp.view.RechargeView;
import com.solbelio.chargingpilesdk.presenter.RechargePresenter;
import com.solbelio.chargingpilesdk.util.PermissionUtils;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;


//充值
public class RechargeActivity extends ToolbarBaseActivity implements RechargeView {
    TextView webLinkView;
    TextView payButton;
    RecyclerView recyclerView;
    RadioButton wechatRadio;
    RadioButton alipayRadio;
    RelativeLayout wechatLayout;
    RelativeLayout alipayLayout;
    /**
     * orderId and money are set only by eventHandler; until an "event_recharge_info" event
     * arrives, money is null and the pay button refuses to proceed.
     */
    private String orderId;
    private String money;
    /**
     * Holds "alipay" or "wechatpay"; the radio listeners keep it in step with the checked button.
     */
    private String payType = "wechatpay";

    private RechargePresenter presenter;
    private RechargeAdapter adapter;

    /**
     * Returns the app's package name, or null if the package lookup throws; only the log line in
     * startWechatPay uses it.
     */
    private String readPackageName() {
        try {
            String packageName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            return packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Created while the activity is being built on the main thread, so messages sent from the
     * Alipay worker thread are handled on the main thread, where toasts and finish are allowed.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only startAliPay sends what == 1, with the raw Alipay result string as obj.
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String statusCode = payResult.getResultStatus();//获取支付状态
                    // Status "9000" shows a success toast and closes the screen, "8000" shows a
                    // pending-confirmation toast, and any other status shows a failure toast while
                    // the screen stays open.
                    if (TextUtils.equals(statusCode, "9000")) {
                        ToastUtils.showToast("支付成功");
                        finish();
                    } else if (TextUtils.equals(statusCode, "8000")) {
                        ToastUtils.showToast("支付结果确认中");
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Types other than these two strings are ignored.
     */
    @Subscribe
    public void eventHandler(RechargeEvent event) {
        if (event.getType().equals("event_recharge_info")) {
            this.orderId = event.getId();
            this.money = event.getMoney();
        } else if (event.getType().equals("event_recharge_ok")) {
            finish();
        }
    }

    @Override
    public void showRechargeList(List<RechargeBean> list) {
        // Each call builds a new adapter and layout manager, so a second call fully replaces the
        // grid.
        adapter = new RechargeAdapter(this, list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        webLinkView.setOnClickListener(new View.OnClickListener() { //充值协议
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, MyWebViewActivity.class);
                intent.putExtra("webview_uarl", "http://www.charging.example/activity/partner-charge-proto.html");
                startActivity(intent);
            }
        });
        // Tapping a row only checks its radio button; the radio listeners below then uncheck the
        // other button and set payType.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayRadio.setChecked(true);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatRadio.setChecked(true);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and a sid request starts only when both payType and
                // money are non-empty. Any payType other than "alipay" goes the WeChat route.
                if (StringUtils.isEmpty(payType)) {
                    ToastUtils.showToast("请选择支付方式");
                } else if (StringUtils.isEmpty(money)) {
                    ToastUtils.showToast("请选择充值金额");
                } else {
                    if (payType.equals("alipay")) {
                        SidManager.obtainSid(RechargeActivity.this, new SidManager.SidCallback() {
                            @Override
                            public void onSidResult(SidAndTokenResult result) {
                                // The presenter is given orderId, not money; the amount was only
                                // used for the check above.
                                presenter.payWithAlipay(result.getRspBody().getSid(), result.getRspBody().getToken(), orderId);
                            }
                        });
                    } else {
                        SidManager.obtainSid(RechargeActivity.this, new SidManager.SidCallback() {
                            @Override
                            public void onSidResult(SidAndTokenResult result) {
                                presenter.payWithWechat(result.getRspBody().getSid(), result.getRspBody().getToken(), orderId);
                            }
                        });
                    }
                }
            }
        });

        alipayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wechatRadio.setChecked(false);
                }
                payType = "alipay";
            }
        });

        wechatRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayRadio.setChecked(false);
                }
                payType = "wechatpay";
            }
        });
    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString(R.string.evsdk_account_recharge));
        recyclerView = findViewById(R.id.evsdk_rv_recharge);
        wechatRadio = findViewById(R.id.evsdk_rbtn_wechatpay);
        alipayRadio = findViewById(R.id.evsdk_rbtn_alipay);
        payButton = findViewById(R.id.evsdk_tv_recharge);
        webLinkView = findViewById(R.id.evsdk_tv_web);
        wechatLayout = findViewById(R.id.evsdk_rl_wechatpay);
        alipayLayout = findViewById(R.id.evsdk_rl_alipay);

        // The request code must match the 101 case in onRequestPermissionsResult; the answer is
        // only logged, and payment goes ahead either way.
        final int requestPhone = 101;
        if (!PermissionUtils.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtils.requestPermissions(this, requestPhone, new String[]{Manifest.permission.READ_PHONE_STATE});
        }
    }

    @Override
    protected void obtainData() {
        // The presenter is created here and detached in onDestroy; the null check there covers a
        // screen closed before this runs.
        presenter = new RechargePresenter(this);
        presenter.loadRechargeOptions();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    LogUtils.e("Yes");
                } else {
                    //拒绝
                    LogUtils.e("No");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ev_sdkrecharge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWechatPayResult(WechatPayRes result) {
        startWechatPay(result);
    }

    @Override
    public void onAliPayResult(AliPayRes result) {
        startAliPay(result);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * string is passed to payHandler as message 1.
     */
    private void startAliPay(final AliPayRes result) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String resultInfo = alipay.pay(result.getData(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = resultInfo;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startWechatPay(WechatPayRes result) {
        LogUtils.e("开始微信支付");
        // The app is registered with the WeChat key from resources before sending, and every
        // PayReq field is copied from the server response. The timestamp is turned into a string
        // because PayReq stores it as one. sendReq returns without waiting for the payment to
        // finish.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(getResources().getString(R.string.evsdk_wx_app_key));
        PayReq request = new PayReq();
        request.appId = result.getData().getAppid();
        request.partnerId = result.getData().getPartnerid();
        request.prepayId = result.getData().getPrepayid();
        request.packageValue = result.getData().getPackageX();
        request.nonceStr = result.getData().getNoncestr();
        request.timeStamp = String.valueOf(result.getData().getTimestamp());
        request.sign = result.getData().getSign();
        msgApi.sendReq(request);
        LogUtils.e("发出微信支付" + readPackageName());
    }
}
