/*
 * Binds weekly driving-behaviour records into rows that show an overall score and five sub-scores,
 * each as text and blank when missing. The overall score is coloured red below 60 and blue
 * otherwise. The first row shows a fixed label instead of a date range.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.DrivebehaviorRecordBean;
import com.neusoft.denza.utils.Tool;

import java.util.List;

public class DrivingScoreListAdapter extends BaseListAdapter<DrivebehaviorRecordBean> {

    public DrivingScoreListAdapter(Context context, List<DrivebehaviorRecordBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        DrivebehaviorRecordBean model = getList().get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_driving_score, null);
        }
        TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_energy = (TextView) convertView.findViewById(R.id.tv_energy);
        TextView tv_prognosis = (TextView) convertView.findViewById(R.id.tv_prognosis);
        TextView tv_steady = (TextView) convertView.findViewById(R.id.tv_steady);
        TextView tv_control = (TextView) convertView.findViewById(R.id.tv_control);
        TextView tv_save_driving = (TextView) convertView.findViewById(R.id.tv_save_driving);
        // A non-empty goal must parse as an integer for the colour check; "59" shows red and "60"
        // shows blue.
        if (Tool.isEmpty(model.getGoal())) {
            tv_score.setText("");
        } else {
            tv_score.setText(model.getGoal());
            if (Integer.parseInt(model.getGoal()) < 60) {
                tv_score.setTextColor(mContext.getResources().getColor(R.color.red_e84c));
            } else {
                tv_score.setTextColor(mContext.getResources().getColor(R.color.control_txt_blue));
            }
        }
        // Row 0 is labelled with a fixed string instead of its own Monday and Sunday dates.
        if (position == 0) {
            tv_date.setText(R.string.driving_score_last_txt);
        } else {
            // Dates are expected as year-month-day with dashes: replacing the dashes with slashes
            // and dropping the first five characters leaves month/day, so two such dates give
            // "MM/DD-MM/DD"; a shorter string throws StringIndexOutOfBoundsException.
            tv_date.setText(model.getMonDate().replaceAll("-", "/").substring(5) + "-" + model.getSunDate().replaceAll("-", "/").substring(5));

        }
        // Each sub-score is set on every bind, blank when empty, so a recycled row never shows the
        // previous record's values.
        if (Tool.isEmpty(model.getEconomic())) {
            tv_energy.setText("");
        } else {
            tv_energy.setText(model.getEconomic());
        }
        if (Tool.isEmpty(model.getPrejudgment())) {
            tv_prognosis.setText("");
        } else {
            tv_prognosis.setText(model.getPrejudgment());
        }
        if (Tool.isEmpty(model.getSmooth())) {
            tv_steady.setText("");
        } else {
            tv_steady.setText(model.getSmooth());
        }
        if (Tool.isEmpty(model.getCommand())) {
            tv_control.setText("");
        } else {
            tv_control.setText(model.getCommand());
        }
        if (Tool.isEmpty(model.getSafety())) {
            tv_save_driving.setText("");
        } else {
            tv_save_driving.setText(model.getSafety());
        }

        return convertView;
    }

}
