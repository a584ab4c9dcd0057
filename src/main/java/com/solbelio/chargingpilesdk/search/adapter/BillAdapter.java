/*
 * Binds billing records into list rows, each showing a name, a creation time and an amount, with a
 * divider under every row except the last. The row count used for the divider test is fixed when
 * the adapter is built. The amount's sign and color depend on the record type.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.util.FontUtils;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class BillAdapter extends BaseAdapter2<BillBean>{

    /**
     * Number of bills at construction, or 1 when the list is empty. bindItem hides the divider of
     * the row at count - 1, so with 5 bills the row at position 4 has none. Rows added later are
     * still compared against this old value.
     */
    private int count;
    private Activity activity;

    public BillAdapter(Context context, List<BillBean> data, Activity activity) {
        super(context, data);
        if (data.size() > 0) {
            count = data.size();
        } else {
            count = 1;
        }
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_bill, parent, false);
        return new BaseViewHolder(view);
    }

    @Override protected void bindItem(BaseViewHolder holder, BillBean bill, int position) {
        // Applies the font to the whole activity on every bind, not only to this row.
        FontUtils.setActivityFont(activity,"fonts/lthj.TTF");
        TextView nameTv = (TextView) holder.findView(R.id.evsdk_tv_name);
        TextView timeTv = (TextView) holder.findView(R.id.evsdk_tv_time);
        TextView costTv = (TextView) holder.findView(R.id.evsdk_tv_cost);
        View view = holder.findView(R.id.evsdk_view);

        // Both states are set because a recycled row keeps the visibility it had at its previous
        // position.
        if (position == count - 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        nameTv.setText(bill.getName());
        timeTv.setText(bill.getCreate_time());

        // Type "1" shows the amount with a leading minus in orange. Any other type, null included,
        // shows it unsigned in blue.
        if("1".equals(bill.getType())){
            costTv.setText("-" + bill.getMoney());
            costTv.setTextColor(getContext().getResources().getColor(R.color.evsdk_color_route_orange_textcolor));
        }else{
            costTv.setText(bill.getMoney());
            costTv.setTextColor(getContext().getResources().getColor(R.color.evsdk_color_blue));
        }

    }

}
