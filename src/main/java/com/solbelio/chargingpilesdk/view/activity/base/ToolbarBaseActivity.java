/*
 * Base activity that wraps each subclass layout in a toolbar screen holding a centred title,
 * right-side text and checkbox, a left icon, a search bar, a tab strip and a progress bar.
 * setContentView sets the base layout, inflates the subclass layout into base_content_layout, then
 * binds these views and installs the toolbar as the action bar. The getters and title setters
 * depend on that binding, so before setContentView they return null or do nothing.
 */
package com.solbelio.chargingpilesdk.view.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solbelio.chargingpilesdk.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * activity container with toolbar
 */

public abstract class ToolbarBaseActivity extends BaseActivity {

    TextView centerTitle;

    LinearLayout contentLayout;

    Toolbar toolbar;

    TextView rightText;

    ImageView clearIcon;

    TextView searchText;

    EditText searchEdit;

    TabLayout tabLayout;

    RelativeLayout searchLayout;

    CheckBox rightCheckBox;

    ImageView leftIcon;

    ProgressBar progressBar;

    /**
     * 将布局填充到内容容器中
     *
     * @param layoutId 即将显示在容器内的layout id
     */
    public void inflateContent(int layoutId) {
        // The content is inflated with no parent, so match_parent params are set by hand;
        // removeAllViews makes a repeat call replace the content.
        contentLayout = (LinearLayout) findViewById(R.id.base_content_layout);
        View contentView = getLayoutInflater().inflate(layoutId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        contentLayout.removeAllViews();// 移除容器中的布局
        contentLayout.addView(contentView);
    }

    /**
     * @param state 状态码
     */

    public void showSearchLayout(int state) {
        // Only state 0 has an effect, showing the search bar; nothing here hides it again.
        if (state == 0) {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param state 状态码
     */

    public void showTabLayout(int state) {
        // Only state 0 has an effect, showing the tab strip; nothing here hides it again.
        if (state == 0) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public ImageView getClearIcon() {
        return clearIcon;
    }

    public TextView getSearchText() {
        return searchText;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public CheckBox getRightCheckBox() {
        return rightCheckBox;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public TextView getRightText() {
        return rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Base toolbar页面控件绑定
     */
    public void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        rightText = (TextView) findViewById(R.id.tv_toolbar_right);
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        searchEdit = (EditText) findViewById(R.id.base_toolbar_et_search);
        searchText = (TextView) findViewById(R.id.base_toolbar_tv_search);
        searchLayout = (RelativeLayout) findViewById(R.id.base_toolbar_rl_search);
        //clear icon
        clearIcon = (ImageView) findViewById(R.id.base_toolbar_iv_clear);
        //选项卡
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tablayout);
        //app bar
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.base_appbar);
        //内容布局
        LinearLayout baseContentLayout = (LinearLayout) findViewById(R.id.base_content_layout);
        //整体coordinate 布局
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.base_coordinator);
        //right checkBox
        rightCheckBox = (CheckBox) findViewById(R.id.cb_toolbar_right);
        //left icon
        leftIcon = (ImageView) findViewById(R.id.iv_toolbar_left);
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.pb_webview_bar);
        // The empty title keeps the toolbar's own title blank; visible titles go through
        // setCenterTitle into a separate TextView.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //创建Back 点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors BaseActivity's back-key handling: a listener set through
                // setOnKeyListener replaces finish().
                if (null != mOnKeyClickListener) {
                    mOnKeyClickListener.onKeyClick();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout comes first so base_content_layout exists for inflateContent; bindViews
        // then finds the toolbar views in the same layout.
        super.setContentView(R.layout.evchargesdk_activity_base_toolbar);
        inflateContent(layoutResID);
        bindViews();
    }

    /**
     * 设置中间标题
     *
     * @param title title
     */
    public void setCenterTitle(String title) {
        // The view is null until setContentView has bound the views, so an earlier call is
        // ignored.
        if (centerTitle != null) {
            centerTitle.setText(title);
        }

    }

    /**
     * 设置toolbar上右侧的文本内容
     *
     * @param rightText toolbar上右侧的文本内容
     */
    public void setRightText(String rightText) {
        // Same guard: a call made before bindViews has run is ignored.
        if (this.rightText != null) {
            this.rightText.setText(rightText);
        }
    }
}
