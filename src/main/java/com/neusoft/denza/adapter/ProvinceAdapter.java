/*
 * Lists provinces by name, showing one selected row in blue and the rest in white. The name
 * follows the app language: the Chinese name when it is Chinese, the English name otherwise.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.Privince;
import com.neusoft.denza.utils.AppLanguageUtils;

import java.util.List;

/**
 * 省列表
 *
 */
public class ProvinceAdapter extends BaseListAdapter<Privince> {
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until this
	 * is set.
	 */
	private int chooseItem = 0;

	public ProvinceAdapter(Context context, List<Privince> list) {
		super(context, list);
	}

	public int getChooseItem() {
		return chooseItem;
	}

	/**
	 * Only stores the value, so the caller must redraw the list for the new highlight to appear.
	 */
	public void setChooseItem(int chooseItem) {
		this.chooseItem = chooseItem;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		Privince privince = getList().get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_text1, null);
		}

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		if (chooseItem == position) {
			tv_name.setTextColor(mContext.getResources().getColor(R.color.control_txt_blue));

		} else {
			tv_name.setTextColor(mContext.getResources().getColor(R.color.white));

		}
		if(AppLanguageUtils.isChinese()) {
			tv_name.setText(privince.getName());
		}else{
			tv_name.setText(privince.getNameEn());

		}
		return convertView;
	}

}
