/*
 * Draws one acceleration time series with AChartEngine's TimeChart inside an inflated layout, and
 * lets the user drag a marker across it to read the value under the finger. The list constructor
 * stores the beans and the start and end times, and initView then builds the views and calls
 * drawChart. drawChart plots each bean's acc divided by maxAcc against its parsed time. Touches go
 * to onTouch, which records the x position and calls moveFinger. moveFinger asks the chart for the
 * point at that x and shows that bean's raw acceleration. isShowed becomes true once onDraw has
 * run.
 */
package com.neusoft.denza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.model.LineCharBean;
import com.neusoft.denza.utils.DateUtil;
import com.neusoft.denza.utils.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 类名称：LineChartView
 * 类描述： 加速度曲线
 */
public class LineChartView extends LinearLayout implements View.OnTouchListener {
	
	private static final String TAG = "LineChartView";
	
	private Context context;
	private FrameLayout mContainer;
	private GraphicalView linechartView;
	private RelativeLayout rl_lay2;
	private TextView tx_startTime;
	private TextView tx_endTime;
	private RelativeLayout rl_finger;
	private TextView tx_accspeed;
	
	private List<LineCharBean> mLineCharBeans;
	private boolean isDown = false;
	/**
	 * Horizontal shift applied to the marker so that its pointer, not its left edge, sits at the
	 * touch x.
	 */
	private float fingerOffX = 0;
	
	private Drawable imgV_chartStart;
	private Drawable imgV_chartEnd;
	private ImageView imgV_finger;
	private TimeChart linechart;

	/**
	 * Latest touch x in this view's coordinates, written by onTouch and read by moveFinger.
	 */
	private float moveXOfFirst;
	/**
	 * Chart side margin in dp; it sets the renderer's left and right margins and also bounds the
	 * touch area in moveFinger, so the marker appears only over the plot.
	 */
	private final float chartOffX = 22;
	private final float margin = 8;
	/**
	 * Plotted values are acc/maxAcc while the y axis spans -maxAcc to maxAcc; for example, an acc
	 * of 2.5 is drawn at 0.5 on a -5 to 5 axis.
	 */
	private final double maxAcc = 5;
	
	private String startTime;
	private String endTime;
	private TextView tx_accspeed_unit;
	
	private boolean isShowed = false;
	
