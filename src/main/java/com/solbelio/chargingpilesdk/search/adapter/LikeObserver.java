/*
 * Receives the result of an agree request. A "01" return code marks the comment as liked: the icon
 * turns to the agreed state, the count goes up by one and turns blue, and the bean is updated to
 * match. Any other code shows the server message as a toast. Errors are only logged, and the views
 * stay unchanged.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LikeObserver implements Observer<CommonResult> {
    final LikeCallback callback;

    LikeObserver(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(CommonResult commonResult) {
        // Only "01" is treated as success; every other code falls to the toast branch.
        if (commonResult.getRtnCode().equals("01")) {
            // 点赞成功
            callback.likeIcon.setImageResource(R.drawable.evsdk_icon_agreed);
            String agreeNum = callback.bean.getAgree_num();
            // an empty count means nobody has agreed yet
            int count = (StringUtils.isEmpty(agreeNum) ? 0 : Integer.parseInt(agreeNum)) + 1;
            callback.likeCount.setText(String.valueOf(count));
            callback.likeCount.setTextColor(callback.adapter.context.getResources().getColor(R.color.evsdk_color_blue));
            callback.bean.setLike(true);
            // Writing the new state back to the bean keeps it in place when the row is rebound
            // after scrolling.
            callback.bean.setAgree_num(String.valueOf(count));
        } else {
            ToastUtils.showToast(commonResult.getRtnMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // On failure the icon and count keep their earlier state.
        LogUtils.e(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
