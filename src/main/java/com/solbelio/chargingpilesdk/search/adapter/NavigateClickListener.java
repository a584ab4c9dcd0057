/*
 * Handles a tap on a station's navigation button by showing a bottom dialog with the navigation
 * layout. The dialog is stored on the adapter so its cancel button can dismiss it, and
 * NavChooserListener fills in the options once the layout is inflated.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.view.View;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.widget.BottomDialog2;

class NavigateClickListener implements View.OnClickListener{

    final StationAdapter adapter;
    final Zhan zhan;

    NavigateClickListener(StationAdapter adapter, Zhan zhan) {
        this.adapter = adapter;
        this.zhan = zhan;
    }

    @Override
    public void onClick(View v) {
        // Each tap replaces adapter.dialog, so the cancel handler dismisses the most recently
        // shown dialog.
        adapter.dialog = new BottomDialog2();
        adapter.dialog.setViewListener(new NavChooserListener(this))
                .setLayoutRes(R.layout.evsdk_layout_navigation)
                .setDimAmount(0.4f)
                .setTag("BottomDialog")
                .show(adapter.fragmentManager);
    }
}
