/*
 * Binds each LogbookLine trip record into a list row showing its start and end descriptions,
 * distance in km, total time and score. Taps on the line icon and on the score area go to a
 * CallBackLitener supplied by the caller, together with the row position. Row views are looked up
 * on every bind, because no holder is cached on the view.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.LogbookLine;
import com.neusoft.denza.utils.DateFormat;

import java.util.List;

public class RecordListChildAdapter extends BaseListAdapter<LogbookLine> {

    private CallBackLitener mCallBackLitener;

    public RecordListChildAdapter(Context ctx, List<LogbookLine> list, CallBackLitener mCallBackLitener) {
        super(ctx, list);
        this.mCallBackLitener = mCallBackLitener;
    }

    @Override
    public View bindView(final int position, View view, ViewGroup parent) {
        final LogbookLine bean = getList().get(position);
        if (view == null) {
            // Inflating with a null parent means the layout parameters on the item layout's root
            // are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_record_child, null);
        }
        TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
        ImageView iv_line = (ImageView) view.findViewById(R.id.iv_line);
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout tv_scoreBtn = (LinearLayout) view.findViewById(R.id.tv_scoreBtn);
        TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_start.setText(bean.getStartDesc());
        tv_end.setText(bean.getEndDesc());
        tv_distance.setText(bean.getDistance() + "km");
        // getTime must hold an integer string, because Integer.parseInt throws
        // NumberFormatException on null, empty or non-numeric text and binding the row then fails.
        tv_time.setText(mContext.getString(R.string.time_all) + DateFormat.FormatMiss(Integer.parseInt(bean.getTime()), mContext));
        tv_score.setText(bean.getScore());
        // Listeners are set again on every bind, so a recycled row reports its current position
        // and not the one it was first bound to.
        iv_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not null-checked, so a null callback passed to the constructor
                // fails only when the user taps.
                mCallBackLitener.clickLineBtn(position);
            }
        });
        tv_scoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBackLitener.clickScoreBtn(position);
            }
        });
        return view;
    }

    public interface CallBackLitener {

        void clickLineBtn(int pos);

        void clickScoreBtn(int pos);
    }
}
