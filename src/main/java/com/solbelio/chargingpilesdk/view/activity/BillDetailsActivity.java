/*
 * Shows the user's billing records in a list and opens an invoice web page. Both the bill load and
 * the invoice link first fetch a sid and token through SidManager. For bills, the pair goes to
 * BillPresenter, which answers through showBills. For invoices, the pair goes into the query
 * string of a URL opened in MyWebViewActivity. The presenter is created in obtainData and detached
 * in onDestroy.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.BillAdapter;
import com.solbelio.chargingpilesdk.mvp.view.BillView;
import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.BillPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

/**
 * 页面描述：BillDetailsActivity
 * 资金流水
 */
public class BillDetailsActivity extends ToolbarBaseActivity implements BillView {

    RecyclerView recyclerView;
    TextView emptyView;

    private BillAdapter adapter;
    private BillPresenter presenter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_bill_details);
    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString(R.string.evsdk_bill_details));
        // The toolbar's right-hand text acts as the invoice button that initEvent wires up.
        getRightText().setText(getResourceString(R.string.evsdk_invoice));
        recyclerView = findViewById(R.id.evsdk_rv_list);
        emptyView = findViewById(R.id.evsdk_tv_empty);
    }

    @Override
    protected void initEvent() {
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开票
                SidManager.obtainSid(BillDetailsActivity.this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult sidBean) {
                        // The invoice URL carries the sid and token as query parameters, and a new
                        // pair is fetched on each tap.
                        String url = "https://charging-portal.example/invoice/index?sid=" + sidBean.getRspBody().getSid() + "&token=" + sidBean.getRspBody().getToken();
                        Intent intent = new Intent(BillDetailsActivity.this, MyWebViewActivity.class);
                        // MyWebViewActivity reads the URL under this exact key spelling.
                        intent.putExtra("webview_uarl", url);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void obtainData() {
        presenter = new BillPresenter(this);
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidBean) {
                // Bills are requested only once the sid and token have arrived, and the results
                // come back through showBills.
                presenter.loadBills(sidBean.getRspBody().getSid(), sidBean.getRspBody().getToken());
            }
        });

    }

    @Override
    public void showBills(List<BillBean> list, String financeurl) {
        // An empty list hides the list and shows the empty-state text. Each non-empty call builds
        // a new adapter over the given list and makes the list visible again.
        if (list.size() > 0) {
            adapter = new BillAdapter(this, list, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("您还没有订单");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where obtainData never created the presenter.
        if (presenter != null) presenter.detachView();
    }
}
