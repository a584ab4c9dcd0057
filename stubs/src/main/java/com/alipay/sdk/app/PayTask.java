package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served). There is no Alipay here to pay
 * with, so every payment ends unpaid: pay answers at once as Alipay does when the user leaves its
 * cashier without paying, resultStatus 6001. It never answers 9000 (paid) or 8000 (pending).
 */
public class PayTask {

    /** The answer of an order the user did not pay, in Alipay's result format. */
    static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

    /** activity: the page that pays (Alipay shows its cashier over it). */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string (Alipay's order info) and returns the result string; called off
     * the main thread, as Alipay requires. isShowPayLoading: whether Alipay shows its loading
     * page (nothing to show here).
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4001};memo={参数错误};result={}";
        }
        return NOT_PAID;
    }
}
