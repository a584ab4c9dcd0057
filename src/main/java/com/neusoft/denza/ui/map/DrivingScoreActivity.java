/*
 * Shows the score breakdown for one trip, identified by the id passed under LOG_ID. initDialog
 * first decides whether to fetch driving history page 1. That response may pop the award dialog
 * and then requests the trip. Otherwise the trip is requested directly. doHttpResponse tells the
 * two replies apart by scode: 2026 is the history and 2019 is the trip. The trip reply fills
 * resBack, the radar and the derived time and mileage totals. The radar listener then swaps the
 * matching chart into frameLayout.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DrivebehaviorRecordReq;
import com.neusoft.denza.data.request.LogbooksingleReq;
import com.neusoft.denza.data.response.DrivebehaviorRecordRes;
import com.neusoft.denza.data.response.LogbooksingleLn;
import com.neusoft.denza.data.response.LogbooksingleRes;
import com.neusoft.denza.model.BarChartBean;
import com.neusoft.denza.model.DrivebehaviorRecordBean;
import com.neusoft.denza.model.LineCharBean;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.DialogDrivingScoreRecord;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.GPSUtils;
import com.neusoft.denza.utils.SharedPreferencesUtil;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BarLayout;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.HeaderLayout;
import com.neusoft.denza.view.LineChartView;
import com.neusoft.denza.view.PieChartLayout;
import com.neusoft.denza.view.PieChartPrognosisLayout;
import com.neusoft.denza.view.RadarView;
import com.neusoft.denza.view.RadarViewListener;
import com.neusoft.denza.view.SaveDrivingLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 驾驶评分
 * 
 */
