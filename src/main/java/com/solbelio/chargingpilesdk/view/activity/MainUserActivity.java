/*
 * Runs the account tab: shows the balance and an unread-comment badge, and links to recharge, bill
 * details, saved stations, comments and a web page opened with the current sid and token. On each
 * resume it gets a sid and token and asks UserAccountPresenter for the account. The result, in
 * showAccount, updates the balance and the unread count kept globally in InitUtil.msgNum. The
 * badge is also cleared when a read event arrives over the event bus.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.AccountView;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.UserAccountPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.BottomTabBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页，我的账户
 */
public class MainUserActivity extends BottomTabBaseActivity implements AccountView {
    TextView rechargeTv;
    RelativeLayout commentLayout;
    RelativeLayout collectionLayout;
    RelativeLayout chargingLayout;
    TextView moneyTv;
    RelativeLayout billLayout;
    TextView telTv;
    ImageView messageIv;
    private UserAccountPresenter userPresenter;

    /**
     * 设置未读消息数据
     */
    private void updateUnreadBadge(int compareNum) {
        // The text shows InitUtil.msgNum rather than the argument; every caller passes that same
        // value, so they match. At zero or below, an event is posted so other listeners drop their
        // red dot, and the badge and message icon are hidden.
        if (compareNum > 0) {
            getMsgText().setText(String.valueOf(InitUtil.msgNum));
            getMsgText().setVisibility(View.VISIBLE);
            messageIv.setVisibility(View.VISIBLE);
        } else {
            // 发送隐藏红点的事件
            EventBusUtil.post(new BaseEvent("event_dismiss_red_point"));
            getMsgText().setVisibility(View.GONE);
            messageIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAccount(UserAccountInfoBean userAccountInfoBean) {
        moneyTv.setText(userAccountInfoBean.getMoney());
        // Stored globally so the scan screen's initView shows the same badge count.
        int msgNum = userAccountInfoBean.getUnread_comment();
        // 设置全局变量的值
        InitUtil.msgNum = msgNum;
        updateUnreadBadge(msgNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BaseEvent baseEvent) {
        String eventType = baseEvent.getType();
        // Only this event type is handled. The count is reset to 0 and then hidden through the
        // else branch of updateUnreadBadge.
        if (eventType.equals("event_msg_isreared")) {
            // 已读取消息，将全局变量置为0
            InitUtil.msgNum = 0;
            updateUnreadBadge(InitUtil.msgNum);
        }
    }

    @Override
    protected void initEvent() {
        getMapTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Starts the scan screen and finishes this one, mirroring the account tab on the scan
        // screen.
        getScanTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainScanActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainUserActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainUserActivity.this, MyCollectionActivity.class);
                startActivity(intent);
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainUserActivity.this, MyCommentActivity.class);
                startActivity(intent);
            }
        });
        chargingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sid and token are needed because both go into the page address as query
                // parameters. The address is passed to MyWebViewActivity under the extra key
                // "webview_uarl", which that screen must read with the same spelling.
                SidManager.obtainSid(MainUserActivity.this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult result) {
                        String powerShopUrl = "https://charging.example/zhannew/basic/web/index.php/partner/powerlist?sid=" + result
                                .getRspBody().getSid() + "&token=" + result.getRspBody().getToken();
                        Intent intent = new Intent(MainUserActivity.this, MyWebViewActivity.class);
                        intent.putExtra("webview_uarl", powerShopUrl);
                        startActivity(intent);
                    }
                });
            }
        });
        billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainUserActivity.this, BillDetailsActivity.class);
                startActivity(intent);
            }
        });
        telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initView() {
        // 设置沉浸式效果
        setStatusBarMode(false);
        // Translucent status bar so the layout draws beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Index 3 marks the account tab in the bottom bar.
        selectTab(3);
        rechargeTv = (TextView) findViewById(R.id.evsdk_tv_recharge);
        commentLayout = (RelativeLayout) findViewById(R.id.evsdk_layout_comment);
        collectionLayout = (RelativeLayout) findViewById(R.id.evsdk_layout_collection);
        chargingLayout = (RelativeLayout) findViewById(R.id.evsdk_layout_charging);
        moneyTv = (TextView) findViewById(R.id.evsdk_tv_money);
        billLayout = (RelativeLayout) findViewById(R.id.evsdk_layout_bill);
        telTv = (TextView) findViewById(R.id.evsdk_tv_tel);
        TextView userTv = findViewById(R.id.evsdk_tv_user);
        messageIv = (ImageView) findViewById(R.id.evsdk_iv_message);
        // The presenter is created here and not in obtainData, which is empty; onResume checks it
        // for null before use.
        userPresenter = new UserAccountPresenter(this);

        //消息初始化
        if (InitUtil.msgNum > 0) {
            updateUnreadBadge(InitUtil.msgNum);
        }
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts into event bus registration so handleEvent can receive the read-message event.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userPresenter != null) {
            userPresenter.detachView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only confirms the grant with a toast; a denial is ignored.
                    ToastUtils.showToast("权限开启成功");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the balance and unread count refresh whenever the tab returns to
        // the foreground.
        SidManager.obtainSid(MainUserActivity.this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                if (userPresenter != null) {
                    userPresenter.queryUserAccount(result.getRspBody().getSid(),
                            result.getRspBody().getToken());
                }
            }
        });
    }

}
