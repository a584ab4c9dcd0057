/*
 * Bottom-anchored dialog with two scroll pickers for a 24-hour time, hours 00 to 23 and minutes 00
 * to 59, started at a given "H:M" string or at the current time. initData fills both lists and
 * preselects entries from a Calendar. The two select listeners keep pickerSelectHour and
 * pickerSelectMinute in step with scrolling, and the sure button reports their display content.
 * The pickers must be looked up before initData runs, since it feeds them their data.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.neusoft.denza.R;
import com.neusoft.denza.model.Pickers;
import com.neusoft.denza.view.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogChargeConTime extends Dialog implements View.OnClickListener {

    private SureClickListener mListener;
    private Button sure_btn;
    private Button cancle_btn;
    private PickerScrollView pickerHour;
    private PickerScrollView pickerMinute;

    private List<Pickers> list;


    private List<Pickers> listHour;
    private List<Pickers> listMinute;

    /**
     * These hold the current selections. initData always sets both, because every hour 0 to 23 and
     * minute 0 to 59 has a list entry, and the select listeners replace them afterwards.
     */
    private Pickers pickerSelectHour;
    private Pickers pickerSelectMinute;


    private Context mContext;
    private String mTime;

    public interface SureClickListener {
        public void onSureClick(String hour, String minute);

        void onCancleClick();
    }

    public DialogChargeConTime(Context context, String time, SureClickListener listener) {
        super(context, R.style.Dialog_Style);
        mListener = listener;
        mContext = context;
        mTime = time;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_charge_con_time, null);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        pickerHour = (PickerScrollView) mView.findViewById(R.id.pickerHour);
        pickerMinute = (PickerScrollView) mView.findViewById(R.id.pickerMinute);
        initData();

        pickerHour.setOnSelectListener(pickerHourListener);
        pickerMinute.setOnSelectListener(pickerMinuteListener);

        sure_btn = (Button) mView.findViewById(R.id.sure_btn);
        cancle_btn = (Button) mView.findViewById(R.id.cancle_btn);
        super.setContentView(mView);
        sure_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);

    }

    private void initData() {
        Calendar ca = Calendar.getInstance();
        // A null or empty time falls back to now. mTime is rewritten, but ca already holds the
        // current time, so the parse branch is skipped.
        if (mTime == null || mTime.isEmpty()) {
            mTime = ca.get(Calendar.HOUR_OF_DAY) + ":" + ca.get(Calendar.MINUTE);

        } else {
            // An input without a colon gives empty hour and minute strings, and Integer.valueOf
            // then throws NumberFormatException, so the constructor fails.
            ca = getCalendarByInintData(mTime);
        }
        listHour = new ArrayList();
        for (int i = 0; i < 24; i++) {
            Pickers p = null;
            // Values below 10 get a leading zero in their first field, so 7 becomes "07" and "7".
            if (i < 10) {
                p = new Pickers("0" + i, "" + i);
            } else {
                p = new Pickers("" + i, "" + i);
            }
            if (i == ca.get(Calendar.HOUR_OF_DAY)) {
                pickerSelectHour = p;
            }
            listHour.add(p);
        }
        pickerHour.setData(listHour);
        // The list index equals the hour value, and both fields parse to that number, so the
        // parsed show id is the position to select; hour 9 selects index 9.
        pickerHour.setSelected(Integer.parseInt(pickerSelectHour.getShowId()));

        listMinute = new ArrayList();
        for (int i = 0; i < 60; i++) {
            Pickers p = null;
            if (i < 10) {
                p = new Pickers("0" + i, "" + i);
            } else {
                p = new Pickers("" + i, "" + i);
            }
            if (i == ca.get(Calendar.MINUTE)) {
                pickerSelectMinute = p;
            }

            listMinute.add(p);
        }
        pickerMinute.setData(listMinute);
        pickerMinute.setSelected(Integer.parseInt(pickerSelectMinute.getShowId()));

    }

    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        String strHour = spliteString(initDateTime, ":", "index", "front");

        String strMinute = spliteString(initDateTime, ":", "index", "back");
        // Only hour and minute are read back. The default lenient Calendar rolls out-of-range
        // values over, so "25:75" yields hour 2 and minute 15.
        calendar.set(0, 0, 0, Integer.valueOf(strHour.trim()),
                Integer.valueOf(strMinute.trim()));
        return calendar;

    }

    /**
     * Splits srcStr around the first ("index") or last (any other value) match of pattern, and
     * returns the part before ("front") or after (any other value) it. With "08:30", front gives
     * "08" and back gives "30"; no match gives "". loc + 1 skips exactly one character, which fits
     * the one-character ":" used here.
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOfStr, String whichPart) {
        String result = "";
        int loc = -1;
        if (indexOfStr.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern);
        } else {
            loc = srcStr.lastIndexOf(pattern);
        }
        if (whichPart.equalsIgnoreCase("front")) {
            if (loc != -1) {
                result = srcStr.substring(0, loc);
            }
        } else {
            if (loc != -1) {
                result = srcStr.substring(loc + 1, srcStr.length());
            }
        }
        return result;
    }

    PickerScrollView.onSelectListener pickerHourListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            pickerSelectHour = pickers;
        }
    };
    PickerScrollView.onSelectListener pickerMinuteListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            pickerSelectMinute = pickers;
        }
    };


    @Override
    public void onClick(View v) {
        // Each button dismisses first and then notifies. With a null listener neither button does
        // anything, not even close the dialog.
        if (v == sure_btn && mListener != null) {
            this.dismiss();
            mListener.onSureClick(pickerSelectHour.getShowConetnt(), pickerSelectMinute.getShowConetnt());
        }
        if (v == cancle_btn && mListener != null) {
            dismiss();
            mListener.onCancleClick();
        }
    }

}
