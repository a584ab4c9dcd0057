package vendor.wechat.sdk.model.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the vendor wrapper of WeChat's pay request (not served; it is no WeChat class): the
 * served opensdk's PayReq with its fields (appId, partnerId, prepayId, packageValue, nonceStr,
 * timeStamp, sign) as the wrapper had them. It is sent through the served IWXAPI; with no WeChat
 * installed nothing pays it, and no pay result ever comes back to the app.
 */
public class WxPayReq extends PayReq {
}
