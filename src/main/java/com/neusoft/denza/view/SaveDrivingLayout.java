/*
 * Shows four driving-event counts (accelerate, decelerate, high-speed turn, hard turn) in icons
 * from an inflated layout. All four start at 0 until initData copies counts from a logbook
 * response.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.LogbooksingleRes;
import com.neusoft.denza.utils.Tool;

public class SaveDrivingLayout extends FrameLayout {

    private FragmentIconLayout icon1, icon2, icon3, icon4;
    private LayoutInflater mInflater;
    private View mView;
    public SaveDrivingLayout(Context context) {
        super(context);
        init(context);
    }


    public SaveDrivingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        initview();
    }

    private void initview() {
        // Inflated without a parent, then added as the only child of this FrameLayout.
        mView = mInflater.inflate(R.layout.layout_save_driving,null);
        icon1 = (FragmentIconLayout) mView.findViewById(R.id.icon1);
        icon2 = (FragmentIconLayout) mView.findViewById(R.id.icon2);
        icon3 = (FragmentIconLayout) mView.findViewById(R.id.icon3);
        icon4 = (FragmentIconLayout) mView.findViewById(R.id.icon4);
        icon1.setTxtNum(0);
        icon2.setTxtNum(0);
        icon3.setTxtNum(0);
        icon4.setTxtNum(0);
        addView(mView);
    }

    /**
     * Each count arrives as a string. Empty ones, per Tool.isEmpty, leave the icon's current
     * number. Others are parsed and shown as absolute values, e.g. "-3" shows 3. Text that is not
     * an integer makes Integer.parseInt throw NumberFormatException.
     */
    public void initData(LogbooksingleRes data) {
        if(!Tool.isEmpty(data.getAcceleratenum())){
            icon1.setTxtNum(Math.abs(Integer.parseInt(data.getAcceleratenum())));
        }
        if(!Tool.isEmpty(data.getDeceleratenum())){
            icon2.setTxtNum(Math.abs(Integer.parseInt(data.getDeceleratenum())));
        }
        if(!Tool.isEmpty(data.getHighspeedturnnum())){
            icon3.setTxtNum(Math.abs(Integer.parseInt(data.getHighspeedturnnum())));
        }
        if(!Tool.isEmpty(data.getHardturnnum())){
            icon4.setTxtNum(Math.abs(Integer.parseInt(data.getHardturnnum())));
        }
    }
}
