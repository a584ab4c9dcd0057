/*
 * Shows the last service date and the service count from CarKipRes events delivered on the default
 * EventBus. The fragment registers when its view is created and unregisters in onDestroy. Each
 * event rewrites the date, the count and the visibility of the count's unit label. Tapping the
 * review link opens ServiceListActivity and passes along whatever count text is on screen. toLoad
 * re-reads the fixed labels from resources so they follow a language change.
 */
package com.neusoft.denza.ui.fragment.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.ui.map.ServiceListActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务 - 服务列表
 */
public class ListFragment extends BaseFragment{
    private TextView recent_service;
    private TextView times_service;
    private TextView times_service_tv;
    private TextView latest_service_tv;
    private TextView service_times_tv;
    private TextView review_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        // Views are assigned before registering, so an event delivered to carKipEvent never finds
        // these fields still null.
        initview(view);

        // The check skips a second registration if the view is recreated while the fragment is
        // still registered, since EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //大小语言切换
        if (AppLanguageUtils.isChinese()) {
            // The font family depends on the app language; it is applied to everything under
            // service_list_layout.
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_list_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.service_list_layout), "tahoma.ttf");
        }

        return view;
    }

    //初始化view
    private void initview(View view) {
        recent_service = (TextView) view.findViewById(R.id.recent_service);
        times_service = (TextView) view.findViewById(R.id.times_service);
        times_service_tv = (TextView) view.findViewById(R.id.times_service_tv);
        latest_service_tv = (TextView) view.findViewById(R.id.latest_service_tv);
        service_times_tv = (TextView) view.findViewById(R.id.service_times_tv);
        review_list = (TextView) view.findViewById(R.id.review_list);

        //进入以往的服务列表
        review_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_list=new Intent();
                intent_list.setClass(getActivity(), ServiceListActivity.class);
                // The extra carries the displayed text, so it is "--" when no count has arrived.
                intent_list.putExtra("LISTSUM",times_service.getText().toString());
                startActivity(intent_list);
            }
        });
    }

    //国际化
    public void toLoad() {
        // When the fragment is detached there is no context to load resources from, so nothing is
        // updated.
        if (getContext() != null) {
            latest_service_tv.setText(getResources().getString(R.string.recently));
            service_times_tv.setText(getResources().getString(R.string.times));
            review_list.setText(getResources().getString(R.string.review_list));
        }
    }


    /**
     * 接收服务频次
     *
     * @param result
     */
    @Subscribe
    public void carKipEvent(CarKipRes result) {

        if (result == null) {
            return;
        }

        // Both values empty, or both null, blanks everything. A mixed pair such as lastDate ""
        // with allTimes null fails this test and drops to the next branch: there the null count is
        // dashed, and formatLastDate("") also yields "--".
        if (("".equals(result.getLastDate()) && "".equals(result.getAllTimes())) ||
                (result.getLastDate() == null && result.getAllTimes() == null)) {
            recent_service.setText("--");
            times_service.setText("--");
            times_service_tv.setVisibility(View.GONE);
        } else {
            // No service count: only the count is dashed and its unit hidden. The date view still
            // shows the last date.
            if ("".equals(result.getAllTimes()) || result.getAllTimes() == null) {
                times_service.setText("--");
                times_service_tv.setVisibility(View.GONE);
                recent_service.setText(formatLastDate(result.getLastDate()));
            } else {
                // Count present but no date: only the date is dashed. The count text and its unit
                // label are still shown.
                if ("".equals(result.getLastDate()) || result.getLastDate() == null) {
                    recent_service.setText("--");
                    times_service_tv.setVisibility(View.VISIBLE);
                    // A count of exactly "1" takes the singular unit string time1; any other count
                    // uses time.
                    times_service_tv.setText("1".equals(result.getAllTimes()) ? R.string.time1 : R.string.time);
                    times_service.setText(result.getAllTimes());
                } else {
                    times_service_tv.setVisibility(View.VISIBLE);
                    //最新一次保养的时间
                    recent_service.setText(formatLastDate(result.getLastDate()));
                    //保养频次
                    String css = result.getAllTimes();
                    // Compared as text, so "01" counts as plural.
                    if ("1".equals(css)) {
                        times_service_tv.setText(R.string.time1);
                    } else {
                        times_service_tv.setText(R.string.time);
                    }
                    times_service.setText(result.getAllTimes());
                }
            }
        }
    }

    /**
     * The last service date, received as yyyyMMdd, shown as yyyy/MM/dd; "--" when it is missing or
     * cannot be parsed.
     */
    private String formatLastDate(String lastDate) {
        // Missing dates are dashed here, so the branches above can pass the raw value without
        // checking it again.
        if (lastDate == null || "".equals(lastDate)) {
            return "--";
        }
        try {
            // Input is read as yyyyMMdd and re-emitted with slashes. Text that SimpleDateFormat
            // cannot parse lands in the catch below and shows "--".
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(lastDate);
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "--";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(ListFragment.this);
    }
}
