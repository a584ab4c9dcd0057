/*
 * Shows a finished charging order passed in as a ChargingOrderBean under "charging_order_bean". It
 * displays the station name, total fee, station number, charge time, energy and end info. The
 * confirm button opens EditZhanCommentActivity with the order id and station id from the same
 * bean, then closes this page.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.io.Serializable;

/**
 * 页面描述：ChargingOrderDetailsActivity
 * 充电订单详情
 */
public class ChargingOrderDetailsActivity extends ToolbarBaseActivity {

    private ChargingOrderBean orderBean;

    private String orderId;
    private String zhanId;

    TextView zhanNameView;
    TextView moneyView;
    TextView numberView;
    TextView timeView;
    TextView degreeView;
    TextView endInfoView;
    TextView sureView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_charging_order_details);
    }

    @Override
    protected void initView() {
        setCenterTitle(getString(R.string.evsdk_order_details));

        zhanNameView = findViewById(R.id.evsdk_tv_zhan_name);
        moneyView = findViewById(R.id.evsdk_tv_money);
        numberView = findViewById(R.id.evsdk_tv_number);
        timeView = findViewById(R.id.evsdk_tv_time);
        degreeView = findViewById(R.id.evsdk_tv_degree);
        endInfoView = findViewById(R.id.evsdk_tv_endinfo);
        sureView = findViewById(R.id.evsdk_tv_sure);
    }

    @Override
    protected void initEvent() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChargingOrderDetailsActivity.this, EditZhanCommentActivity.class);
                // Both extras come from the bean read in obtainData.
                intent.putExtra("order_id", orderId);
                intent.putExtra("zhan_id", zhanId);
                startActivity(intent);
                // Finishing here means going back from the comment page does not return to this
                // page.
                finish();
            }
        });
    }

    @Override
    protected void obtainData() {
        // The cast assumes the extra is a ChargingOrderBean. The views must already be bound,
        // because they are filled here.
        Serializable bean = getIntent().getSerializableExtra("charging_order_bean");
        orderBean = (ChargingOrderBean) bean;

        zhanNameView.setText(orderBean.getZhan_name());
        moneyView.setText(orderBean.getFeeTotal());
        // The number view shows zhan_id, while the id passed on to the comment page is zhan_idc.
        numberView.setText(orderBean.getZhan_id());
        timeView.setText(orderBean.getTime_charge());
        // The energy value is shown with the 度 unit appended.
        degreeView.setText(orderBean.getPower() + "度");
        endInfoView.setText(orderBean.getEnd_info());

        orderId = orderBean.getOrder_id();
        zhanId = orderBean.getZhan_idc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
