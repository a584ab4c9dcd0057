/*
 * Station detail screen with two tabs, details and comments, backed by a two-page ViewPager that
 * holds ZhanInfoFragment and ZhanCommentFragment for the zhan_id extra. Tab taps move the pager,
 * page swipes select the tab, and both post event_f_comment. A favourite checkbox in the toolbar
 * is shown and wired only after CollectionPresenter returns the user's collections. Checking the
 * box adds the station and unchecking cancels it by collectionId, each after SidManager supplies a
 * sid and token.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.mvp.view.ZhanCollectView;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.CollectionPresenter;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;
import com.solbelio.chargingpilesdk.view.fragment.ZhanCommentFragment;
import com.solbelio.chargingpilesdk.view.fragment.ZhanInfoFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ZhanDetailsActivity extends ToolbarBaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, ZhanCollectView {
    ViewPager viewPager;
    /**
     * Id of this station's collection record. It is set from the loaded list when the station is
     * already collected, or by showCollectError after an add, and is used when the box is
     * unchecked.
     */
    private String collectionId;
    private String zhanId;

    private ZhanInfoFragment detailFragment;
    private ZhanCommentFragment commentFragment;
    private CollectionPresenter collectPresenter;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initEvent() {
        viewPager.setOnPageChangeListener(this);
        getTabLayout().setOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) this);
    }

    @Override
    protected void initView() {
        showTabLayout(View.VISIBLE);

        getRightText().setVisibility(View.GONE);
        //设置为固定模式
        getTabLayout().setTabMode(TabLayout.MODE_FIXED);
        getTabLayout().setTabTextColors(getResourceColor(R.color.evsdk_color_62), getResourceColor(R.color.evsdk_color_blue));
        getTabLayout().setSelectedTabIndicatorColor(getResourceColor(R.color.evsdk_color_blue));
        getTabLayout().addTab(getTabLayout().newTab().setText("详情"));
        getTabLayout().addTab(getTabLayout().newTab().setText("评论"));

        // viewPager is bound here and is used by initEvent and obtainData, so this method must run
        // before them.
        viewPager = findViewById(R.id.evsdk_vp);

        changeTabsFont(getTabLayout());
    }

    @Override
    public void hideCollectLoading() {

        // Only shows the cancel-collection toast; collectionId keeps its old value.
        ToastUtils.showToast( R.string.evsdk_cancel_collection);
    }

    @Override
    public void showCollectError(String collectId) {
        // Keeps the received id so that a later uncheck can cancel this collection.
        collectionId = collectId;

        ToastUtils.showToast( R.string.evsdk_add_collection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 101 is handled. It counts as granted when the first result is
        // PERMISSION_GRANTED; an empty result array counts as denied.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("Yes");

                    ToastUtils.showToast("权限开启成功");
                } else {

                    LogUtils.e("No");
                }
                return;
        }
    }

    private void initCollectListener() {
        //初始化下收藏监听器
        getRightCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so checked means add and
                // unchecked means cancel.
                if (getRightCheckBox().isChecked()) {
                    SidManager.obtainSid(ZhanDetailsActivity.this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult result) {
                            collectPresenter.loadFirstId(result.getRspBody().getSid(), result.getRspBody().getToken(), zhanId);
                        }
                    });
                } else {
                    SidManager.obtainSid(ZhanDetailsActivity.this, new SidManager.SidCallback() {
                        @Override
                        public void onSidResult(SidAndTokenResult result) {
                            collectPresenter.updateState(result.getRspBody().getSid(), result.getRspBody().getToken(), collectionId);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void obtainData() {
        EventBusUtil.register(this);

        collectPresenter = new CollectionPresenter(this);

        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                collectPresenter.loadCollections(result.getRspBody().getSid());
            }
        });

        zhanId = getIntent().getStringExtra("zhan_id");
        detailFragment = ZhanInfoFragment.newInstance(zhanId);
        commentFragment = ZhanCommentFragment.newInstance(zhanId);

        // getCount returns 2, matching the two tabs added in initView; pages 0 and 1 return the
        // fragments created just above.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return detailFragment;

                    case 1:
                        return commentFragment;

                    default:

                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // The comment page's init event is posted 500 ms later on a Handler tied to the calling
        // thread's looper, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //通知评论页面初始化数据
                EventBusUtil.post(new BaseEvent("event_init_zhan_comment"));
            }
        }, 500);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_zhan_details);
    }

    @Override
    public void showCollectedZhans(List<ZhanCollectionBean> collections) {

        // The checkbox stays hidden until this method first runs, and its click listener is
        // installed at the end, so the box cannot be used before the collection state is known. A
        // later call replaces the listener.
        getRightCheckBox().setVisibility(View.VISIBLE);

        boolean isCollected = false;
        // The first entry whose zhan_id equals zhanId wins. With entries for stations A and B and
        // zhanId B, collectionId becomes B's record id and the box is checked. With no match or an
        // empty list, the box is unchecked.
        if (collections.size() > 0) {
            for (int i = 0, len = collections.size(); i < len; i++) {
                if (collections.get(i).getZhan_id().equals(zhanId)) {
                    //已收藏
                    collectionId = collections.get(i).getId();

                    LogUtils.e("已收藏");
                    isCollected = true;

                    getRightCheckBox().setChecked(true);
                    break;
                }
            }
        }

        if (!isCollected) {
            LogUtils.e("没有收藏");
            getRightCheckBox().setChecked(false);
        }

        //初始化右边收藏按钮监听器
        initCollectListener();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step with swipes. Selecting a tab that is already selected does
        // not call onTabSelected again, so the pager and the tabs do not loop.
        getTabLayout().getTabAt(position).select();

        if (position == 0) {
            EventBusUtil.post(new BaseEvent("event_f_comment"));
        } else {
            EventBusUtil.post(new BaseEvent("event_f_comment"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in obtainData. collectPresenter is null if obtainData
        // never ran.
        EventBusUtil.unregister(this);

        if (collectPresenter != null) {
            collectPresenter.detachView();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tab's index: 0 is details, 1 is comments.
        viewPager.setCurrentItem(tab.getPosition());

        EventBusUtil.post(new BaseEvent("event_f_comment"));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void receiveEvent(final BaseEvent baseEvent) {
        String type = baseEvent.getType();

        switch (type) {
            case "event_skip_comment":
                // Switches to the comments page; onPageSelected then selects the matching tab.
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void showCollectEmpty() {

        LogUtils.e("cancel--fail");
    }

    @Override
    public void showCollectLoading() {
        LogUtils.e("add--fail");
    }
}
