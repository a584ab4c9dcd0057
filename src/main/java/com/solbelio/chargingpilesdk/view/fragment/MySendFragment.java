/*
 * Shows the current user's sent items in a pull-to-refresh list. Both the first load from initData
 * and each pull from setListeners go through fetchData. fetchData first obtains a sid and token
 * from SidManager and then asks MySendPresenter for the list. The presenter answers through
 * showSentList, which stops the spinner and shows either the list or the empty text.
 */
package com.solbelio.chargingpilesdk.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.MySendAdapter;
import com.solbelio.chargingpilesdk.mvp.view.MySendView;
import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.MySendPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.view.fragment.base.BaseFragment2;

import java.util.List;

public class MySendFragment extends BaseFragment2 implements MySendView {

    RecyclerView recyclerView;
    TextView emptyView;
    SwipeRefreshLayout refreshLayout;
    private MySendPresenter presenter;
    private MySendAdapter adapter;

    /**
     * The presenter call runs inside the SidManager callback, so nothing is requested until a sid
     * and token arrive. presenter must already have been created by initData.
     */
    private void fetchData() {
        SidManager.obtainSid(getActivity(), new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult sidAndTokenResult) {
                presenter.loadMySends(sidAndTokenResult.getRspBody().getSid(), sidAndTokenResult.getRspBody().getToken());
            }
        });
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new MySendPresenter(this);
        fetchData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_send;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.evsdk_rv_my_send);
        emptyView = rootView.findViewById(R.id.evsdk_tv_empty);
        refreshLayout = rootView.findViewById(R.id.evsdk_srl);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.evsdk_color_blue));
        // The spinner is switched on before any data is requested and stays on until showSentList
        // clears it.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showSentList(List<MySendBean> sentList, String emptyText) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A non-empty result builds a new adapter and layout manager every time, replacing the
        // previous list as a whole. An empty result hides the list and shows emptyText, as
        // supplied by the presenter.
        if (sentList.size() > 0) {
            adapter = new MySendAdapter(getContext(), sentList, getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(emptyText);
        }
    }
}
