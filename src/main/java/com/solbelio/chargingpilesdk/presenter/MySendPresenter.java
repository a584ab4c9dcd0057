/*
 * Fetches the comments a user has sent through CommentRepository and hands them, together with the
 * server message, to a MySendView.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.mvp.view.MySendView;
import com.solbelio.chargingpilesdk.repository.CommentRepository;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class MySendPresenter extends BasePresenter<MySendView> {
    private CommentRepository sendModel;

    public MySendPresenter(MySendView view) {
        super(view);
        WalletRepository.getInstance();
        sendModel = CommentRepository.getInstance();
    }

    /**
     * Does nothing when view is null. action and userId are passed to the repository unchanged.
     */
    public void loadMySends(String action, String userId){
        if (view != null){
            sendModel.getMySentComments(action, userId, new HttpResultObserver<List<MySendBean>>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, List<MySendBean> data) {
                    if("01".equals(rspCode)) {
                        view.showSentList(data, rspMsg);
                    }
                }

                // After a failure the view still gets showSentList, with an empty list and the
                // error message, rather than nothing. A non-"01" code, by contrast, produces no
                // callback at all.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    view.showSentList(new ArrayList<MySendBean>(), errorMsg);
                }
            },view.getLifeSubject());
        }
    }
}
