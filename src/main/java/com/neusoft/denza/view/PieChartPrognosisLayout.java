/*
 * Shows constant-speed, glide and other distances as km labels and as a three-slice pie chart.
 * values[2] is the total, and "other" is the total minus the first two values. Both constructors
 * inflate the layout and look up the labels, but only the varargs constructor has values to fill
 * them with. The percentages are rounded to two decimals, and the last slice takes whatever is
 * left of 100.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.view.PieChartView.PieceDataHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PieChartPrognosisLayout extends FrameLayout {

	private LayoutInflater mInflater;

	private View mView;

	private double[] values;

	/**
	 * Starts empty and is replaced in initview, so the XML constructor leaves it empty.
	 */
	private List<PieceDataHolder> pieceDataHolders = new ArrayList<>();
	private Context mContext;

	private TextView tv_constantSpeed;
	private TextView tv_glide;
	private TextView tv_other;

	public PieChartPrognosisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public PieChartPrognosisLayout(Context context, double... values) {
		super(context);
		this.mContext = context;
		this.values = values;
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.layout_pie_chart_prognosis, null);
		addView(mView);

		initview();
	}

	private void initview() {

		tv_constantSpeed = (TextView) mView.findViewById(R.id.tv_constantSpeed);
		tv_glide = (TextView) mView.findViewById(R.id.tv_glide);
		tv_other = (TextView) mView.findViewById(R.id.tv_other);
		// With the XML constructor the labels keep their layout text and the chart gets no data.
		if (values == null) {
			return;
		}

		// Display formatting uses the default locale; for example, values 10, 5 and 20 give
		// "10.00km", "5.00km" and "5.00km".
		DecimalFormat df = new DecimalFormat("######0.00");
		tv_constantSpeed.setText(df.format(values[0]) + "km");
		tv_glide.setText(df.format(values[1]) + "km");
		tv_other.setText(df.format(values[2] - values[1] - values[0]) + "km");

		PieChartView pie_chart = (PieChartView) mView
				.findViewById(R.id.pie_chart);

		float prop_constantSpeed = 0, prop_glide = 0, prop_other = 0;
		pieceDataHolders = new ArrayList<>();
		// US symbols keep '.' as the decimal separator, which Float.valueOf requires; the input
		// needs a non-zero values[2].
		DecimalFormat propDf = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		prop_constantSpeed = Float.valueOf(propDf.format((float) (values[0]
				/ values[2] * 100)));
		prop_glide = Float.valueOf(propDf.format((float) (values[1] / values[2] * 100)));
		// "Other" is taken as the remainder of 100 so the three slices add up to about 100; for
		// example, 10, 5 and 20 give 50, 25 and 25.
		prop_other = Float.valueOf(propDf.format(100 - prop_constantSpeed - prop_glide));

		// Labels use Float's own string form, so 25.00 shows as "25.0%".
		pieceDataHolders.add(new PieceDataHolder(prop_constantSpeed, getResources()
				.getColor(R.color.green_bg), prop_constantSpeed + "%"));
		pieceDataHolders.add(new PieceDataHolder(prop_glide, getResources()
				.getColor(R.color.orange_bg), prop_glide + "%"));
		pieceDataHolders.add(new PieceDataHolder(prop_other, getResources()
				.getColor(R.color.red_bg), prop_other + "%"));

		pie_chart.setData(pieceDataHolders);

	}

}
