/*
 * Binds City items into single-text rows, colouring the row whose index equals chooseItem blue and
 * the others white, and showing the Chinese or English name according to the app language.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.City;
import com.neusoft.denza.utils.AppLanguageUtils;

import java.util.List;

public class CityAdapter extends BaseListAdapter<City>{
	/**
	 * Starts at 0, so the first city shows as chosen before any call to setChooseItem.
	 */
	private int chooseItem = 0;

	public CityAdapter(Context context, List<City> list) {
		super(context, list);
	}

	public int getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(int chooseItem) {
		this.chooseItem = chooseItem;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final City city = getList().get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_text1, null);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		tvName.setText(city.getName());

		if (chooseItem == position) {
			tvName.setTextColor(mContext.getResources().getColor(R.color.control_txt_blue));
		} else {
			tvName.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		if (AppLanguageUtils.isChinese()) {
			tvName.setText(city.getName());
		}else {
			// There is no fallback here: the English name is shown even when it is empty.
			tvName.setText(city.getNameEn());
		}

		return convertView;
	}
}
