/*
 * ListView adapter for a dialog of operators, where each row shows an icon loaded by Glide from
 * the bean's icon source and a name. Rows reuse convertView with a holder stored in its tag, so
 * inflation and view lookups happen only when a row is first created.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;

import java.util.ArrayList;

public class OperatorPicAdapter extends BaseAdapter {
	private ArrayList<OperatorPicBean> items;
	private Activity activity;

	public OperatorPicAdapter(ArrayList<OperatorPicBean> mItems, Activity act) {
		super();
		setItems(mItems);
		this.activity = act;
	}

	/**
	 * A null list becomes an empty one, so getCount never dereferences null. It only swaps the
	 * reference and does not notify the view.
	 */
	public void setItems(ArrayList<OperatorPicBean> mItems) {
		if (mItems != null) {
			this.items = mItems;
		} else {
			items = new ArrayList<OperatorPicBean>();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not stay tied to an item when the list changes.
		return position;
	}

	class OperatorViewHolder {
		TextView name;
		ImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperatorViewHolder holder = null;
		if (convertView == null) {
			holder = new OperatorViewHolder();
			convertView =activity.getLayoutInflater()
					.inflate(R.layout.dialog_operator_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv);

			convertView.setTag(holder);
		} else {
			holder = (OperatorViewHolder) convertView.getTag();
		}
		OperatorPicBean cb = items.get(position);

		// Runs on every getView, so a recycled row's icon is replaced with the current item's.
		Glide.with(activity).load(cb.getIcon()).into(holder.icon);
		holder.name.setText(cb.getName());

		return convertView;

	}
}
