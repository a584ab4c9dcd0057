/*
 * Shows two comment lists, replies to the user and comments the user sent, as two pages of a
 * ViewPager with a matching two-tab TabLayout above it. initView finds and styles the tabs and
 * adds them in page order, and initEvent wires the two widgets to each other. obtainData builds
 * both fragments once and serves them through a fixed two-page adapter. Selecting a tab moves the
 * pager, and swiping the pager selects the tab at the same index.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.view.fragment.MySendFragment;
import com.solbelio.chargingpilesdk.view.fragment.ReplyToMeFragment;
import com.google.android.material.tabs.TabLayout;

//点评管理
public class MyCommentActivity extends ToolbarBaseActivity
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Assigned only in initView; initEvent and the listener callbacks use these fields, so
     * initView has to run before them.
     */
    TabLayout tabLayout2;
    ViewPager vp;

    /**
     * Created once in obtainData and handed back on every getItem call, so each page keeps the
     * same fragment instance.
     */
    private ReplyToMeFragment replyFragment;
    private MySendFragment sentFragment;

    @Override
    protected void initEvent() {
        vp.setOnPageChangeListener(this);
        // The activity implements OnTabSelectedListener, which this cast passes as the base
        // listener type that the setter takes.
        tabLayout2.setOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) this);
    }

    @Override
    protected void initView() {
        setCenterTitle(getString(R.string.evsdk_my_comment));
        tabLayout2 = (TabLayout) findViewById(R.id.evsdk_tablayout);
        vp = (ViewPager) findViewById(R.id.evsdk_vp);
        tabLayout2.setTabMode(TabLayout.MODE_FIXED);
        tabLayout2.setTabTextColors(getResourceColor(R.color.evsdk_color_62), getResourceColor(R.color.evsdk_color_blue));
        tabLayout2.setSelectedTabIndicatorColor(getResourceColor(R.color.evsdk_color_blue));
        // Tab order must match the adapter: tab 0 is page 0 (replyFragment) and tab 1 is page 1
        // (sentFragment).
        tabLayout2.addTab(tabLayout2.newTab().setText("回复我的"));
        tabLayout2.addTab(tabLayout2.newTab().setText("我发出的"));

        // Child 0 of a TabLayout is the strip that holds the tab views, so the divider settings
        // draw a line between the two tabs, inset 10dp at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout2.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.evsdk_tablayout_center_line));
        linearLayout.setDividerPadding(SizeUtils.dp2px(10));

        changeTabsFont(tabLayout2);
    }

    @Override
    protected void obtainData() {
        replyFragment = new ReplyToMeFragment();
        sentFragment = new MySendFragment();
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Index 0 gives the reply list and index 1 the sent list; any other index falls
                // through to null.
                switch (i) {
                    case 0:
                        return replyFragment;
                    case 1:
                        return sentFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of tabs added in initView, or a tab could point at
                // a missing page.
                return 2;
            }
        });

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes between pages.
        tabLayout2.getTabAt(position).select();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions are used directly as page indexes, which works only while both lists are
        // in the same order.
        vp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
