/*
 * Bottom dialog for picking a day (today or tomorrow), an hour and a minute with three scroll
 * pickers. The constructor builds the view at once, seeding the pickers from acOrderTime or, when
 * that is empty, from the current time. Each picker change updates the matching pickerSelect field
 * and calls judgeTime, which pulls a today selection that lies in the past back to the current
 * hour and minute. The confirm button dismisses the dialog and reports the three selections; the
 * cancel button dismisses it and reports cancellation.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.neusoft.denza.R;
import com.neusoft.denza.model.Pickers;
import com.neusoft.denza.utils.DateFormat;
import com.neusoft.denza.view.PickerScrollView;
import com.neusoft.denza.view.PickerScrollViewDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogAirConTime extends Dialog implements android.view.View.OnClickListener {
	
	private com.neusoft.denza.view.PickerScrollViewDay pickerscrlllview;
	private PickerScrollView pickerHour;
	private PickerScrollView pickerMinute;
	private Button sure_btn;
	private Button cancle_btn;
	private List<Pickers> list;
	private List<Pickers> listHour;
	private List<Pickers> listMinute;
	private SureClickListener mListener;
	/**
	 * Current selections. The day's showId is "0" for today and "1" for tomorrow; hour and minute
	 * showIds are plain numbers, and their contents are two-digit strings.
	 */
	private Pickers pickerSelectDay;
	private Pickers pickerSelectHour;
	private Pickers pickerSelectMinute;
	private Context mContext;
	/**
	 * Starting time passed in by the caller and parsed with DateFormat.getCalendarByInintData;
	 * null or empty means now.
	 */
	private String acOrderTime;
	public DialogAirConTime(Context context, String acOrderTime,SureClickListener listener) {
        super(context, R.style.Dialog_Style);
        mListener = listener;
		this.mContext = context;
        this.acOrderTime = acOrderTime;
        
        setCustomDialog();
    }
	
	private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_aic_con_time, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM, so the dialog is
        // full width at the bottom of the screen.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(80);
        pickerscrlllview = (PickerScrollViewDay) mView.findViewById(R.id.pickerscrlllview);
        pickerHour = (PickerScrollView) mView.findViewById(R.id.pickerHour);
        pickerMinute = (PickerScrollView) mView.findViewById(R.id.pickerMinute);
        // initData needs the three pickers found above; the select listeners are attached only
        // after it has run.
        initData();
        pickerscrlllview.setOnSelectListener(pickerListener);
        pickerHour.setOnSelectListener(pickerHourListener);
        pickerMinute.setOnSelectListener(pickerMinuteListener);
        sure_btn = (Button) mView.findViewById(R.id.sure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.cancle_btn);
        
        super.setContentView(mView);
        sure_btn .setOnClickListener(this);
        cancle_btn .setOnClickListener(this);
    }
	
	private void initData(){  
        int num = 0;
        int today = 0;
        boolean isSelectToday = false;
        Calendar calendar = Calendar.getInstance();
        Calendar orderTime = Calendar.getInstance();
        // With no order time, orderTime stays at now and acOrderTime is rebuilt from it as text;
        // otherwise orderTime is parsed from the given string.
        if (acOrderTime == null || "".equals(acOrderTime)) {
        	acOrderTime = (orderTime.get(java.util.Calendar.YEAR)+"-"+orderTime.get(java.util.Calendar.MONTH) + "-" + orderTime.get(java.util.Calendar.DAY_OF_MONTH)
        			+" "+orderTime.get(java.util.Calendar.HOUR_OF_DAY)+":"+orderTime.get(java.util.Calendar.MINUTE));
		}else {
			orderTime = DateFormat.getCalendarByInintData(acOrderTime);
		}		
        num = orderTime.get(java.util.Calendar.DAY_OF_MONTH);
        today = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        // Only the day of month is compared: a time whose day number matches today's selects the
        // today entry, and any other selects tomorrow.
        if(num != today){
            isSelectToday = false;
        }else{
            isSelectToday = true;
        }        
        list = new ArrayList<Pickers>(); 
        Pickers today_pikcer = new Pickers( mContext.getString(R.string.today_txt),"0");
        Pickers tomorrow_picker = new Pickers(mContext.getString(R.string.tomorrow_txt),"1");
        if(isSelectToday){
            pickerSelectDay = today_pikcer;
        }else{
            pickerSelectDay = tomorrow_picker;
        }                       
        // Tomorrow sits at index 0 and today at index 1, which is why index is 1 when today is
        // selected.
        list.add(tomorrow_picker);
        list.add(today_pikcer);
        pickerscrlllview.setData(list);      
        int index = isSelectToday ? 1:0;
        pickerscrlllview.setSelected(index);          
        Pickers pickers;
        listHour = new ArrayList<Pickers>();
        for(int i=0;i<24;i++){ 
            if(i < 10){
                // Hour 7 becomes content "07" with showId "7". The showId equals the list index,
                // so parseInt of it below selects the right row.
                pickers = new Pickers("0"+i,""+i);
            }else{
                pickers = new Pickers(""+i,""+i);
            }
            // HOUR_OF_DAY is always 0 to 23, so exactly one hour matches and pickerSelectHour is
            // non-null before parseInt.
            if(i == orderTime.get(java.util.Calendar.HOUR_OF_DAY)){
                pickerSelectHour = pickers;
            }
            listHour.add(pickers);
        }
        pickerHour.setData(listHour);
        pickerHour.setSelected(Integer.parseInt(pickerSelectHour.getShowId()));
        Pickers pick2;
        listMinute = new ArrayList<Pickers>();
        for(int j=0;j<60;j++){ 
            if(j < 10){
                pick2 = new Pickers("0"+j,""+j);
            }else{
                pick2 = new Pickers(""+j,""+j);
            }
            // MINUTE is 0 to 59, so one entry always matches and pickerSelectMinute is set before
            // parseInt.
            if(j == orderTime.get(Calendar.MINUTE)){
                pickerSelectMinute = pick2;
            }
            listMinute.add(pick2);
        }
        pickerMinute.setData(listMinute);
        pickerMinute.setSelected(Integer.parseInt(pickerSelectMinute.getShowId()));            
    } 
	
	/**
	 * Pads single digits: 5 gives "05", 12 gives "12".
	 */
	private String getTimeString(int time){
        if(time < 10){
            return "0"+time;
        }else{
            return time+"";
        }
    }
	
	/**
	 * Each of the three listeners stores the new selection and then re-checks it against the
	 * clock.
	 */
	PickerScrollViewDay.onSelectListener pickerListener = new PickerScrollViewDay.onSelectListener() {           
        @Override
        public void onSelect(Pickers pickers) {
            pickerSelectDay = pickers;
            judgeTime();
        }
    }; 
    
	PickerScrollView.onSelectListener pickerHourListener = new PickerScrollView.onSelectListener() {           
        @Override
        public void onSelect(Pickers pickers) {
            pickerSelectHour = pickers;
            judgeTime();
        }
    }; 
    
	PickerScrollView.onSelectListener pickerMinuteListener = new PickerScrollView.onSelectListener() {           
        @Override
        public void onSelect(Pickers pickers) {
            pickerSelectMinute = pickers;
            judgeTime();
        }
    }; 
    
    private void judgeTime(){
        // Only a today selection can lie in the past; a tomorrow selection is never adjusted.
        if(pickerSelectDay.getShowId().equals("0")){
            String date = DateFormat.getAcStringToTime(0,pickerSelectHour.getShowId(), pickerSelectMinute.getShowId());
            Date curDate = new Date();
            // If today at the chosen hour and minute is already before now, both pickers jump to
            // the current time. For example, choosing 08:10 at 09:30 resets the pickers to 09 and
            // 30.
            if(DateFormat.formatDate(date).before(curDate)){
                Calendar calendar = Calendar.getInstance();
                pickerSelectHour = new Pickers(getTimeString(calendar.get(Calendar.HOUR_OF_DAY)),""+calendar.get(Calendar.HOUR_OF_DAY));
                // Here the picker is selected by its two-digit content string rather than by
                // index.
                pickerHour.setSelected(pickerSelectHour.getShowConetnt());
                pickerSelectMinute = new Pickers(getTimeString(calendar.get(Calendar.MINUTE)),""+calendar.get(Calendar.MINUTE));
                pickerMinute.setSelected(pickerSelectMinute.getShowConetnt());
            }
        }
    }

	public interface SureClickListener{
		       void onSureClick(String day, String hour, String minute);
              void onCancleClick();
   }

	@Override
	public void onClick(View v) {
		 if (v==sure_btn) {
	      		if (null != mListener) {
	      			// The dismiss happens before the callback. With no listener, the buttons
	      			// neither close the dialog nor report anything.
	      			dismiss();
	      			// Reports the day id ("0" or "1") and the two-digit hour and minute, e.g. "1",
	      			// "07", "05".
	      			mListener.onSureClick(pickerSelectDay.getShowId(), pickerSelectHour.getShowConetnt(), pickerSelectMinute.getShowConetnt());
	      		}
	      	}
	      
	      if(v==cancle_btn) {
	      	if (null != mListener) {
	      		dismiss();
	      		mListener.onCancleClick();
	      	}
	      }
	}

}
