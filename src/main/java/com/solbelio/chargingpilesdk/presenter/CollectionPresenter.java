/*
 * Fetches collection-related data through the shared WalletRepository singleton and forwards each
 * response to a ZhanCollectView. Each public method first checks that the view is present. It then
 * starts one repository call with an anonymous callback and passes view.getLifeSubject() along
 * with it, and that callback calls back into the same view. Failures are only logged, except in
 * loadCollections, whose failure handler does nothing.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.mvp.view.ZhanCollectView;
import com.solbelio.chargingpilesdk.model.entity.bean.IdBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class  CollectionPresenter extends BasePresenter <ZhanCollectView>{

    /**
     * Obtained once in the constructor; all three methods issue their requests through this one
     * repository.
     */
    private WalletRepository accountModel;

    public CollectionPresenter(ZhanCollectView view) {
        super(view);
        this.accountModel = WalletRepository.getInstance();
    }


    public void loadFirstId(String sid, String token, String zhanId){
        if (view != null){
            // The repository takes the arguments as sid, zhanId, token, which is not the order
            // this method receives them.
            accountModel.getPayIds(sid, zhanId, token, new HttpResultObserver<List<IdBean>>() {
                @Override
                public void onSuccess(String code, String message, List<IdBean> extendData) {
                    // With code "01" and a non-empty list, only the first IdBean's id reaches the
                    // view. Code "01" with an empty list updates nothing, and any other code calls
                    // showCollectLoading.
                    if ("01".equals(code)){
                        if (extendData.size() > 0) {
                            view.showCollectError(extendData.get(0).getId());
                        }
                    }else{
                        view.showCollectLoading();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e(msg);
                }
            }, view.getLifeSubject());
        }
    }

    public void updateState(String sid, String token, String id){
        if (view != null){
            // Unlike the other calls, this one uses a plain Observer, so the whole CommonResult
            // arrives in onNext and its return code is read here.
            accountModel.updatePayStatus(sid, id, token, new Observer<CommonResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonResult commonResult) {
                    if ("01".equals(commonResult.getRtnCode())){
                        view.hideCollectLoading();
                    }else {
                        view.showCollectEmpty();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            }, view.getLifeSubject());
        }
    }

    public void loadCollections(String token){
        if (view != null){
            accountModel.getZhanCollections(token, new HttpResultObserver<List<ZhanCollectionBean>>() {
                @Override
                public void onSuccess(String code, String message, List<ZhanCollectionBean> extendData) {
                    // Every onSuccess result is passed to the view without checking its code or
                    // whether the list is empty.
                    view.showCollectedZhans(extendData);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            }, view.getLifeSubject());
        }
    }
}
