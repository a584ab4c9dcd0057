/*
 * Collects a station for a user and loads the user's station collections for a ZhanCollectionView,
 * both through WalletRepository with the view's life subject. Both paths treat code "01" as
 * success and send other codes to a fallback view method.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.mvp.view.ZhanCollectionView;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ZhanCollectionPresenter extends BasePresenter<ZhanCollectionView> {
    private WalletRepository zhanModel;

    public ZhanCollectionPresenter(ZhanCollectionView view) {
        super(view);
        zhanModel = WalletRepository.getInstance();
    }

    /**
     * Collecting goes through the repository's updatePayStatus, with userId, token and zhanId in
     * that order. collectionCount is not sent; it is passed back to setCollectionCount on code
     * "01", so the caller computes the new count. Other codes call showEmptyView, and errors are
     * only logged.
     */
    public void collectZhan(String userId, String zhanId, String token, int collectionCount){
        if (view != null){
            zhanModel.updatePayStatus(userId, token, zhanId, new Observer<CommonResult>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonResult value) {

                    if("01".equals(value.getRtnCode())) {
                        view.setCollectionCount(collectionCount);
                    }else{
                        view.showEmptyView();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            },view.getLifeSubject());
        }
    }

    /**
     * Code "01" shows the list, other codes show the server message, and failures are ignored.
     */
    public void loadZhanCollections(String userId){
        if (view != null){
            zhanModel.getZhanCollections(userId, new HttpResultObserver<List<ZhanCollectionBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<ZhanCollectionBean> data) {

                    if("01".equals(rspCode)) {
                        view.showCollections(data);
                    }else{
                        view.showMessage(rspMsg);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            },view.getLifeSubject());
        }
    }
}
