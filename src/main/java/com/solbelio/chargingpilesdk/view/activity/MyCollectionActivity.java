/*
 * Shows the user's saved stations. Each resume gets a sid and asks ZhanCollectionPresenter for the
 * list, which arrives in showCollections or, with a message text, in showMessage. Item clicks and
 * long presses arrive as CollectionEvent over the event bus. A click opens station details. A long
 * press asks for confirmation and sends the removal, after which setCollectionCount reloads the
 * whole list.
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.search.adapter.CollectionAdapter;
import com.solbelio.chargingpilesdk.mvp.view.ZhanCollectionView;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CollectionEvent;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.presenter.ZhanCollectionPresenter;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏页
 */
public class MyCollectionActivity extends ToolbarBaseActivity implements ZhanCollectionView {
    private CollectionAdapter collectionAdapter;
    RecyclerView collectionRv;
    TextView emptyTv;
    private ZhanCollectionPresenter collectionPresenter;

    /**
     * 显示空状态
     */
    @Override
    public void showEmptyView() {

    }

    /**
     * 显示提示信息
     */
    @Override
    public void showMessage(String msg) {
        // Closes the loading dialog opened in initView and replaces the list with the message
        // text.
        dismissLoadingDialog();
        collectionRv.setVisibility(View.GONE);
        emptyTv.setText(msg);
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        setCenterTitle(getResourceString(R.string.evsdk_my_collection));
        collectionRv = (RecyclerView) findViewById(R.id.evsdk_rv_collection);
        emptyTv = (TextView) findViewById(R.id.evsdk_tv_empty);
        // The loading dialog stays up until showCollections or showMessage dismisses it.
        showLoadingDialog(getString(R.string.evsdk_loading));
    }

    /**
     * 显示收藏界面
     */
    @Override
    public void showCollections(List<ZhanCollectionBean> zhanCollectionBeans) {
        dismissLoadingDialog();
        // A new adapter is built on every load, replacing whatever list was shown before.
        collectionAdapter = new CollectionAdapter(this, zhanCollectionBeans);
        collectionRv.setLayoutManager(new LinearLayoutManager(this));
        collectionRv.setHasFixedSize(true);
        collectionRv.setAdapter(collectionAdapter);
        collectionRv.setVisibility(View.VISIBLE);
        emptyTv.setVisibility(View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void obtainData() {
        // Only creates the presenter; loading starts in onResume once a sid is available.
        collectionPresenter = new ZhanCollectionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectionPresenter != null) {
            collectionPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                // The list query takes only the sid, not the token.
                collectionPresenter.loadZhanCollections(result.getRspBody().getSid());
            }
        });
    }

    @Subscribe
    public void receiveEvent(CollectionEvent collectionEvent) {
        ZhanCollectionBean zhanCollectionBean = collectionEvent.getZhanCollectionBean();
        String type = collectionEvent.getType();
        // Type strings must match those posted with the event, and other types are ignored. A
        // click passes the station's zhan id under "zhan_id"; a long press also passes the row
        // position to the dialog.
        switch (type) {
            case "event_collection_onclick":
                Intent intent = new Intent(MyCollectionActivity.this, ZhanDetailsActivity.class);
                intent.putExtra("zhan_id", zhanCollectionBean.getZhan_id());
                startActivity(intent);
                break;
            case "event_collection_longclick":
                showDeleteDialog(zhanCollectionBean, collectionEvent.getPosition());
                break;
            default:
                break;
        }
    }

    /**
     * 删除收藏
     */
    @Override
    public void setCollectionCount(int collectCount) {
        // Reloads the full list with a fresh sid instead of removing one row, so the shown rows
        // and positions follow the server's list.
        ToastUtils.showToast(R.string.evsdk_cancel_collection);
        SidManager.obtainSid(this, new SidManager.SidCallback() {
            @Override
            public void onSidResult(SidAndTokenResult result) {
                collectionPresenter.loadZhanCollections(result.getRspBody().getSid());
            }
        });
    }

    private void showDeleteDialog(final ZhanCollectionBean zhanCollectionBean, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCollectionActivity.this);
        builder.setTitle(R.string.evsdk_delete_collection_title);
        builder.setMessage(R.string.evsdk_delete_collection_msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.evsdk_sure_delete_collection, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SidManager.obtainSid(MyCollectionActivity.this, new SidManager.SidCallback() {
                    @Override
                    public void onSidResult(SidAndTokenResult result) {
                        // Sends the record id and row position, with sid and token, to
                        // collectZhan; this method changes nothing in the shown list itself.
                        collectionPresenter.collectZhan(result.getRspBody().getSid(), result.getRspBody().getToken(),
                                zhanCollectionBean.getId(), position);
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.evsdk_cancel, null);
        builder.create().show();
    }
}
