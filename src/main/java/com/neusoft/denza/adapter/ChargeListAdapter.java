/*
 * Fills each charging-station list row from a ChargerPoint: a title whose prefix depends on the
 * station type, a fee badge, the distance in km and the address. bindView reuses convertView when
 * one is given and inflates the row layout otherwise. It then looks up the four TextViews and sets
 * all of them, so no text from a recycled row carries over.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.ChargerPoint;
import com.neusoft.denza.utils.DisplayUtils;

import java.util.List;

public class ChargeListAdapter extends BaseListAdapter<ChargerPoint> {

    public ChargeListAdapter(Context context, List<ChargerPoint> mList) {
        super(context, mList);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ChargerPoint mChargerPoint=getList().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_charge, null);
        }
        TextView tv_chargeName=(TextView)convertView.findViewById(R.id.tv_chargeName);
        TextView tv_free=(TextView)convertView.findViewById(R.id.tv_isFree);
        TextView tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
        TextView tv_detailedAddress=(TextView)convertView.findViewById(R.id.tv_detailedAddress);

        String chargeName;

        // Type "0" picks the first title and format string, and any other value picks the second.
        // A null type throws here.
        if (mChargerPoint.getType().equals("0")){
            chargeName=mContext.getString(R.string.denza_charge_title);
            tv_chargeName.setText(String.format(mContext.getString(R.string.denza_charge), mChargerPoint.getName()));
        }else {
            chargeName=mContext.getString(R.string.common_charge_title);
            tv_chargeName.setText(String.format(mContext.getString(R.string.common_charge), mChargerPoint.getName()));
        }

        // 标题之后的名称部分使用16sp字号
        Spannable span = new SpannableString(tv_chargeName.getText());
        // The 16sp span runs from the title's length to the end of the text. With a 4-character
        // title and a 10-character formatted text it covers characters 4 to 9. It sizes the name
        // correctly only when the formatted text begins with the title.
        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext,16)), chargeName.length(), tv_chargeName.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_chargeName.setText(span);

        // This is reset on every bind because the unknown-fee branch hides the badge and this row
        // may be reused.
        tv_free.setVisibility(View.VISIBLE);
        String type=mChargerPoint.getFee();
        if (type!=null&&!type.equals("")&&type.equals("0")){//免费
            //免费背景
            tv_free.setBackgroundResource(R.drawable.free_selector);
            tv_free.setText(R.string.free_txt);
        }else if (type!=null&&!type.equals("")&&type.equals("1")){//收费
            //收费背景
            tv_free.setBackgroundResource(R.drawable.charge_selector);
            tv_free.setText(R.string.charge_txt);
        }else {
            //不确定背景
            tv_free.setVisibility(View.GONE);
            tv_free.setBackgroundResource(R.drawable.charge_selector);
            tv_free.setText(R.string.not_sure);
        }

        // The string is parsed and printed again, so "3.50" shows as "3.5km". A null or
        // non-numeric value makes parseDouble throw.
        tv_distance.setText((Double.parseDouble(mChargerPoint.getDistance()))+"km");
        tv_detailedAddress.setText(mChargerPoint.getDesc());

        return convertView;
    }
}
