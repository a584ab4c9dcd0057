package com.neusoft.denza.chargingpile;

import android.widget.FrameLayout;

import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.table.zhan_list;
import com.solbelio.chargingpilesdk.mvp.view.ScreenFilterView;
import com.solbelio.chargingpilesdk.mvp.view.UserZhanView;
import com.solbelio.chargingpilesdk.mvp.view.ZhanCollectView;
import com.solbelio.chargingpilesdk.view.activity.base.BaseActivity;

import java.util.List;

/**
 * A bare page of the charging-station module (its BaseActivity) that hosts the presenters under
 * test in place of the module's screens, which come later; it keeps what the presenters show.
 */
public class StationsHost extends BaseActivity implements UserZhanView, ScreenFilterView, ZhanCollectView {
    List<zhan_list> stations;
    Zhan detail;
    List<ScreenOperatorBean> operators;
    List<ZhanCollectionBean> collections;
    /** The collection id that CollectionPresenter.loadFirstId hands over (under its odd name). */
    String collectionId;
    boolean uncollected;
    /** The server refused the cancel. */
    boolean refused;

    @Override
    protected void setContentLayout() {
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void showAccountInfo(UserAccountInfoBean data) {
    }

    @Override
    public void showUserZhans(List<zhan_list> list) {
        stations = list;
    }

    @Override
    public void showZhanDetail(Zhan bean) {
        detail = bean;
    }

    @Override
    public void showScreenOperators(List<ScreenOperatorBean> result) {
        operators = result;
    }

    @Override
    public void showCollectedZhans(List<ZhanCollectionBean> zhanList) {
        collections = zhanList;
    }

    @Override
    public void showCollectLoading() {
    }

    @Override
    public void hideCollectLoading() {
        uncollected = true;
    }

    @Override
    public void showCollectError(String id) {
        collectionId = id;
    }

    @Override
    public void showCollectEmpty() {
        refused = true;
    }
}
