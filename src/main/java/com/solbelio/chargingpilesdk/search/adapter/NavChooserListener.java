/*
 * Once the navigation bottom dialog has inflated its layout, this hands the inflated view and the
 * chosen station back to the StationAdapter, which wires the navigation options.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.view.View;

import com.solbelio.chargingpilesdk.widget.BottomDialog2;

class NavChooserListener implements BottomDialog2.BottomDialogViewListener{

    final private NavigateClickListener navigateListener;
    NavChooserListener(NavigateClickListener listener){
        this.navigateListener = listener;
    }
    @Override
    public void onInflate(View view) {
        navigateListener.adapter.showNaviDialog(view, navigateListener.zhan);
    }
}
