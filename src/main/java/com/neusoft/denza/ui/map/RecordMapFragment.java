/*
 * Shows a driving-record route on an AMap map inside a fragment. onViewCreated sets the layout,
 * applies a locale-based font, binds views, configures the map, passes the saved state to
 * MapView.onCreate and then places the current-position marker from coordinates held in
 * BaseApplication. Callers drive the data: initMapPoint takes a LogbookRes, shows the first
 * record's details and requests its route through sendSingleLine, while sendAllLine requests a
 * day's records. Each request clears the map, redraws the position marker and opens a loading
 * dialog that doHttpResponse or doHttpError closes. MapView lifecycle calls are forwarded from
 * onResume, onPause and onDestroy.
 */
package com.neusoft.denza.ui.map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.LogbookDayReq;
import com.neusoft.denza.data.request.LogbooksingleReq;
import com.neusoft.denza.data.response.LogbookDay;
import com.neusoft.denza.data.response.LogbookDayRes;
import com.neusoft.denza.data.response.LogbookLine;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.data.response.LogbooksingleLn;
import com.neusoft.denza.data.response.LogbooksingleRes;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 驾驶记录路线
 */
public class RecordMapFragment extends BaseFragment implements AMap.OnMarkerClickListener,View.OnClickListener{
	
	private MapView mMapView;
	private AMap mAMap;
	/**
	 * marker_location is the current-position marker, kept so initLocation can remove it before
	 * adding a new one; marker_position holds the route's start marker.
	 */
	private Marker marker_location,marker_position=null;
	private ImageView relocation_img;
	private boolean isFirstLocation;
	private static final int ZOOM_TO=14;
	private BaseApplication baseApplication;
	
	private TextView tv_start,tv_end,tv_date,tv_distance,tv_time;
	private LinearLayout ll_shareBtn;
	
	/**
	 * Record chosen by initMapPoint; initDetail reads from it, so it must be set before initDetail
	 * runs.
	 */
	private LogbookLine mLogbookLine;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Defers to BaseFragment; the fragment's own layout is set in onViewCreated through
		// setCurrentViewFillTitle.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	 @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		 super.onViewCreated(view, savedInstanceState);
		 setCurrentViewFillTitle(R.layout.fragment_record_map);

