/*
 * Shows the days and the mileage remaining until the next service, taken from CarKipRes events on
 * the default EventBus. The fragment subscribes in onViewCreated and unsubscribes in onDestroy.
 * Two buttons open the dealer-selection screen and the booking-record screen. Font and button text
 * size depend on the app language, and toLoad reapplies the labels after a language change. A
 * static helper inserts thousands separators into the integer part of a numeric string.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.ui.fragment.NewBaseFragment;
import com.neusoft.denza.ui.map.BookServiceRecordListActivity;
import com.neusoft.denza.ui.map.DealerServiceActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务 - 服务提醒
 */
public class RemindFragment extends NewBaseFragment {

    private TextView mileage;
    private TextView day;
    private TextView mileage_tv;
    private TextView day_service_tv;
    private TextView reservation;
    private TextView reservation_record;
    private TextView next_service_milage_tv;
    private TextView next_service_days_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflation happens here; view lookup, bus registration and styling wait for
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_tab_remind, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard avoids registering twice if the view is recreated before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before the styling below, which uses the reservation fields it assigns.
        initView(view);
        // Chinese gets the x32 button text size, other languages x30; both are read as pixels from
        // dimension resources.
        if (AppLanguageUtils.isChinese()) {
            reservation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x32));
            reservation_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x32));
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_remind_layout), "Roboto-Regular.ttf");
        } else {
            reservation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
            reservation_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_remind_layout), "tahoma.ttf");
        }
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mileage = (TextView) view.findViewById(R.id.mileage_service);
        day = (TextView) view.findViewById(R.id.day_service);
        mileage_tv = (TextView) view.findViewById(R.id.mileage_tv);
        day_service_tv = (TextView) view.findViewById(R.id.day_service_tv);
        reservation = (TextView) view.findViewById(R.id.reservation);
        reservation_record = (TextView) view.findViewById(R.id.reservation_record);
        next_service_milage_tv = (TextView) view.findViewById(R.id.next_service_milage_tv);
        next_service_days_tv = (TextView) view.findViewById(R.id.next_service_days_tv);
        reservation.setOnClickListener((v) -> {
            //经销商选择页面
            Intent intent = new Intent(getActivity(), DealerServiceActivity.class);
            startActivity(intent);
        });
        reservation_record.setOnClickListener((v) -> {
            //预约记录页面
            Intent intent = new Intent(getActivity(), BookServiceRecordListActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 国际化
     */
    public void toLoad() {
        // When detached there is no context for resources, so the update is skipped.
        if (getContext() != null) {
            if (AppLanguageUtils.isChinese()) {
                reservation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
                reservation_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
            } else {
                reservation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
                reservation_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
            }
            // Labels are re-read from resources so they match the current locale.
            reservation.setText(getResources().getString(R.string.reservation));
            reservation_record.setText(getResources().getString(R.string.reservation_record));
            next_service_milage_tv.setText(getResources().getString(R.string.mileage));
            next_service_days_tv.setText(getResources().getString(R.string.days));
            day_service_tv.setText(getResources().getString(R.string.day));
        }
    }

    /**
     * 接收通知传递数据
     *
     * @param result
     */
    @Subscribe
    public void carKipEvent(CarKipRes result) {
        if (result == null) {
            return;
        }
        //预计保养天数
        if (TextUtils.isEmpty(result.getDays())) {
            day.setText("--");
            day_service_tv.setVisibility(View.GONE);
        } else {
            // The server string is shown as-is, without displayWithComma.
            day.setText(result.getDays());
            day_service_tv.setVisibility(View.VISIBLE);
        }
        //预计保养里程
        if (TextUtils.isEmpty(result.getMileage())) {
            mileage.setText("--");
            mileage_tv.setVisibility(View.GONE);
        } else {
            // Mileage follows the same rule as days, independently, so one value can be dashed
            // while the other shows.
            mileage.setText(result.getMileage());
            mileage_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param text 需要处理的字符串
     * @return 返回千分位后的字符串
     */
    public static String displayWithComma(String text) {
        // 首先判断是否有小数点,如果有,就截取小数点前面的数
        String temp = "";
        // Anything after the first point is dropped, not rounded. The integer part must be
        // non-empty: for "" or ".5" the group count is 0 and the final substring gets a negative
        // start and throws.
        if (text.contains(".")) {
            temp = text.substring(0, text.indexOf("."));
        } else {
            temp = text;
        }
        // 将整数部分逆序
        StringBuffer sbf = new StringBuffer(temp).reverse();
        // This is the number of three-character groups, rounded up. For "1234567" the reversed
        // text "7654321" has 7 characters, giving 3 groups.
        int length = sbf.length() % 3 == 0 ? sbf.length() / 3 : (sbf.length() / 3 + 1);
        temp = "";
        // Every group except the last is full; for the example this appends "765," and then
        // "432,".
        for (int i = 0; i < length - 1; i++) {
            temp += sbf.substring(i * 3, i * 3 + 3);
            temp += ",";
        }
        // The loop runs once and takes the 1 to 3 leftover characters ("1" in the example).
        // Reversing "765,432,1" gives "1,234,567".
        for (int i = length - 1; i < length; i++) {
            temp += sbf.substring(i * 3, sbf.length());
        }
        return new StringBuffer(temp).reverse().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(RemindFragment.this);
    }
}
