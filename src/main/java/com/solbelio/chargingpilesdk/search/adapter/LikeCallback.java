/*
 * Holds everything a like needs while a sid is being obtained: the adapter, the API, the comment
 * and the row's icon and count views. Once the sid and token arrive, it sends the agree request
 * for the comment id and hands the reply to a LikeObserver.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ZhanApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class LikeCallback implements SidManager.SidCallback {
    /**
     * Read by LikeObserver to reach the adapter's context for colour resources.
     */
    final CommentAdapter adapter;
    final ZhanApi zhanApi;
    final CommentBean bean;
    final ImageView likeIcon;
    final TextView likeCount;

    LikeCallback(CommentAdapter adapter, ZhanApi zhanApi, CommentBean bean, ImageView likeIcon, TextView likeCount) {
        this.adapter = adapter;
        this.zhanApi = zhanApi;
        this.bean = bean;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onSidResult(SidAndTokenResult data) {
        // The request runs on the io scheduler and is observed on the Android main thread, which
        // lets LikeObserver change views directly.
        zhanApi.addAgree(data.getRspBody().getSid(), data.getRspBody().getToken(), bean.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LikeObserver(this));
    }
}