		if (getResources().getConfiguration().locale.getCountry().equals("CN")){
			FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_map_layout), "Roboto-Regular.ttf");
		}else {
			FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_map_layout), "tahoma.ttf");
		}

		baseApplication  = (BaseApplication)getActivity().getApplication();
		initview(view);
		initmap();
		// MapView gets the saved state here, after initmap has fetched the AMap object and before
		// initLocation adds the first marker.
		mMapView.onCreate(savedInstanceState);
		initLocation();
	 }

	 
	 /**
	  * Puts a marker at the position kept in BaseApplication, centres on it and zooms to ZOOM_TO.
	  * The relocation button calls this again, so each tap replaces the previous marker and resets
	  * the zoom.
	  */
	 private void initLocation(){

		LatLng mLocationPot = new LatLng(baseApplication.mLatitude,baseApplication.mLongitude);
		 if(marker_location!=null){
			 marker_location.remove();
		 }
		 marker_location = mAMap.addMarker(new MarkerOptions().position(mLocationPot)
				.snippet("")
				.title(ActionConst.carlocnow)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.pos_user))).anchor(0.5f, 0.9f));

		mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocationPot));
		 mAMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_TO));
		
	 }
	 
	 /**
	  * Adds the position marker and centres on it without touching zoom or removing an older
	  * marker; both request methods call it right after mAMap.clear(), which has already removed
	  * every overlay.
	  */
	 private void initLocation2(){

            LatLng mLocationPot = new LatLng(baseApplication.mLatitude,baseApplication.mLongitude);
			marker_location = mAMap.addMarker(new MarkerOptions().position(mLocationPot)
					.snippet("")
					.title(ActionConst.carlocnow)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.pos_user))).anchor(0.5f, 0.9f));

			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocationPot));
		}
		 
	 private void initview(View view){
		 mMapView = (MapView)view.findViewById(R.id.mapView);
		 relocation_img=(ImageView)view.findViewById(R.id.relocation_img);
		 
		 relocation_img.setOnClickListener(this);
		 
		 tv_start=(TextView)view.findViewById(R.id.tv_start);
		 tv_end=(TextView)view.findViewById(R.id.tv_end);
		 tv_date=(TextView)view.findViewById(R.id.tv_date);
		 tv_distance=(TextView)view.findViewById(R.id.tv_distance);
		 tv_time=(TextView)view.findViewById(R.id.tv_time);
		 
		 ll_shareBtn=(LinearLayout)view.findViewById(R.id.ll_shareBtn);
	 }
	 
	 /**
	  * 取第一条驾驶记录，请求其路线并显示详情
	  */
	 public void initMapPoint(LogbookRes resBack){
		 // Each level is checked in turn: the results list, the first day, that day's list and its
		 // first record. Only the first record of the first day is used; any empty level closes
		 // the loading dialog and shows not_record.
		 if(!Tool.isEmpty(resBack.getResults())&&!Tool.isEmpty(resBack.getResults().get(0))&&!Tool.isEmpty(((LogbookDay)resBack.getResults().get(0)).getResults())&&!Tool.isEmpty(((LogbookDay)resBack.getResults().get(0)).getResults().get(0))){
			 mLogbookLine =(LogbookLine)((LogbookDay)resBack.getResults().get(0)).getResults().get(0);
			 sendSingleLine(mLogbookLine.getLogid());
			 // Details are filled at once from mLogbookLine, without waiting for the route
			 // response.
			 initDetail();
		 }else{
			DialogLoadingClose();
			BaseToast.showToast(getActivity(),R.string.not_record);
		 }
		 
	 }

	/**
	 * 按路线编号(logid)请求单条路线
	 */
	 public void sendSingleLine(String id){
		 DialogLoading(R.string.loading);
		 // Removes the previous route, its start and end markers and the position marker, so
		 // routes from earlier requests do not pile up.
		 mAMap.clear();
		 initLocation2();
		 LogbooksingleReq req=new LogbooksingleReq();
		 // Requires ActionConst.loginData to be set, since the VIN is read from it for every
		 // request.
		 req.setVin(ActionConst.loginData.getVin());
		 req.setId(id);
		 // The reply arrives in doHttpResponse, which draws the route and closes the loading
		 // dialog.
		 sendHttpRequest(req);
	 }

	/**
	 * 按日期请求当天的驾驶记录
	 */
	public void sendAllLine(String date){
		DialogLoading(R.string.loading);
		mAMap.clear();
		initLocation2();
		LogbookDayReq req=new LogbookDayReq();
		req.setVin(ActionConst.loginData.getVin());
		req.setDate(date);
		sendHttpRequest(req);
	}

	 private void initDetail(){
		 tv_start.setText(mLogbookLine.getStartDesc());
		 tv_end.setText(mLogbookLine.getEndDesc());
		 // Start and end times are joined as "start/end".
		 tv_date.setText(mLogbookLine.getStartime()+"/"+mLogbookLine.getEndtime());
		 tv_distance.setText(mLogbookLine.getDistance()+"km");
		 // getTime must be a decimal integer string, because Integer.parseInt throws on anything
		 // else before DateFormat.FormatMiss formats the value.
		 tv_time.setText(getString(R.string.time_all)+DateFormat.FormatMiss(Integer.parseInt(mLogbookLine.getTime()),getActivity()));
	 }

	private void addPolylinesWithColors(List<LatLng> mLatLngs) {

		PolylineOptions options = new PolylineOptions();
		// Routes are always drawn 10 wide in the fixed colour #4FB772.
		options.width(10);
		options.addAll(mLatLngs);
		options.color(Color.parseColor("#4FB772"));

		mAMap.addPolyline(options);
	}
	 
	 private void initmap(){
		mAMap = mMapView.getMap();

		mAMap.getUiSettings().setScaleControlsEnabled(false);//设置地图默认的比例尺是否显示。
		mAMap.getUiSettings().setCompassEnabled(true);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		// onMarkerClick returns false, leaving the map's default marker-click handling in place.
		mAMap.setOnMarkerClickListener(this);
	 } 
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	 
	private void showMarkerCharge(LatLng mLatLng,String title,String spin,int imgRes,int id){
			 
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(mLatLng.latitude,mLatLng.longitude));
		markerOptions.draggable(true);
		markerOptions.title(title);
		markerOptions.snippet(spin);
		// The id is stored as the marker's period; id 0 is kept in marker_position, and markers
		// with any other id are added but not kept.
		markerOptions.period(id);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(imgRes));
		if(id==0){
			marker_position=mAMap.addMarker(markerOptions);
		}else{
			mAMap.addMarker(markerOptions);
		}
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Only the relocation button is handled; it re-runs initLocation.
		case R.id.relocation_img:
			initLocation();
		}
	}
	 
	@Override
	protected void doHttpResponse(ResponseData rData) {
		super.doHttpResponse(rData);
		// Status is compared as the string "200"; any other status shows the server's message
		// instead of drawing.
		if(rData.getStatus().equals("200")){
			if(rData.getScode().equals("2019")){
				LogbooksingleRes resBack = new LogbooksingleRes();
				resBack=(LogbooksingleRes)rData;
				if(!Tool.isEmpty(resBack.getResults())){
					List<LogbooksingleLn> mLn = resBack.getResults();
					List<LatLng> mLatLngs=new ArrayList<LatLng>();
					// Each point's latitude and longitude strings are parsed with
					// Double.parseDouble, so one non-numeric value throws and nothing is drawn.
					for(int i=0;i<mLn.size();i++){
						mLatLngs.add(new LatLng(Double.parseDouble(mLn.get(i).getLatitude()), Double.parseDouble(mLn.get(i).getLongitude())));
					}

					addPolylinesWithColors(mLatLngs);
					// The first point gets the start marker with id 0 and the last point the end
					// marker; with a single point both markers sit on the same spot.
					showMarkerCharge(mLatLngs.get(0),"", "", R.drawable.map_icon_start,0);
					showMarkerCharge(mLatLngs.get(mLatLngs.size()-1),"", "", R.drawable.map_icon_end,1);
				}else{
					BaseToast.showToast(getActivity(), R.string.not_record);
				}
			}
			else if(rData.getScode().equals("2020")){
				LogbookDayRes res= new LogbookDayRes();
			    res =(LogbookDayRes)rData;
			}
		}else{
			BaseToast.showToast(getActivity(), rData.getMsg());
		}
		// Reached by the "200" path and by the error-message path alike, so the loading dialog
		// from sendSingleLine or sendAllLine is closed once the response has been handled.
		DialogLoadingClose();
	}

	@Override
	protected void doHttpError(ErrorData eData) {
		super.doHttpError(eData);
		// Any transport failure shows the generic connet_net message and closes the loading
		// dialog.
		BaseToast.showToast(getActivity(), R.string.connet_net);
		DialogLoadingClose();
	}
}
