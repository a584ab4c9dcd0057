/*
 * Forwards wallet and account requests to the server: account info, WeChat Pay and Alipay orders,
 * recharge ids, payment status updates, the recharge list, saved stations and bills. Each method
 * makes one call on ApiClient.getApiService() and hands it, with the caller's observer and
 * LifeCycleEvent subject, to ApiClient.subscribeUntilDestroy. Nothing is kept here, and results
 * reach the caller only through the observer.
 */
package com.solbelio.chargingpilesdk.repository;

import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.model.entity.bean.IdBean;
import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.res.AliPayRes;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.model.entity.res.WechatPayRes;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.LifeCycleEvent;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class WalletRepository {

    /**
     * The single instance is created lazily on the first getInstance call.
     */
    private static class Holder {
        private static final WalletRepository instance = new WalletRepository();
    }

    public static WalletRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 获取账户信息
     */
    public void getAccountInfo(String openid, String appname, HttpResultObserver<UserAccountInfoBean> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getUserAccountInfo(openid, appname), listener, lifecycle);
    }

    /**
     * 微信支付
     */
    public void payWithWechat(String openid, String amount, String discount_id, Observer<WechatPayRes> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // Both payment calls take plain Observers of the raw WechatPayRes or AliPayRes, so the
        // caller receives the full response. amount and discount_id are passed on as strings with
        // no checks here.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().wechatPay(openid, amount, discount_id), listener, lifecycle);
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipay(String openid, String amount, String discount_id, Observer<AliPayRes> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().aliPay(openid, amount, discount_id), listener, lifecycle);
    }

    /**
     * 获取充值ID
     */
    public void getPayIds(String openid, String type, String limit, HttpResultObserver<List<IdBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // The service receives openid, limit, type, which differs from this method's parameter
        // order (openid, type, limit); keep that mapping when changing either signature.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getPayIds(openid, limit, type), listener, lifecycle);
    }
    /**
     * 更新支付状态
     */
    public void updatePayStatus(String uuid, String status, String transaction_number, Observer<CommonResult> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // The arguments are reordered here too: the service gets uuid, transaction_number, status,
        // while this method takes uuid, status, transaction_number.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().updatePayStatus(uuid, transaction_number, status), listener, lifecycle);
    }

    /**
     * 获取充值列表
     */
    public void getRechargeRecords(HttpResultObserver<List<RechargeBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        // Takes no user id; only the caller's observer and lifecycle subject are passed.
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getRechargeList(), listener, lifecycle);
    }

    /**
     * 获取收藏的电站
     */
    public void getZhanCollections(String openId, HttpResultObserver<List<ZhanCollectionBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getZhanCollections(openId), listener, lifecycle);
    }

    /**
     * 获取账单记录
     */
    public void getBills(String openId, String name, HttpResultObserver<List<BillBean>> listener, PublishSubject<LifeCycleEvent> lifecycle){
        ApiClient.subscribeUntilDestroy(ApiClient.getApiService().getBills(openId, name), listener, lifecycle);
    }
}
