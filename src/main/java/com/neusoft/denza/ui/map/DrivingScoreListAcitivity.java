/*
 * Shows the paged driving history list with pull-to-refresh and load-more through XListView.
 * isfinish keeps at most one history request in flight. pageNum starts at 0 on refresh and
 * advances only when a non-empty page arrives, so load-more always asks for the next unseen page.
 * An empty first page shows the empty layout. An empty later page turns load-more off.
 */
package com.neusoft.denza.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.DrivingScoreListAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.DrivebehaviorRecordReq;
import com.neusoft.denza.data.response.DrivebehaviorRecordRes;
import com.neusoft.denza.model.DrivebehaviorRecordBean;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;
import com.neusoft.denza.view.HeaderLayout;
import com.neusoft.denza.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 驾驶历史界面
 *
 */
public class DrivingScoreListAcitivity extends BaseActivity implements XListView.IXListViewListener {
	private List<DrivebehaviorRecordBean> mData;
	private DrivingScoreListAdapter mAdapter;
	private XListView listview;
	private HeaderLayout header;
	private View footView;
	private LinearLayout layout_empty;
	
	/**
	 * Page size sent with every history request.
	 */
	private final static int LIMIT_PAGE = 10;
	
	private int pageNum = 0;
	/**
	 * True when no history request is in flight. It is cleared when a request is sent and reset on
	 * any response or an HTTP error.
	 */
	private boolean isfinish = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLanguageUtils.updateLanguage();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_score_list);
		initView();
		initData();
	}
	
	/**
	 * 加载驾驶历史数据
	 */
	private void initData() {
		DialogLoading(R.string.loading);
		firstLoadMsg();
	}
	
	private void firstLoadMsg() {
		// If a request is still in flight, only the refresh spinner is stopped, so repeated pulls
		// cannot send parallel requests.
		if(!isfinish){
			listview.stopRefresh();
			return;
		}
		pageNum = 0;
		// A refresh restarts from page 0: it hides the empty view, re-enables load-more and
		// removes the footer.
		layout_empty.setVisibility(View.GONE);
		listview.setPullLoadEnable(true);
		listview.removeFooterView(footView);
		LoadMsg(pageNum);
	}
	
	private void LoadMsg(int page) {
		// Without a network the spinners and loading dialog are stopped at once, so the list is
		// not left waiting for a reply.
		if(!ActionConst.isNetworkAvailable(this)) {
			BaseToast.showToast(this, R.string.no_network);
			DialogLoadingClose();
			listview.stopRefresh();
			listview.stopLoadMore();
			return;
		}
		if(isfinish){
			isfinish = false;
			DrivebehaviorRecordReq req = new DrivebehaviorRecordReq();
			req.setVin(ActionConst.loginData.getVin());
			req.setPage(String.valueOf(page));
			req.setLimit(String.valueOf(LIMIT_PAGE));
			sendHttpRequest(req);
		}
	}
	
	private void initView(){
		initTitle();
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(this);
		mData = new ArrayList<DrivebehaviorRecordBean>();
		mAdapter = new DrivingScoreListAdapter(DrivingScoreListAcitivity.this, mData);
		listview.setAdapter(mAdapter);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		footView = View.inflate(this, R.layout.layout_footview, null);
		footView.setHorizontalFadingEdgeEnabled(false);//取消水平渐变边框
		
	}
	
	private void initTitle() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.setMiddleText(R.string.driving_score_right_txt);
		header.DisplayBtnLeft();
		header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {
			
			@Override
			public void OnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void doHttpResponse(ResponseData response) {
		super.doHttpResponse(response);
		if (response.getStatus().equals("200")) {
			// 请求数据
			if(response.getScode().equals("2026")){
				DrivebehaviorRecordRes res = (DrivebehaviorRecordRes) response;
				listview.stopRefresh();
				listview.stopLoadMore();
				listview.setRefreshTime(getString(R.string.today)+" "+getStringToday());
				// An empty reply on page 0 means no history at all. On a later page it means the
				// end was reached, so load-more is disabled.
				if (Tool.isEmpty(res.getRecord())) {
					if(pageNum == 0){
						layout_empty.setVisibility(View.VISIBLE);
					}else {
						listview.setPullLoadEnable(false);
					}
				}else {
					if(pageNum == 0){
						// Page 0 replaces the list, so a refresh does not duplicate rows.
						mData.clear();
					}
					mData.addAll(res.getRecord());
					mAdapter.notifyDataSetChanged();
					// Advanced only on a non-empty page. For example, after pages 0 and 1 have
					// loaded, the next load-more asks for page 2.
					pageNum++;
				}
				isfinish = true;
			}
		} else {
			BaseToast.showToast(DrivingScoreListAcitivity.this,  response.getMsg());
		}
		// Runs for every response, including other scodes and non-200 statuses, so the dialog and
		// spinners always close and isfinish is reset.
		DialogLoadingClose();
		listview.stopRefresh();
		listview.stopLoadMore();
		isfinish = true;
	}

	/**
	 * Returns the current time as HH:mm for the "last refreshed" label.
	 */
	public String getStringToday() {  
        Date currentTime = new Date();  
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");  
        String dateString = formatter.format(currentTime);  
        return dateString;  
    } 
	
	@Override
	protected void doHttpError(ErrorData error) {
		super.doHttpError(error);
		BaseToast.showToast(DrivingScoreListAcitivity.this, R.string.connet_net);
		DialogLoadingClose();
		listview.stopRefresh();
		listview.stopLoadMore();
		isfinish = true;
	}
	
	@Override
	public void onRefresh() {
		firstLoadMsg();
	}
	@Override
	public void onLoadMore() {
		LoadMsg(pageNum);
	}
	@Override
	public void toRequest(String offerId, String name) {
	}

}
