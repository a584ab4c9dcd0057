/*
 * Inflates the bar layout into this frame and hands its BarView three inputs: the x labels from a
 * string array resource, and the y labels and per-bar data given to the constructor.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.model.BarChartBean;

import java.util.Arrays;
import java.util.List;

public class BarLayout extends FrameLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private BarView barView;
    private double[] values;
    private List<String> ylist;
    private List<BarChartBean> dataList;

    public BarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public BarLayout(Context context, List<String> yList, List<BarChartBean> dataList) {
        super(context);
        mContext = context;
        // The lists are stored before init, because initview passes them straight to
        // BarView.setValues.
        this.ylist = yList;
        this.dataList = dataList;
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.layout_bar, null);
        addView(mView);
        initview();
    }

    private void initview() {
        barView = (BarView) mView.findViewById(R.id.barView);

        // The resource array sets the number of columns in BarView, apart from how many data
        // entries there are.
        String[] src = getResources().getStringArray(R.array.driving_control_array);
        barView.setValues(Arrays.asList(src), ylist, dataList);
    }

}
