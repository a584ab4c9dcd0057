/*
 * Displays one charging station that the launching Intent carries as a Serializable ChargerPoint
 * under VALUES. onCreate applies the language before super.onCreate, binds the header and text
 * views, fills them from the ChargerPoint, then applies a font chosen by locale country. initData
 * turns coded fields into text: type picks title and name format, fee picks a free or charged
 * badge, status goes through setChargerType, charging method codes are looked up in the
 * cost_state_txt array, and the DC and AC model lists are joined into one line.
 */
package com.neusoft.denza.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.response.ChargerPoint;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.HeaderLayout;

public class ChargerStationDetailActivity extends BaseActivity{


	private HeaderLayout header;
	private TextView tv_chargeName,tv_distance,tv_detailedAddress,tv_operators,
	tv_chargerNum,tv_free,tv_chargerState,tv_free_busy_state,tv_model;
	private ChargerPoint mChargerPoint;
	public static final String VALUES = "com.neusoft.denza.test.test.ui.map.ChargerStationDetailActivity.value";
	public static final String VALUES_MODEL="com.neusoft.denza.test.test.ui.map.ChargerStationDetailActivity.value_model";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so whatever it changes is in effect
		// before the layout is inflated.
		ActionConst.switchLanguage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charger_station_detail);
		// Must precede initData, which writes into the views bound here and overrides the default
		// title that initTitle sets.
		initview();
		initData();

		if (getResources().getConfiguration().locale.getCountry().equals("CN")){
			FontHelper.applyFont(this, findViewById(R.id.charge_station_detail_layout), "Roboto-Regular.ttf");
		}else {
			FontHelper.applyFont(this, findViewById(R.id.charge_station_detail_layout), "tahoma.ttf");
		}
	}

	private void initview(){
		initTitle();
		
		tv_chargeName=(TextView)findViewById(R.id.tv_chargeName);
		tv_distance=(TextView)findViewById(R.id.tv_distance);
		tv_detailedAddress=(TextView)findViewById(R.id.tv_detailedAddress);
		tv_operators=(TextView)findViewById(R.id.tv_operators);
		tv_chargerNum=(TextView)findViewById(R.id.tv_chargerNum);
		tv_free=(TextView)findViewById(R.id.tv_isFree);
		tv_chargerState=(TextView)findViewById(R.id.tv_chargerState);
		tv_free_busy_state=(TextView)findViewById(R.id.tv_free_busy_state);
		tv_model=(TextView)findViewById(R.id.tv_model);
	}
	
	private void initTitle(){

		header = (HeaderLayout)findViewById(R.id.header);
		header.setMiddleText(R.string.map_charger_txt);
		header.DisplayBtnLeft();
		header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {

			@Override
			public void OnClick() {
				finish();
			}
		});
	}

	private void initData(){
		// No null check: the caller must put a ChargerPoint under VALUES, and its type must be
		// non-null or the next line throws.
		mChargerPoint=(ChargerPoint)getIntent().getSerializableExtra(VALUES);
		// Type "0" selects one pair of name-format and title strings; any other value selects the
		// other pair.
		if(mChargerPoint.getType().equals("0")){
			tv_chargeName.setText(String.format(getString(R.string.denza_charge), mChargerPoint.getName()));
			header.setMiddleText(R.string.denza_charge_title);
		}else{
			tv_chargeName.setText(String.format(getString(R.string.common_charge), mChargerPoint.getName()));
			header.setMiddleText(R.string.common_charge_title);
		}
		tv_distance.setText(getString(R.string.distance_txt)+mChargerPoint.getDistance()+"km");
		tv_detailedAddress.setText(getString(R.string.distance_address)+mChargerPoint.getDesc());
		
		// The literal text "null" is treated like a missing operator, leaving only the label.
		if(mChargerPoint.getOperators()==null||mChargerPoint.getOperators().equals("null")){
			tv_operators.setText(getString(R.string.operators_address));
		}else{
			tv_operators.setText(getString(R.string.operators_address)+mChargerPoint.getOperators());
		}

		tv_chargerNum.setText(getString(R.string.charging_point_txt)+mChargerPoint.getSum());

		String type  = mChargerPoint.getFee();
		// Fee "0" shows the free badge, "1" the charged badge; null, empty or any other value
		// hides the badge, though its text is still set to not_sure.
		if(type!=null&&!type.equals("")&&type.equals("0")){
			tv_free.setBackgroundResource(R.drawable.free_selector);
			tv_free.setText(R.string.free_txt);
		}else if(type!=null&&!type.equals("")&&type.equals("1")){
			tv_free.setBackgroundResource(R.drawable.charge_selector);
			tv_free.setText(R.string.charge_txt);
		}else{
			tv_free.setVisibility(View.GONE);
			tv_free.setBackgroundResource(R.drawable.charge_selector);
			tv_free.setText(R.string.not_sure);
		}


		String[] mChargersTxt = getResources().getStringArray(R.array.cost_state_txt);
		// Starts empty so a missing chargingmethods string leaves only the cost_state label.
		String[] mChargers = new String[]{};
		if(!Tool.isEmpty(mChargerPoint)&&!Tool.isEmpty(mChargerPoint.getChargingmethods())){
			mChargers = mChargerPoint.getChargingmethods().split(",");
		}
		String stateString = "";
		// Only codes "0" and "1" are mapped; others are skipped, and commas are added only between
		// kept entries. Example: "1,2,0" gives text[1] + "," + text[0].
		for(int i=0;i<mChargers.length;i++){
			if(mChargers[i].equals("0")){
				if(!stateString.equals("")){
					stateString+=",";
				}
				stateString+=mChargersTxt[0];
			}else if(mChargers[i].equals("1")){
				if(!stateString.equals("")){
					stateString+=",";
				}
				stateString+=mChargersTxt[1];
			} 
		}
		tv_chargerState.setText(getString(R.string.cost_state)+stateString);
		setChargerType(mChargerPoint.getStatus());

		String modelString = "";
		// The first DC entry is appended bare; later ones get four spaces before and model_unit
		// after. Example "60,120" gives "60    120" plus the unit. A string of only commas splits
		// to an empty array, which the length check covers.
		if(!Tool.isEmpty(mChargerPoint.getDcModel())){
			String[] temp = mChargerPoint.getDcModel().split(",");
			if(temp.length>0){
				modelString+=temp[0];
			}
			for(int i=1;i<temp.length;i++){
				modelString+="    "+temp[i]+getString(R.string.model_unit);
			}
		}
		if(!Tool.isEmpty(mChargerPoint.getAcModel())){
			String[] temp = mChargerPoint.getAcModel().split(",");
			if(temp.length>0){
				// The first AC entry is bare only when no DC text exists; otherwise it is
				// separated and suffixed like the rest. Example DC "60,120" and AC "7" give "60
				// 120<unit>    7<unit>".
				if(Tool.isEmpty(modelString)){
					modelString+=temp[0];
				}else{
					modelString+="    "+temp[0]+getString(R.string.model_unit);
				}

			}
			for(int i=1;i<temp.length;i++){
				modelString+="    "+temp[i]+getString(R.string.model_unit);
			}
		}

		tv_model.setText(modelString);
	}
	
	/**
	 * 0-未使用;1-充电中
	 * @param type
	 */
	private void setChargerType(String type){
		// Null, empty or any status other than "0" or "1" shows not_sure after the label.
		if(type!=null&&!type.equals("")&&type.equals("0")){
			tv_free_busy_state.setText(getString(R.string.free_busy_state)+getString(R.string.unused));
		}else if(type!=null&&!type.equals("")&&type.equals("1")){
			tv_free_busy_state.setText(getString(R.string.free_busy_state)+getString(R.string.use_charge));
		}else{
			tv_free_busy_state.setText(getString(R.string.free_busy_state)+getString(R.string.not_sure));
		}
	}
}
