/*
 * Requests a sid and token through Sid.sendSid and parses the JSON reply with Gson. A reply that
 * carries a sid is stored in the static field and passed to the callback. A rejection shows its
 * header message, and a transport error is only logged.
 */
package com.solbelio.chargingpilesdk.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.daldavia.sid.Http;
import com.daldavia.sid.Sid;
import com.google.gson.Gson;
import com.solbelio.chargingpilesdk.model.entity.res.SidAndTokenResult;

/**
 * 取电站服务的 sid 与 token：经宿主登录后的 Sid 模块向服务器发 sendSID，每次取得新的 token
 */
public class SidManager {

    /** 最近取得的 sid（当前用户在电站服务中的 id） */
    public static String sid;

    public interface SidCallback {
        void onSidResult(SidAndTokenResult result);
    }

    /**
     * 取得后在主线程回调；服务器拒绝时提示其 msg
     */
    public static void obtainSid(Context context, final SidCallback callback) {
        Sid.sendSid(new Http.HttpRequestCallBack() {
            @Override
            public void onSuccessful(String json) {
                SidAndTokenResult result = new Gson().fromJson(json, SidAndTokenResult.class);
                // If the body has no sid and the header is also missing, nothing happens and the
                // callback is never called.
                if (result.getRspBody() != null && result.getRspBody().getSid() != null) {
                    sid = result.getRspBody().getSid();
                    callback.onSidResult(result);
                } else if (result.getRspHeader() != null) {
                    ToastUtils.showToast(result.getRspHeader().getMsg());
                }
            }

            @Override
            public void onError(String errorMessage) {
                LogUtils.e(errorMessage);
            }
        });
    }
}
