/*
 * Shows the trip log grouped by day. RecordListActivity fills the list through initMapList, which
 * can happen before this fragment's view exists. Adapter callbacks either return a day or a trip
 * id to the activity, which then closes, or open DrivingScoreActivity for one trip. The ListView's
 * height is set to the sum of its measured rows, and a button opens AverageKmActivity.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.RecordListAdapter;
import com.neusoft.denza.data.response.LogbookDay;
import com.neusoft.denza.data.response.LogbookLine;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class RecordListPageFragment extends BaseFragment{
	private RecordListAdapter mRecordListAdapter;
    private ListView listView;
	/**
	 * The list is created eagerly so initMapList can fill it before onViewCreated. The adapter is
	 * later built on this same instance.
	 */
	private List<LogbookDay> list = new ArrayList<LogbookDay>();
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentViewFillTitle(R.layout.list_layout);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_list_charge_layout),
                    "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_list_charge_layout),
                    "tahoma.ttf");
        }
        initView(view);
    }

    /**
     * 初始化布局相关信息
     *
     * @param view
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // Callbacks cast the host to RecordListActivity, so this fragment only works inside that
        // activity.
        mRecordListAdapter = new RecordListAdapter (getActivity(),list,new RecordListAdapter.CallBackLitener(){
            @Override
            public void clickCheckAll(String time) {
                ((RecordListActivity) getActivity()).checkAllLine(time);
            }

            @Override
            public void clickSingleLine(int f, int j) {
                ((RecordListActivity) getActivity()).checkSingleLine(((LogbookLine) list.get(f).getResults().get(j)).getLogid());
            }

            @Override
            public void clickScoreBtn(int f, int j) {
                // The trip's log id goes in the DrivingScoreActivity logid extra.
                startActivity(new Intent(getActivity(), DrivingScoreActivity.class).putExtra("com.neusoft.denza.ui.map.DrivingScoreActivity.logid", ((LogbookLine) list.get(f).getResults().get(j)).getLogid()));
            }
        });
        listView.setAdapter(mRecordListAdapter);
        // For example, 3 rows of 100 px with a 2 px divider give 3*100 + 2*(3-1) = 304 px.
        ViewGroup.LayoutParams params =listView.getLayoutParams();
        int totalHeight = 0;
        int tempHeight = 0;
        for (int i = 0; i < mRecordListAdapter.getCount(); i++) {
            // Each row is built once outside the list and measured with unspecified size
            // (measure(0, 0)) to get its natural height.
            View listChildView = mRecordListAdapter.getView(i, null, listView);
            listChildView.measure(0, 0);
            tempHeight = listChildView.getMeasuredHeight();
            totalHeight += tempHeight;
        }
        totalHeight = totalHeight + listView.getDividerHeight() * (mRecordListAdapter.getCount() - 1);
        params.height = totalHeight;
        // The cast requires the parent layout to supply MarginLayoutParams. It sets a 40 px bottom
        // margin.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(0, 0, 0, 40);
        listView.setLayoutParams(params);

        Button  scoreBtn = (Button) view.findViewById(R.id.average_km_btn);
        // average_km_btn is made visible here, and tapping it opens AverageKmActivity.
        scoreBtn.setVisibility(View.VISIBLE);
        scoreBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), AverageKmActivity.class);
                                            startActivity(intent);
                                        }
                                    }

        );
    }

    /**
     * Replaces the contents in place. A null response or empty results leave the list empty and
     * show the not_record toast. The adapter is notified only if it has already been created.
     */
    public void initMapList(LogbookRes res) {
        list.clear();
        if (!Tool.isEmpty(res) && !Tool.isEmpty(res.getResults())) {
            list.addAll(res.getResults());
            if (!Tool.isEmpty(mRecordListAdapter)) {
                mRecordListAdapter.notifyDataSetChanged();
            }
        } else {
            BaseToast.showToast(getActivity(), R.string.not_record);
        }
    }
}
