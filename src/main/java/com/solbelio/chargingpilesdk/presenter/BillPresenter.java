/*
 * Requests a user's bills through the shared WalletRepository and passes them to the attached
 * BillView when the server answers with code "01".
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.mvp.view.BillView;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

import java.util.List;

/**
 * Bill page presenter.
 */
public class BillPresenter extends BasePresenter<BillView> {

    private WalletRepository accountRepository;

    public BillPresenter(BillView view) {
        super(view);
        accountRepository = WalletRepository.getInstance();
    }

    /**
     * Load bill list.
     */
    public void loadBills(String userId, String token) {
        if (view != null) {
            // The observer and the view's life subject go to the repository together, and nothing
            // is requested once detachView has cleared the view.
            accountRepository.getBills(userId, token, new HttpResultObserver<List<BillBean>>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, List<BillBean> responseData) {
                    // Any other code, and any transport failure, leaves the view untouched. For
                    // example, rtnCode "02" shows nothing; only "01" reaches showBills, together
                    // with the code itself.
                    if ("01".equals(rtnCode)) {
                        view.showBills(responseData, rtnCode);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, view.getLifeSubject());
        }
    }
}
