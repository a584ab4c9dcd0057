/*
 * Hosts two pages in a ViewPager, a trip log list and a charging log list, with two tab labels
 * whose colour follows the selected page. Trip data arrives in the LOGBOOK_DATA extra and goes to
 * the trip page, and initMapList lets callers push newer data to it. The trip page reports the
 * user's choice back through checkAllLine (a day) or checkSingleLine (a trip id). Each sets
 * RESULT_OK with RETURN_DATE or RETURN_ID and closes the activity.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.FragmentAdapter;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends BaseActivity {
	private HeaderLayout header;

	private TextView  tv_record, tv_charge;
	/**
	 * The order of this list defines page indices: 0 is the trip page and 1 the charge page. This
	 * matches the MyOnClickListener indices and the setTextColor cases.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private RecordListPageFragment mRecordListPageFragment;
    private RecordListChargeFragment mRecordListChargeFragment;
    public static final String LOGBOOK_DATA= "com.neusoft.denza.ui.map.RecordListActivity.logbook_data";
    public static final String RETURN_DATE = "com.neusoft.denza.ui.map.RecordListActivity.return_date";
    public static final String RETURN_ID = "com.neusoft.denza.ui.map.RecordListActivity.return_id";
    /**
     * Holds the last trip data. initFragment replaces it with the intent extra, which may be null.
     */
    private LogbookRes resBack = new LogbookRes();
    private ViewPager mPageVp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLanguageUtils.updateLanguage();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_record_list);
		if (AppLanguageUtils.isChinese()) {
			FontHelper.applyFont(this, findViewById(R.id.record_list_layout),
					"Roboto-Regular.ttf");
		} else {
			FontHelper.applyFont(this, findViewById(R.id.record_list_layout),
					"tahoma.ttf");
		}
		initview();
        initFragment();
	}
	

	private void initview() {
		initTitle();
        tv_record = (TextView)findViewById(R.id.tv_record);
        tv_charge =  (TextView)findViewById(R.id.tv_charge);
		// The label indices must match the page order in mFragmentList.
		tv_record.setOnClickListener(new MyOnClickListener(0));
        tv_charge.setOnClickListener(new MyOnClickListener(1));
		mPageVp = (ViewPager)findViewById(R.id.id_page_vp);
	}

	private void initTitle() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.setMiddleText(R.string.record_title);
		header.DisplayBtnLeft();
		header.setOnLeftBtnClickListener(new HeaderLayout.OnLeftBtnClickLisener() {
			@Override
			public void OnClick() {
				RecordListActivity.this.finish();
			}
		});
	}
	/**
	 * Stores the data and forwards it only once the trip page exists. Tool.isEmpty serves here as
	 * the null check.
	 */
	public void initMapList(LogbookRes res) {
		resBack = res;
        if (!Tool.isEmpty(mRecordListPageFragment)) {
            mRecordListPageFragment.initMapList(res);
        }
	}
	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// If the extra is missing, resBack is null, and the trip page then clears its list and
		// shows the not_record toast.
		resBack = (LogbookRes)getIntent().getSerializableExtra(LOGBOOK_DATA);
		mFragmentList = new ArrayList<Fragment>();
        mRecordListPageFragment = new RecordListPageFragment();
        mRecordListChargeFragment = new RecordListChargeFragment();
        // After recreation the pager shows the restored instances, so those receive the data.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordListPageFragment) {
                mRecordListPageFragment = (RecordListPageFragment) fragment;
            } else if (fragment instanceof RecordListChargeFragment) {
                mRecordListChargeFragment = (RecordListChargeFragment) fragment;
            }
        }
        // The data is handed over before the fragment's view exists. The fragment keeps it in its
        // own list, which its adapter picks up when the view is created.
        mRecordListPageFragment.initMapList(resBack);
		mFragmentList.add(mRecordListPageFragment);
		mFragmentList.add(mRecordListChargeFragment);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPageVp.setAdapter(adapter);
		// No setTextColor call happens here, so the initial label colours come from the layout.
		mPageVp.setCurrentItem(0);
		mPageVp.addOnPageChangeListener(mOnPageChangeListener);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the label colours in step with swipes, not only with taps.
			setTextColor(position);
		}
	};

	/**
	 * Both labels are reset to the hint colour and then only the selected one is highlighted. Any
	 * position other than 0 or 1 leaves both in the hint colour.
	 */
	private void setTextColor(int position) {
		tv_record.setTextColor(ContextCompat.getColor(this, R.color.hintcolor));
        tv_charge.setTextColor(ContextCompat.getColor(this, R.color.hintcolor));
		switch (position) {
			case 0:
				tv_record.setTextColor(ContextCompat.getColor(this, R.color.text_color));
				break;
            case 1:
                tv_charge.setTextColor(ContextCompat.getColor(this, R.color.text_color));
                break;
		}
	}
	/**
	 * Each instance is bound to a fixed page index.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem fires onPageSelected only when the page changes. The direct
			// setTextColor call also covers a tap on the page already shown.
			mPageVp.setCurrentItem(index);
			setTextColor(index);

		}
	}
    /**
     * Returns the date string from the adapter's check-all callback to the caller and closes the
     * list.
     */
    public void checkAllLine(String date) {
        Intent intent  = new Intent();
        intent.putExtra(RETURN_DATE, date);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the chosen trip's log id to the caller and closes the list.
     */
    public void checkSingleLine(String id) {
        Intent intent  = new Intent();
        intent.putExtra(RETURN_ID, id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
