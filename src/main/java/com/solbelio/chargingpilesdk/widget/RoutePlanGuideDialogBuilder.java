/*
 * Holds a context and an activity, and builds a titled guide-message AlertDialog.Builder with a
 * single confirm button.
 */
package com.solbelio.chargingpilesdk.widget;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.solbelio.chargingpilesdk.R;

/**
 * 路径规划的引导弹窗：说明沿途充电站与途经点的用法（路线页第一次打开或点“指引”时显示）
 */
public class RoutePlanGuideDialogBuilder {

    private Context context;
    private Activity activity;

    public RoutePlanGuideDialogBuilder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * 返回配置好的 AlertDialog.Builder，调用方再 setCancelable(...).show()
     */
    public AlertDialog.Builder build() {
        // The dialog is themed from the activity, while its texts come from context. The confirm
        // button's null listener only closes the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.evsdk_route_guide_title))
                .setMessage(context.getString(R.string.evsdk_route_guide_msg))
                .setPositiveButton(context.getString(R.string.evsdk_route_guide_ok), null);
    }
}
