/*
 * Binds one day's charging sessions to rows that show a station name, an icon, an address and the
 * time spent charging. The station type decides both the name template and the icon.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.ChargerlogSingle;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.Tool;

import java.util.List;

/**
 * 充电记录-次列表
 * 
 */
public class RecordListChargeChildAdapter extends BaseListAdapter<ChargerlogSingle> {

	public RecordListChargeChildAdapter(Context context, List<ChargerlogSingle> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final ChargerlogSingle mChargerlogSingle = getList().get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_charge_record_child, null);
		}
		ImageView iv_goto = (ImageView) convertView.findViewById(R.id.iv_goto);
		ImageView iv_chargeIcon = (ImageView) convertView
				.findViewById(R.id.iv_chargeIcon);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 当前充电所花时间
		// 设置数据
		String name = "";
		if (!Tool.isEmpty(mChargerlogSingle.getName())) {
			name = mChargerlogSingle.getName();
		}
		// Only type "0" uses the denza_charge template and map_icon_denza. Any other value,
		// including an empty one, uses common_charge and map_icon_else. Example: type "1" with
		// name "A" shows common_charge formatted with "A".
		if (!Tool.isEmpty(mChargerlogSingle.getType())
				&& mChargerlogSingle.getType().equals("0")) {// 魔墅充电桩
			tv_name.setText(String.format(mContext.getString(R.string.denza_charge), name));
			iv_chargeIcon.setImageResource(R.drawable.map_icon_denza);
		} else {// 普通充电桩
			tv_name.setText(String.format(mContext.getString(R.string.common_charge), name));
			iv_chargeIcon.setImageResource(R.drawable.map_icon_else);
		}
		tv_address.setText(mChargerlogSingle.getDesc());
		// The time must be a decimal integer string, or parseInt throws. It is formatted by
		// DateFormat.FormatMin and appended after charge_time_txt. When the time is empty, tv_time
		// is left unchanged.
		if (!Tool.isEmpty(mChargerlogSingle.getTime())) {
			int time = Integer.parseInt(mChargerlogSingle.getTime());
			String timeminute = DateFormat.FormatMin(time,
					mContext);
			tv_time.setText(mContext.getString(R.string.charge_time_txt) + timeminute);
		}

		// 设置点击监听
		iv_goto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
