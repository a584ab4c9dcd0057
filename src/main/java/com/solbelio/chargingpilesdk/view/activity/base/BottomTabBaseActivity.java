/*
 * Base activity that wraps each subclass layout in a shared screen with a content container, a
 * bottom bar of three tabs (map, scan, user) and a pop-up window layout. setContentView sets the
 * base layout, inflates the subclass layout into the container and then binds the bar views.
 * Because of that order, the tab and window accessors return null until setContentView has run.
 * The back key first closes an open window; otherwise it clears caches and finishes every activity
 * in the stack.
 */
package com.solbelio.chargingpilesdk.view.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.GlideCacheUtil;

/**
 * activity container base
 */

public abstract class BottomTabBaseActivity extends BaseActivity {
    private LinearLayout containerLayout;
    RelativeLayout mapTab;
    RelativeLayout scanTab;
    RelativeLayout userTab;
    TextView mapTabText;
    TextView msgText;
    TextView scanTabText;
    TextView userTabText;
    ImageView mapTabIcon;
    ImageView scanTabIcon;
    ImageView userTabIcon;
    LinearLayout windowLayout;
    /**
     * Inflates the given layout into the container
     *
     * @param layoutId the layout id set to the container
     */
    public void inflateContent(int layoutId) {
        // The content is inflated with no parent, so match_parent params are set by hand;
        // removeAllViews makes a second call replace the content rather than add to it.
        containerLayout = (LinearLayout) findViewById(R.id.evsdk_ll_container);
        View contentView = getLayoutInflater().inflate(layoutId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        containerLayout.removeAllViews();
        containerLayout.addView(contentView);
    }

    /**
     * Indicator 1, 2 and 3 mark the map, scan and user tab as selected, and any other value does
     * nothing. Only the selected icon and blue text are applied and the other tabs are not reset,
     * so a tab selected earlier stays highlighted.
     */
    public void selectTab(int indicator) {
        switch (indicator) {
            case 1:
                mapTabIcon.setImageResource(R.drawable.evsdk_icon_tab_map_selected);
                mapTabText.setTextColor(getResourceColor(R.color.evsdk_color_blue));
                break;
            case 2:
                scanTabIcon.setImageResource(R.drawable.evsdk_icon_tab_scan_selected);
                scanTabText.setTextColor(getResourceColor(R.color.evsdk_color_blue));
                break;
            case 3:
                userTabIcon.setImageResource(R.drawable.evsdk_icon_tab_user_selected);
                userTabText.setTextColor(getResourceColor(R.color.evsdk_color_blue));
                break;
            default:
                break;
        }
    }

    public void toggleWindow(int state) {
        Animation mAnimation;
        // State 0 shows the window with the in animation; any other value hides it with the out
        // animation.
        if (state == 0) {
            mAnimation = AnimationUtils.loadAnimation(BottomTabBaseActivity.this, R.anim.in);
        } else {
            mAnimation = AnimationUtils.loadAnimation(BottomTabBaseActivity.this, R.anim.out);
        }
        // The fixed 500 ms replaces any duration in the animation resource; visibility is changed
        // right after the animation starts.
        mAnimation.setDuration(500);
        getWindowLayout().startAnimation(mAnimation);
        if (state == 0) {
            getWindowLayout().setVisibility(View.VISIBLE);
        } else {
            getWindowLayout().setVisibility(View.GONE);
        }
    }

    public LinearLayout getWindowLayout() {
        return windowLayout;
    }

    public TextView getMsgText() {
        return msgText;
    }

    public RelativeLayout getMapTab() {
        return mapTab;
    }

    public RelativeLayout getScanTab() {
        return scanTab;
    }

    public RelativeLayout getUserTab() {
        return userTab;
    }

    /**
     * 底部的菜单栏控件绑定
     */
    public void bindViews() {
        msgText = (TextView) findViewById(R.id.evsdk_tv_msg);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.evsdk_ll_bottom);
        mapTab = (RelativeLayout) findViewById(R.id.evsdk_rl_map_tab);
        scanTab = (RelativeLayout) findViewById(R.id.evsdk_rl_scan_tab);
        userTab = (RelativeLayout) findViewById(R.id.evsdk_rl_user_tab);
        mapTabText = (TextView) findViewById(R.id.evsdk_tv_map_tab);
        scanTabText = (TextView) findViewById(R.id.evsdk_tv_scan_tab);
        userTabText = (TextView) findViewById(R.id.evsdk_tv_user_tab);
        mapTabIcon = (ImageView) findViewById(R.id.evsdk_iv_map_tab);
        scanTabIcon = (ImageView) findViewById(R.id.evsdk_iv_scan_tab);
        userTabIcon = (ImageView) findViewById(R.id.evsdk_iv_user_tab);
        windowLayout = (LinearLayout) findViewById(R.id.evsdk_ll_window);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理返回键
     *
     * @param keyCode key
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the window open, back only closes it and posts an event_marker BaseEvent,
            // without finishing anything.
            if (getWindowLayout().getVisibility() == View.VISIBLE) {
                toggleWindow(1);
                EventBusUtil.post(new BaseEvent("event_marker"));
            } else {
                // Otherwise back leaves the whole flow: it clears the Glide cache and the
                // operator_list disk cache entry, finishes every stacked activity, then finishes
                // this one.
                GlideCacheUtil.getInstance().clearCache(this);
                CacheDiskUtils.getInstance().remove("operator_list");
                getActivityStackManager().finishAll();
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The given layout does not become the window content: the base layout is set first so
     * evsdk_ll_container exists for inflateContent, then bindViews finds the bar views in it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.evsdk_activity_base_bottom);
        inflateContent(layoutResID);
        bindViews();
    }
}
