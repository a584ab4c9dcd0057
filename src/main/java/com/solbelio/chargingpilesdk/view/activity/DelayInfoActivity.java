/*
 * Information page with no data or presenter; the close icon from its layout finishes the
 * activity. In the code here, ChargingStatusActivity opens it when an order is not settled, or
 * when the stop request is still answered with "4000" after six retries.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

/**
 * 页面描述：DelayInfoActivity
 * 延时页面
 */
public class DelayInfoActivity extends ToolbarBaseActivity {

    ImageView closeView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_delay_info);
    }

    @Override
    protected void initView() {
        closeView = findViewById(R.id.evsdk_iv_close);
        // The toolbar's navigation icon is swapped for a close icon, but only closeView gets a
        // click handler here.
        getToolbar().setNavigationIcon(getResources().getDrawable(R.drawable.evsdk_icon_blue_close));
    }

    @Override
    protected void initEvent() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
