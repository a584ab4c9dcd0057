/*
 * Shows drive records grouped by day as a vertical timeline. Each row holds the date, a check-all
 * action and a nested list of that day's entries handled by RecordListChildAdapter. Taps in the
 * nested list become calls on a CallBackLitener that carry both the day's position and the entry's
 * position within that day's results.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.LogbookDay;
import com.neusoft.denza.view.AllListView;

import java.util.List;

/**
 * 行进记录-主列表
 *
 */
public class RecordListAdapter extends BaseListAdapter<LogbookDay> {
	private CallBackLitener mCallBackLitener;

	public RecordListAdapter(Context context, List<LogbookDay> list,
			CallBackLitener mCallBackLitener) {
		super(context, list);
		this.mCallBackLitener = mCallBackLitener;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final LogbookDay mLogbookDay = getList().get(position);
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
		// Connector lines: with three days, row 0 hides its upper line, row 2 hides its lower line
		// and row 1 shows both. A single day hides both lines.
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
		tv_dateTime.setText(mLogbookDay.getDate());
		tv_checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the day's date string rather than its position.
				mCallBackLitener.clickCheckAll(mLogbookDay.getDate());
			}
		});
		// A new child adapter is built on each bind, so a reused row always shows the entries of
		// the day now bound to it.
		listView.setAdapter(new RecordListChildAdapter(mContext,
				mLogbookDay.getResults(), new RecordListChildAdapter.CallBackLitener() {

					@Override
					public void clickScoreBtn(int childPosition) {
						// position is the outer row captured at bind time, and childPosition comes
						// from the nested list.
						mCallBackLitener.clickScoreBtn(position, childPosition);
					}

					@Override
					public void clickLineBtn(int childPosition) {
						mCallBackLitener.clickSingleLine(position,
								childPosition);
					}
				}));
		return convertView;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface CallBackLitener {
		void clickSingleLine(int groupPosition, int childPosition);

		void clickScoreBtn(int groupPosition, int childPosition);

		void clickCheckAll(String date);
	}
}
