/*
 * Edits the station-list filters: an operator grid plus fast, slow and own-pay checkboxes.
 * Operator choices arrive as CheckDBEvent posts and are held in supplierSql and supplierString,
 * while the checkboxes are restored from stored SQL fragments in initView. Confirm writes every
 * filter to MyApplication as SQL fragments and short codes, posts "event_refresh_data" and closes.
 * Reset only changes what is on screen; nothing is stored until confirm.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.search.adapter.ScreenOperatorAdapter;
import com.solbelio.chargingpilesdk.mvp.view.ScreenFilterView;
import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CheckDBEvent;
import com.solbelio.chargingpilesdk.presenter.ScreenPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenActivity extends ToolbarBaseActivity implements ScreenFilterView {


    RecyclerView operatorList;
    CheckBox fastCheckBox;
    CheckBox slowCheckBox;
    CheckBox ownPayCheckBox;
    TextView confirmButton;
    private ScreenPresenter presenter;

    /**
     * Both start empty and are replaced by each CheckDBEvent; saveFilters writes them as they
     * stand.
     */
    private String supplierSql = "";
    private String supplierString= "";
    private ScreenOperatorAdapter operatorAdapter;
    private List<ScreenOperatorBean> operators;

    /**
     * Runs on an EventBus background thread and only copies the two strings from the event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkData(CheckDBEvent checkDBEvent) {
        supplierSql = checkDBEvent.getSupplier_sql();
        supplierString = checkDBEvent.getSupplier_string();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_screen);
    }

    @Override
    protected void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters are written before the refresh event is posted and the screen closes.
                saveFilters();
                EventBusUtil.post(new BaseEvent("event_refresh_data"));
                finish();
            }
        });
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored filters stay as they were unless confirm is pressed after the reset.
                resetFilters();
            }
        });
    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString(R.string.evsdk_screen));
        getRightText().setText(getResourceString(R.string.evsdk_screen_reset));
        operatorList = (RecyclerView) findViewById(R.id.evsdk_rv_screen);
        fastCheckBox = (CheckBox) findViewById(R.id.evsdk_cb_fast);
        slowCheckBox = (CheckBox) findViewById(R.id.evsdk_cb_slow);
        ownPayCheckBox = (CheckBox) findViewById(R.id.evsdk_cb_appcost);
        confirmButton = (TextView) findViewById(R.id.evsdk_tv_sure);
        presenter = new ScreenPresenter(this, this);
        // Checkboxes are restored here; the operator selection is applied separately when
        // showScreenOperators builds the grid.
        restoreFilters();
    }

    @Override
    protected void obtainData() {
        // Registered before operators load so CheckDBEvent posts are received by checkData.
        EventBusUtil.register(this);
        presenter.loadOperators();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showScreenOperators(List<ScreenOperatorBean> list) {
        // The list is kept so resetFilters can rebuild the grid without reloading it.
        operators = list;
        // The saved supplier string is handed to the adapter; resetFilters passes an empty string
        // instead.
        operatorAdapter = new ScreenOperatorAdapter(this, list, MyApplication.getSupplierString());
        // Three columns per row, with nested scrolling turned off.
        operatorList.setLayoutManager(new GridLayoutManager(this, 3));
        operatorList.setHasFixedSize(false);
        operatorList.setNestedScrollingEnabled(false);
        operatorList.setAdapter(operatorAdapter);
    }

    private void resetFilters() {
        supplierSql = "";
        supplierString = "";
        ownPayCheckBox.setChecked(false);
        slowCheckBox.setChecked(false);
        fastCheckBox.setChecked(false);
        // Relies on operators from showScreenOperators and rebuilds the grid with an empty
        // supplier string in place of the saved one.
        operatorAdapter= new ScreenOperatorAdapter(this, operators, "");
        operatorList.setLayoutManager(new GridLayoutManager(this, 3));
        operatorList.setHasFixedSize(false);
        operatorList.setNestedScrollingEnabled(false);
        operatorList.setAdapter(operatorAdapter);
    }

    private void saveFilters() {
        MyApplication.putString("sql_supplier", supplierSql);
        MyApplication.putString("supplier_string", supplierString);
        LogUtils.e(MyApplication.getSupplierString());
        // Each speed box stores its own SQL fragment or an empty string; e.g. fast only stores "
        // and fast_num != '0'" for fast and "" for slow.
        if (fastCheckBox.isChecked()) {
            MyApplication.putString("sql_speed_fast", " and fast_num != '0'");
        }else {
            MyApplication.putString("sql_speed_fast", "");
        }
        if (slowCheckBox.isChecked()) {
            MyApplication.putString("sql_speed_slow", " and slow_num != '0'");
        }else {
            MyApplication.putString("sql_speed_slow", "");
        }
        // speed_string is "1" for fast only, "2" for slow only, and empty when both or neither are
        // checked.
        if (!fastCheckBox.isChecked() && slowCheckBox.isChecked()) {
            MyApplication.putString("speed_string", "2");
        } else if (fastCheckBox.isChecked() && !slowCheckBox.isChecked()) {
            MyApplication.putString("speed_string", "1");
        }else {
            MyApplication.putString("speed_string", "");
        }
        // Own-pay stores its fragment and the code "1" together, or empties both.
        if (ownPayCheckBox.isChecked()) {
            MyApplication.putString("sql_appcost", " and own_pay = '1'");
            MyApplication.putString("appcost_string", "1");
        }else {
            MyApplication.putString("sql_appcost", "");
            MyApplication.putString("appcost_string", "");
        }

    }

    private void restoreFilters() {
        // Matches the exact literals saveFilters writes, so changing one requires changing both; a
        // box whose check fails keeps its layout default.
        if (MyApplication.getSqlSpeedFast().equals(" and fast_num != '0'")) {
            fastCheckBox.setChecked(true);
        }
        if (MyApplication.getSqlSpeedSlow().equals(" and slow_num != '0'")) {
            slowCheckBox.setChecked(true);
        }
        if (MyApplication.getSqlAppCost().equals(" and own_pay = '1'")) {
            ownPayCheckBox.setChecked(true);
        }
    }
}
