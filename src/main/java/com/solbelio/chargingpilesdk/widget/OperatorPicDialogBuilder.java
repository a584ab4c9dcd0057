/*
 * Builds, without showing, an AlertDialog.Builder whose content is a ListView of the given
 * operators drawn by OperatorPicAdapter, with a title and one acknowledge button.
 */
package com.solbelio.chargingpilesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.search.adapter.OperatorPicAdapter;

import java.util.ArrayList;

/**
 * 支持扫码充电的运营商对话框：图标与名称的列表
 */
public class OperatorPicDialogBuilder {

    private Context context;
    private Activity activity;
    private ArrayList<OperatorPicBean> operators;

    public OperatorPicDialogBuilder(Context context, Activity activity, ArrayList<OperatorPicBean> operators) {
        this.context = context;
        this.activity = activity;
        this.operators = operators;
    }

    public AlertDialog.Builder build() {
        ListView listView = new ListView(context);
        // A null divider removes the lines between rows.
        listView.setDivider(null);
        listView.setAdapter(new OperatorPicAdapter(operators, activity));
        // The caller shows the result. The positive button has no listener, so pressing it only
        // closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.evsdk_support_operators)
                .setView(listView)
                .setPositiveButton(R.string.evsdk_i_know, null);
    }
}
