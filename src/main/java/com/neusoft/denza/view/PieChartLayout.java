/*
 * Shows a five-slice pie chart: the first four values, each taken as a share of values[4], plus a
 * fixed 3% slice. Each share is scaled by 0.97, rounded to two decimals and truncated to a whole
 * percent, so the fixed 3% slice fills the space the scaling leaves. Only the varargs constructor
 * supplies values. The XML constructor inflates the layout but leaves the chart without data.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.view.PieChartView.PieceDataHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PieChartLayout extends FrameLayout  {

	private LayoutInflater mInflater;

	private View mView;
	
	private double[] values;
	
	private Context mContext;

	public PieChartLayout(Context context, double... values) {
		super(context);
		this.mContext = context;
		this.values = values;
		init(context);
	}

	public PieChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.layout_pie_chart, null);
		addView(mView);

		// Without values, as in the XML constructor, initview is skipped and the pie gets no data.
		if (values != null) {
			initview();
		}
	}

	private void initview() {

		PieChartView pie_chart = (PieChartView) mView
				.findViewById(R.id.pie_chart);
		
		// US symbols make the decimal separator '.', which Double.parseDouble needs; a comma from
		// another locale would make the parse throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Needs at least five values and a non-zero values[4]; for example, a value equal to
		// values[4] gives 0.97, which becomes 97%.
		double prop_smooth = Double.parseDouble(df
				.format(values[0] / values[4] * 0.97));
		double prop_efficient = Double.parseDouble(df
				.format(values[1] / values[4] * 0.97));
		double prop_benevolence = Double.parseDouble(df
				.format(values[2] / values[4] * 0.97));
		double prop_economic = Double.parseDouble(df.format(values[3]
				/ values[4] * 0.97));

		List<PieceDataHolder> pieceDataHolders = new ArrayList<>();
		// Each slice's size and its label both use the truncated whole percent, so the label
		// always matches the slice.
		pieceDataHolders
				.add(new PieceDataHolder((int) (prop_smooth * 100), mContext.getResources().getColor(R.color.green_bg), ((int) (prop_smooth * 100)) + "%"));
		pieceDataHolders
				.add(new PieceDataHolder((int) (prop_efficient * 100), mContext.getResources().getColor(R.color.orange_bg), ((int) (prop_efficient * 100)) + "%"));
		pieceDataHolders
				.add(new PieceDataHolder((int) (prop_benevolence * 100), mContext.getResources().getColor(R.color.purple_bg), ((int) (prop_benevolence * 100)) + "%"));
		pieceDataHolders
				.add(new PieceDataHolder((int) (prop_economic * 100), mContext.getResources().getColor(R.color.red_bg), ((int) (prop_economic * 100)) + "%"));
		// The fixed 3% slice corresponds to the 3% removed by the 0.97 factor above.
		pieceDataHolders
				.add(new PieceDataHolder((int) 3, mContext.getResources().getColor(R.color.yellow_bg), ((int) (3)) + "%"));

		pie_chart.setData(pieceDataHolders);

	}

}