public class DrivingScoreActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers pass the trip id that onCreate reads into logid.
	 */
	public static final String LOG_ID = "com.neusoft.denza.ui.map.DrivingScoreActivity.logid";
	
	private HeaderLayout header;
	private FrameLayout frameLayout;
	private TextView tv_name,tv_detail,tv_describe;
	private RadarView mRadarView;
	
	private LogbooksingleRes resBack = new LogbooksingleRes();
	private View view_line;
	
	private String logid;			//旅程ID
	
	private LineChartView mLineChartView;
	
	/**
	 * 节能消耗时间
	 */
	private double normalConsumeTime = 0,snubConsumeTime = 0,lowConsumeTime = 0,highConsumeTime = 0,badConsumeTime = 0;
	
	/**
	 * 旅程时间
	 */
	private double totalTime = 0;
	
	/**
	 * 预估指标
	 */
	private double consSpeedMileage,glideMileage,otherMileage,totalMileage;
	
	/**
	 * 雷达图当前选中项
	 */
	private int mCurrSelected;
	/**
	 * Repeated clicks on the already selected radar item are ignored, so the frame is only rebuilt
	 * when the selection changes.
	 */
	private RadarViewListener mRadarListener = new RadarViewListener() {
		
		@Override
		public void onRadarClick(int position) {
			if (mCurrSelected == position) {
				return;
			}
			
			mCurrSelected = position;
			showSelectedView(mCurrSelected);
		}
	};
	
	private List<LineCharBean> mLineCharBeans = new ArrayList<LineCharBean>();
	private String pingwenxingStarttime = "", pingwenxingEndtime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The language is updated before super.onCreate so that the layout inflated below picks up
		// the chosen locale.
		AppLanguageUtils.updateLanguage();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_score);
		logid = getIntent().getStringExtra(LOG_ID);
		if(AppLanguageUtils.isChinese()){
			FontHelper.applyFont(this, findViewById(R.id.driving_score_layout), "Roboto-Regular.ttf");
		}else{
			FontHelper.applyFont(this, findViewById(R.id.driving_score_layout), "tahoma.ttf");
		}
		mRadarView = (RadarView) findViewById(R.id.radarView);
		// The radar starts at all zeros until the trip response supplies the real six scores.
		mRadarView.setValues(0,0,0,0,0,0);
		mRadarView.setRadarViewListener(mRadarListener);
		initView();
		initDialog();
	}

	private int goal = 0;
	private boolean isLoadingData = false;

	/**
	 * Reads the time the award dialog was last shown; -1 means it has never been shown. In that
	 * case, or once the period has passed, history is loaded first so the dialog can be built from
	 * the latest record.
	 */
	private void initDialog(){
		long lastDate = SharedPreferencesUtil.getPrefLong("com.neusoft.denza.model.CommonInfo.Driving_dialog_date", -1);
		Date clickDate = new Date(lastDate);
		if(lastDate == -1 || judgeCreateDialog(clickDate)){//首次进入或已超过时间周期时先加载驾驶历史
			LoadMsg(1);
		}else{
			initData();
		}
	}
	/**
	 * 创建获奖对话框
	 */
	private void createDialog(int pagerPosition) {
		// The current time is stored before showing the dialog, so the next judgeCreateDialog
		// counts days from this moment.
		SharedPreferencesUtil.setPrefLong("com.neusoft.denza.model.CommonInfo.Driving_dialog_date", new Date().getTime());
		DialogDrivingScoreRecord dialog = new DialogDrivingScoreRecord(this,pagerPosition);
		dialog.show();
		dialog.setOnCallBackListener(new DialogDrivingScoreRecord.CallBackListener() {
			@Override
			public void clickButton() {
			}
		});
	}
	
	/**
	 * 判断距上次记录的天数是否达到当前星期序号
	 * @param today 上次记录的时间
	 */
	private boolean judgeCreateDialog(Date today){
		Calendar cal = Calendar.getInstance();
		Date now = new Date();
		cal.setTime(now);
		long days = apartDay(today,now);
		if(days>=cal.get(Calendar.DAY_OF_WEEK)){//根据时间周期
			return true;
		}
		return false;
	}
	
	//计算两个日期之间相差的天数
    private long apartDay(Date date1,Date date2) {
    	// Integer division drops partial days: a 47-hour gap gives 1.
    	long days = (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24);
		return days;
    }	

	/**
	 * 初始化加载
	 */
	private void initData() {
		// The loading dialog opened here is closed by doHttpResponse when the 2019 reply arrives,
		// or on error.
		DialogLoading(R.string.loading);
		sendSingleLine(logid);
	}

	private void initView(){
		initTitle();
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
	}
	private void initTitle() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.setMiddleText(R.string.driving_score_title);
		header.DisplayBtnLeft();
		header.setRightText(R.string.driving_score_right_txt);
		header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {
			
			@Override
			public void OnClick() {
				finish();
			}
		});
		header.setOnRightTxtClickLisener(new HeaderLayout.OnRightTxtClickLisener() {

			@Override
			public void OnClick() {
				startActivity(new Intent(DrivingScoreActivity.this, DrivingScoreListAcitivity.class));
			}
		});
	}
	
	/**
	 * 雷达图点击显示对应的视图
	 * @param position
	 */
	private void showSelectedView(int position) {
		// Clears the previous chart first. Positions outside 0–4 leave the frame empty but still
		// update mCurrSelected.
		frameLayout.removeAllViews();
		switch (position) {
		case 0:
			initEnergy();
			break;
		case 1:
			initSteady();
			break;
		case 2:
			initControl();
			break;
		case 3:
			initSaveDriving();
			break;
		case 4:
			initPredictquota();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 节能效果
	 */
	private void initEnergy() {
		// Also clears the frame, because doHttpResponse calls this directly without going through
		// showSelectedView.
		frameLayout.removeAllViews();
		PieChartLayout pieChar = new PieChartLayout(this, normalConsumeTime, snubConsumeTime, lowConsumeTime, highConsumeTime, totalTime);
		frameLayout.addView(pieChar);
		tv_name.setText(R.string.energy_txt);
		tv_detail.setText(R.string.energy_title_txt);
		tv_describe.setText(R.string.energy_explain_txt);
	}
	
	/**
	 * 平稳性
	 */
	private void initSteady() {
		// Reuses the LineChartView that initValues built from the trip's points rather than
		// creating a new one.
		frameLayout.addView(mLineChartView);
		tv_name.setText(R.string.steady_txt);
		tv_detail.setText(R.string.steady_title_txt);
		tv_describe.setText(R.string.steady_explain_txt);
	}
	
	/**
	 * 驾驶控制
	 */
	private void initControl() {
		BarLayout barLayout = new BarLayout(this, getYList(), getValuesBarChart());
		frameLayout.addView(barLayout);
		
		tv_name.setText(R.string.control_txt);
		tv_detail.setText(R.string.driving_control_title_txt);
		tv_describe.setText(R.string.driving_control_explain_txt);
	}
	
	/**
	 * 获取Y轴值
	 * @return
	 */
	private List<String> getYList() {
		List<String> y_values = new ArrayList<String>();
		double maxAcc = 0;
		for (int i = 0; i < getValuesBarChart().size(); i++) {
			if (getValuesBarChart().get(i).getAcc() > maxAcc) {
				maxAcc = getValuesBarChart().get(i).getAcc();
			}
		}
		DecimalFormat decimalFormat = new DecimalFormat("0.00");  
		int perData = (int) Math.ceil(maxAcc/6);
		for (int i = 0; i < 7; i++) {
			y_values.add(String.valueOf(perData*i));
		}
		return y_values;
	}
	
	/**
	 * 获取柱状图数据
	 * @return
	 */
	private List<BarChartBean> getValuesBarChart() {
		List<BarChartBean> values = new ArrayList<BarChartBean>();
		values.add(new BarChartBean(Math.abs(resBack.getGoodStart())));
		values.add(new BarChartBean(Math.abs(resBack.getBadStart())));
		values.add(new BarChartBean(Math.abs(resBack.getGoodStop())));
		values.add(new BarChartBean(Math.abs(resBack.getBadStop())));
		values.add(new BarChartBean(Math.abs(resBack.getGoodBend())));
		values.add(new BarChartBean(Math.abs(resBack.getBadBend())));
		return values;
	}

	/**
	 * 节油驾驶
	 */
	private void initSaveDriving() {
		SaveDrivingLayout saveDrivingLayout = new SaveDrivingLayout(this);
		saveDrivingLayout.initData(resBack);
		frameLayout.addView(saveDrivingLayout);
		tv_name.setText(R.string.save_driving_txt);
		tv_detail.setText(R.string.save_driving_title_txt);
		tv_describe.setText(R.string.save_driving_explain_txt);
	}

	/**
	 * 成绩预估
	 */
	private void initPredictquota() {
		PieChartPrognosisLayout piechartLayout = new PieChartPrognosisLayout(this, consSpeedMileage, glideMileage, totalMileage);
		frameLayout.addView(piechartLayout);
		tv_name.setText(R.string.prognosis_txt);
		tv_detail.setText(R.string.prognosis_title_txt);
		tv_describe.setText(R.string.prognosis_explain_txt);
	}
	
	

	/**
	 * 通过接口返回的数据给页面赋值
	 */
	private void initValues() {
		mLineCharBeans = new ArrayList<LineCharBean>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (!Tool.isEmpty(resBack.getResults())) {
			for (int i = 0; i < resBack.getResults().size(); i++) {
				double acc = 0;
				if (i>0) {
					LogbooksingleLn qianyige = resBack.getResults().get(i-1);
					LogbooksingleLn xianzaige = resBack.getResults().get(i);
					double time = 0;
					try {
						format.parse(xianzaige.getDate()).getTime();
						format.parse(qianyige.getDate()).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					double distance = GPSUtils.GetDistance(GPSUtils.getDobleValue(qianyige.getLatitude()), 
							GPSUtils.getDobleValue(qianyige.getLongitude()), 
							GPSUtils.getDobleValue(xianzaige.getLatitude()), 
							GPSUtils.getDobleValue(xianzaige.getLongitude()));
					Log.d("DrivingScoreActivity","distance:"+distance);
					if (xianzaige.getVelocity()+qianyige.getVelocity()!=0) {
						// Segment time is distance divided by the mean of the two velocities,
						// scaled by 3600. For example, distance 1 at velocities 40 and 60 gives
						// 1*2*3600/100 = 72. The value stays 0 when both velocities are 0.
						time = (distance*2*3600)/(xianzaige.getVelocity()+qianyige.getVelocity());
					}
					
					if (distance!=0) {
						// Acceleration comes from v2² − v1² = 2·a·d, scaled by 3600. For distance
						// 1 from 40 to 60 it is 100*20/1/2/3600 ≈ 0.28. A zero distance leaves it
						// 0.
						acc = (xianzaige.getVelocity()+qianyige.getVelocity())*(xianzaige.getVelocity()-qianyige.getVelocity())/distance/2/3600;
					}
					
					// Mild deceleration (between -1 and -0.1) while still moving counts as
					// gliding. Near-zero acceleration (|acc| < 0.1) while moving counts as
					// constant speed. Every segment counts toward the total.
					if (acc>-1 && acc < -0.1 && xianzaige.getVelocity()>0) {
						glideMileage += distance;
					}
					if (Math.abs(acc) <0.1 && xianzaige.getVelocity() > 0) {
						consSpeedMileage += distance;
					}
					totalMileage += distance;
					
					
					double startPoints = xianzaige.getVelocity();
					totalTime += time;
					
					
					// The segment time goes into a band chosen by the current point's velocity: ≤5
					// snub, up to 30 low, up to 90 normal, above 90 high.
					if (startPoints <= 5) {
						snubConsumeTime+=time;
					}else if (startPoints > 5 && startPoints <= 30) {
						lowConsumeTime+=time;
					}else if (startPoints > 30 && startPoints <= 90) {
						normalConsumeTime+=time;
					}else if (startPoints > 90) {
						highConsumeTime+=time;
					}
					
				}
				// The first point has no predecessor, so it is plotted with acceleration 0.
				LineCharBean bean = new LineCharBean(resBack.getResults().get(i).getDate(), acc);
				mLineCharBeans.add(bean);
				pingwenxingStarttime = resBack.getStartime();
				pingwenxingEndtime = resBack.getEndtime();
			}
		}else {
			// With no track points the chart still gets one point, at a fixed timestamp with
			// acceleration 0.
			LineCharBean bean = new LineCharBean("2016-02-24 00:00:00", 0);
			mLineCharBeans.add(bean);
		}
		
		mLineChartView = new LineChartView(this, mLineCharBeans, pingwenxingStarttime, pingwenxingEndtime);
	}
	
	/**
	 * 驾驶评分
	 * @param id
	 */
	private void sendSingleLine(String id) {
		LogbooksingleReq req = new LogbooksingleReq();
		req.setVin(ActionConst.loginData.getVin());
		req.setId(id);
		sendHttpRequest(req);
	}
	
	/**
	 * 加载驾驶历史
	 * @param page
	 */
	private void LoadMsg(int page) {
		// Always requests the first 10 records. The 2026 reply only reads the first one.
		isLoadingData = true;
		DialogLoading(R.string.loading);
		DrivebehaviorRecordReq req = new DrivebehaviorRecordReq();
		req.setVin(ActionConst.loginData.getVin());
		req.setPage(String.valueOf(page));
		req.setLimit(String.valueOf(10));
		sendHttpRequest(req);
	}
	
	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		if (response.getStatus().equals("200")) {
			// 请求数据
			if(response.getScode().equals("2019")){
				resBack = (LogbooksingleRes) response;
				// The six radar values are set in this order: economic, prejudgment, safety,
				// command, smooth, goal.
				mRadarView.setValues(resBack.getEconomic(), resBack.getPrejudgment(), resBack.getSafety(), resBack.getCommand(), resBack.getSmooth(), resBack.getGoal());
				initValues();
				initEnergy();
				DialogLoadingClose();
			}
			if(response.getScode().equals("2026")){
				DrivebehaviorRecordRes res = (DrivebehaviorRecordRes) response;
				if (!Tool.isEmpty(res.getRecord())) {
					// The goal of the first returned record picks the dialog text. A non-integer
					// goal string throws NumberFormatException. The trip request is sent whether
					// or not any record came back.
					goal = Integer.parseInt(res.getRecord().get(0).getGoal());
					createDialog(getDialogRes(goal));
				}
				sendSingleLine(logid);
			}
		} else {
			// Any non-200 status closes the loading dialog and shows the server's message.
			DialogLoadingClose();
			BaseToast.showToast(DrivingScoreActivity.this,  response.getMsg());
		}
	}
	
	@Override
	protected void doHttpError(ErrorData error) {
		super.doHttpError(error);
		BaseToast.showToast(DrivingScoreActivity.this, R.string.connet_net);
		DialogLoadingClose();
	}
	
	/**
	 * 不同成绩弹出不同对话框内容
	 * @param goal:总评分
	 */
	private int getDialogRes(int goal){
		int res = 0;
		
		if(goal >= 90){
			res = R.string.dialog_txt_90;
		}else if(goal >= 80){
			res = R.string.dialog_txt_80to90;
		}else if(goal >= 70){
			res = R.string.dialog_txt_70to80;
		}else if(goal >= 60){
			res = R.string.dialog_txt_60to70;
		}else {
			res = R.string.dialog_txt_60;
		}
		return res;
	}
}
