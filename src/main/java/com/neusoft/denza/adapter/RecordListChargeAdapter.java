/*
 * Shows charging records grouped by day on the same timeline row layout as the drive records, with
 * the check-all action hidden. Each day's sessions go to a nested RecordListChargeChildAdapter.
 * Tapping a session opens RecordChargePointActivity for it directly, with no callback to the
 * owner.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.ChargerlogDay;
import com.neusoft.denza.ui.map.RecordChargePointActivity;
import com.neusoft.denza.view.AllListView;

import java.io.Serializable;
import java.util.List;

/**
 * 充电记录-主列表
 *
 */
public class RecordListChargeAdapter extends BaseListAdapter<ChargerlogDay> {

	public RecordListChargeAdapter(Context context, List<ChargerlogDay> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final ChargerlogDay mChargerlogDay = getList().get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_record, null);
		}
		ImageView iv_line1 = (ImageView) convertView
				.findViewById(R.id.iv_line1);
		ImageView iv_line2 = (ImageView) convertView
				.findViewById(R.id.iv_line2);
		TextView tv_dateTime = (TextView) convertView
				.findViewById(R.id.tv_dateTime);
		TextView tv_checkAll = (TextView) convertView
				.findViewById(R.id.tv_checkAll);
		AllListView listView = (AllListView) convertView
				.findViewById(R.id.listView);
		// Same rule as the drive list: the first row hides its upper line and the last row hides
		// its lower line.
		if (position == 0) {// 第一条竖线隐藏
			iv_line1.setVisibility(View.INVISIBLE);
		} else {
			iv_line1.setVisibility(View.VISIBLE);
		}
		if (position == getList().size() - 1) {// 最后一条竖线隐藏
			iv_line2.setVisibility(View.INVISIBLE);
		} else {
			iv_line2.setVisibility(View.VISIBLE);
		}
		// 设置数据
		tv_dateTime.setText(mChargerlogDay.getDate());
		// The shared row layout includes tv_checkAll, which this list does not use.
		tv_checkAll.setVisibility(View.GONE);
		listView.setAdapter(new RecordListChargeChildAdapter(mContext,
				mChargerlogDay.getResults()));
		// Replaced on each bind, so the handler always captures the day last bound to this row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> adapterView, View itemView,
					final int itemPosition, long id) {
				// 跳转充电点详情
				Intent intent = new Intent();
				intent.setClass(mContext, RecordChargePointActivity.class);
				// The tapped session goes in as a Serializable extra under the key ending in
				// ".value", and the day's date goes under ".value_time". The activity must read
				// these same keys, and ChargerlogSingle must be Serializable for the cast to pass.
				intent.putExtra(
						"com.neusoft.denza.ui.map.RecordChargePointActivity.value",
						(Serializable) mChargerlogDay.getResults().get(itemPosition));
				intent.putExtra("com.neusoft.denza.ui.map.RecordChargePointActivity.value_time",
						mChargerlogDay.getDate());
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

}
