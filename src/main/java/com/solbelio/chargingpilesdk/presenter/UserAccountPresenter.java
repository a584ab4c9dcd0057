/*
 * Fetches account information for a user id and token through WalletRepository and passes it to an
 * AccountView.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.mvp.view.AccountView;
import com.solbelio.chargingpilesdk.repository.WalletRepository;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;

public class UserAccountPresenter extends BasePresenter<AccountView> {
    private WalletRepository userAccountModel;
    public UserAccountPresenter(AccountView view) {
        super(view);
        userAccountModel = WalletRepository.getInstance();
    }
    /**
     * Every successful response reaches showAccount with its data, whatever its code. Failures
     * produce no view call, and a null view means no request is made.
     */
    public void queryUserAccount(String userId, String token){
        if (view != null){
            userAccountModel.getAccountInfo(userId, token, new HttpResultObserver<UserAccountInfoBean>() {
                @Override
                public void onSuccess(String rspCode, String rspMsg, UserAccountInfoBean data) {
                    view.showAccount(data);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            },view.getLifeSubject());
        }
    }
}