	public boolean isShowed() {
		return isShowed;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	/**
	 * The XML constructor starts with an empty list and null times, so the time labels stay unset
	 * and the chart is built with no points.
	 */
	public LineChartView(Context context,AttributeSet attributeSet){
		super(context, attributeSet);
		this.context = context;
		this.mLineCharBeans = new ArrayList<LineCharBean>();
		initView(context);
	}
	/**
	 * Keeps the caller's list itself, so later changes to it affect moveFinger's lookups but not
	 * the series, which is built once in initView.
	 */
	public LineChartView(Context context,List<LineCharBean> beans,String statTime,String endTime) {
		super(context);
		this.context = context;
		this.mLineCharBeans = beans;
		this.startTime = statTime;
		this.endTime = endTime;
		
		initView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		isShowed = true;
	}
	
	private void initView(Context context) {
		
		// 0xffffff has a zero alpha byte, so this sets a fully transparent background.
		setBackgroundColor(0xffffff);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_smoothchart, null);
		this.addView(mContainer,params);
		rl_lay2 = (RelativeLayout) mContainer.findViewById(R.id.rl_lay2);
		tx_startTime = (TextView) mContainer.findViewById(R.id.chart_startTime);
		tx_endTime = (TextView) mContainer.findViewById(R.id.chart_endTime);
		rl_finger = (RelativeLayout) mContainer.findViewById(R.id.ll_marks);
		tx_accspeed = (TextView) mContainer.findViewById(R.id.tx_smoothspeed);
		tx_accspeed_unit = (TextView) mContainer.findViewById(R.id.tx_smoothspeed_unit);
	
		imgV_finger = (ImageView) mContainer.findViewById(R.id.img_line);
		imgV_chartStart = context.getResources().getDrawable(R.drawable.chartstart);
		imgV_chartEnd = context.getResources().getDrawable(R.drawable.chartend);
	
		// Time labels are filled only when there is data; the start and end strings are formatted
		// by DateUtil.getHourAndMin.
		if(mLineCharBeans.size() > 0){
			tx_startTime.setText(DateUtil.getHourAndMin(startTime));
			tx_endTime.setText(DateUtil.getHourAndMin(endTime));
		}

		linechartView = (GraphicalView) drawChart();
		rl_lay2.addView(linechartView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		// Half the finger drawable's width minus 8dp, in integer pixels; for example, a 40px-wide
		// drawable at density 2 gives 20 - 16 = 4.
		fingerOffX = (context.getResources().getDrawable(R.drawable.dialogue_finger)).getIntrinsicWidth()/2 - dip2px(8);
		setOnTouchListener(this);
	}
	
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			moveXOfFirst = event.getX();
			event.getY();
			isDown = (isDown)?false:true;
			moveFinger();
		}
		
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			moveXOfFirst = event.getX();
			event.getY();
			//移动范围
			moveFinger();
		}
		
		// On lift or cancel the marker is moved to the last x and hidden, so it only shows while a
		// finger is down.
		if(event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL){
			isDown = (isDown)?false:true;
			rl_finger.setX(moveXOfFirst - fingerOffX);
			rl_finger.setVisibility(View.INVISIBLE);
		}
		rl_finger.invalidate();
		// Returning true consumes ACTION_DOWN, which is needed for the later MOVE and UP events of
		// the same gesture to reach this listener.
		return true;
	}
	
	public void moveFinger() {
		
		// A touch within chartOffX dp of either edge of the chart area lies in the margins, so the
		// marker is hidden there.
		if(moveXOfFirst < dip2px(chartOffX) 
				|| moveXOfFirst > rl_lay2.getWidth()-dip2px(chartOffX)){
			
			rl_finger.setX(moveXOfFirst - fingerOffX);
			rl_finger.setVisibility(View.INVISIBLE);
		}else{
			
			rl_finger.setX(moveXOfFirst - fingerOffX);
			// When the chart reports no point at this x, the marker keeps its previous visibility
			// and text.
			SeriesSelection selectPoint = linechartView.getCurrentSeriesAndPoint(moveXOfFirst);
			
			if(selectPoint != null){
				int selectIndex = selectPoint.getPointIndex();
				// The index is used against mLineCharBeans because the series was filled with one
				// point per bean, in list order; the text shows the raw acc, not the scaled
				// plotted value.
				final double accvalue = mLineCharBeans.get(selectIndex).getAcc();
				tx_accspeed.setText(Tool.doubleToDecimalString(accvalue));
				rl_finger.setVisibility(View.VISIBLE);
			}
		}
		
	}

	public View drawChart() {
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		TimeSeries series2 = new TimeSeries("加速度曲线");
		for (int i = 0; i < mLineCharBeans.size(); i++) {
			Date date = DateUtil.parseToDate(mLineCharBeans.get(i).getTime());
			// Each bean's time string is parsed by DateUtil to place the point on the time axis.
			series2.add(date, mLineCharBeans.get(i).getAcc()/maxAcc);
		}
		
		dataset.addSeries(series2);
		

		int color[] =  new int[]{0xff00aa6c};

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(0xffffff);
		// Text sizes of 0, together with hidden axes, legend and y labels, leave only the line on
		// screen.
		renderer.setLabelsTextSize(0);//横纵坐标字体大小
		renderer.setAxisTitleTextSize(0);
		renderer.setShowAxes(false);
		renderer.setYLabels(0);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setClickEnabled(true);
		// Margins are given as top, left, bottom and right; the left and right values match the
		// bounds that moveFinger checks.
		renderer.setMargins(new int[] {20, dip2px(chartOffX), 20,dip2px(chartOffX) });
		renderer.setMarginsColor(0xffffff);
		renderer.setZoomButtonsVisible(false);
        renderer.setYAxisMax(maxAcc);
        renderer.setYAxisMin(-maxAcc);
		
		// There is one color and so one series renderer, which pairs with the single series in the
		// dataset.
		for (int i = 0; i < color.length; i++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(color[i]);//不同线之间区分颜色
			seriesRenderer.setLineWidth(dip2px( (float) 1.5));//线的宽度
			// The start and end drawables loaded in initView mark the first and last points of the
			// line.
			seriesRenderer.setStartPointMark(imgV_chartStart);
			seriesRenderer.setEndPointMark(imgV_chartEnd);
			renderer.addSeriesRenderer(seriesRenderer);
		}
			

		linechart = new TimeChart(dataset, renderer);//绘制的图表
		
		return new GraphicalView(context, linechart);
	}
	
	/**
	 * Converts dp to whole pixels, rounding half up; for example, 22dp at density 1.5 gives 33 +
	 * 0.5, which truncates to 33.
	 */
	private int dip2px(float dp) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	}

}
