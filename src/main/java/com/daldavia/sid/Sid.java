/*
 * Runs a login-then-send flow against two endpoints derived from a base URL, layering response
 * handling on top of Http's callback. init checks the URL, builds the login and sendSID URLs and
 * initializes Http; sendSid requires it to have succeeded. initUser stores the session id and
 * request body that sendSid later posts. loginAndSendSid posts the login, and when the status is
 * "200" it immediately posts sendSID with the returned session id and user. Both send paths
 * rewrite a reply whose scode is "2032" by copying the user into its body; other replies pass
 * through as raw JSON.
 */
package com.daldavia.sid;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Sid {

    private static String BASE_URL;
    private static String login;
    private static String send;
    private static boolean debugSwitch;// debug开关
    private static boolean init;//是否初始化成功
    private static String TAG = "Sid";//debug的TAG
    /**
     * Set only by initUser; sendSid throws while it is empty.
     */
    private static String this_jsessionid;//本次的JSESSIONID
    /**
     * Supplies the sendSID body and also the user copied into rewritten replies.
     */
    private static SendSidReq reqBodyBean;//本次发送Sid请求所携带的具体参数信息


    /**
     * 初始化base url
     * 初始化是否开启DeBug
     *
     * @param BASE_URL   base url
     * @param debugSwitch 开启,或者关闭debug
     * @param TAG  DeBug的时候TAG
     */
    public static void init(String BASE_URL, boolean debugSwitch, String TAG) {
        // The fields are assigned before the checks, so a rejected URL still overwrites BASE_URL
        // and debugSwitch while init stays false.
        Sid.BASE_URL = BASE_URL;
        Sid.debugSwitch = debugSwitch;
        if (TextUtils.isEmpty(BASE_URL)) {
            throw new IllegalArgumentException("BASE_URL错误");
        }
        if (!Sid.BASE_URL.startsWith("http")) {
            throw new IllegalArgumentException("BASE_URL错误");
        }

        if (Sid.BASE_URL.endsWith("/")) {
            throw new IllegalArgumentException("BASE_URL错误");
        }
        Sid.login = BASE_URL + "/denza/user/login";
        Sid.send = BASE_URL + "/denza/user/sendSID";

        // The fallback reassigns only the parameter passed on to Http.setTAG; Sid.TAG itself is
        // left unchanged.
        if (TextUtils.isEmpty(TAG)) {
            TAG = Sid.TAG;
        }

        Http.getInstance()
                .init(BASE_URL)
                .setIsDeBug(debugSwitch)
                .setTAG(TAG);
        // Set only after Http has been initialized, so an exception from Retrofit's URL check
        // leaves init false.
        Sid.init = true;
        if (debugSwitch) {
            // Logs under Sid.TAG, not under the TAG argument.
            Log.i(Sid.TAG, "Sid模块初始化完成");
        }

    }

    /**
     * 初始化用户信息，主要是JSESSIONID，以及sendSID接口对应的用户信息数据
     *
     * @param bodyBean     用户信息数据，类型“SendSidReq"
     * @param this_jsessionid 本次的JSESSIONID, 类型“String"
     */
    public static void initUser(SendSidReq bodyBean, String this_jsessionid) {
        // Stores the references as given; the null and empty checks happen later, in sendSid.
        reqBodyBean = bodyBean;
        Sid.this_jsessionid = this_jsessionid;
        if (debugSwitch) {
            // Masks the session id as "***" whenever one is present.
            Log.i(TAG, "Sid模块用户信息初始化完成，JSESSIONID：" + (TextUtils.isEmpty(this_jsessionid) ? "" : "***"));
        }

    }


    /**
     * 调用此方法进行用户登陆信息发送给服务器，服务器返回JSESSIONID，并根据已有的用户信息给服务器发送Sid
     *
     * @param bodyBean 用户登陆信息，类型：LoginReq.ReqBodyBean
     * @param callBack 回调
     */
    public static void loginAndSendSid(final LoginReq.ReqBodyBean bodyBean, final Http.HttpRequestCallBack callBack) {

        // A null body throws synchronously instead of being reported through the callback.
        if (bodyBean == null) {
            throw new IllegalArgumentException("参数错误");
        }

        LoginReq loginReq = new LoginReq();
        LoginReq.ReqHeaderBean reqHeaderBean = new LoginReq.ReqHeaderBean();
        // The login request header always carries the language "zh_cn".
        reqHeaderBean.setLang("zh_cn");
        loginReq.setReqHeader(reqHeaderBean);
        loginReq.setReqBody(bodyBean);

        Http.getInstance()
                .post(login
                        , loginReq, new Http.HttpRequestCallBack() {
                            @Override
                            public void onSuccessful(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);

                                    // The login counts as successful only when rspHeader.status is
                                    // the string "200"; optString returns "" when status is
                                    // missing. Any other reply, including a rejected login, is
                                    // passed to onSuccessful as raw JSON for the caller to
                                    // inspect.
                                    if (jsonObject.has("rspHeader")
                                            && jsonObject.getJSONObject("rspHeader").optString("status").equals("200")) {
                                        // getJSONObject and getString throw JSONException when
                                        // rspBody, user or JSESSIONID is missing; the catch below
                                        // turns that into onError.
                                        JSONObject rspBody = jsonObject.getJSONObject("rspBody");
                                        final String user = rspBody.getString("user");
                                        final String JSESSIONID = rspBody.getString("JSESSIONID");
                                        //用户登陆成功后再次发送sid
                                        SendSidReq sendSidReq = new SendSidReq();
                                        SendSidReq.ReqHeaderBean reqHeaderBean = new SendSidReq.ReqHeaderBean();
                                        reqHeaderBean.setLang("zh_cn");
                                        sendSidReq.setReqHeader(reqHeaderBean);
                                        SendSidReq.ReqBodyBean reqBodyBean = new SendSidReq.ReqBodyBean();
                                        reqBodyBean.setUser(user);
                                        sendSidReq.setReqBody(reqBodyBean);
                                        Http.getInstance()
                                                .postWithHeader(JSESSIONID
                                                        , send
                                                        , sendSidReq
                                                        , new Http.HttpRequestCallBack() {
                                                            @Override
                                                            public void onSuccessful(String json) {
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(json);
                                                                    // Throws JSONException when rspHeader is absent,
                                                                    // which routes the reply to onError.
                                                                    JSONObject rspHeader = jsonObject.getJSONObject("rspHeader");
                                                                    if (rspHeader.has("scode") && rspHeader.getString("scode").equals("2032")) {
                                                                        // Re-serializes the reply through SendRes with the
                                                                        // login's user filled in, so the caller receives
                                                                        // SendRes-shaped JSON rather than the raw reply.
                                                                        SendRes sendRes = Http.getGson()
                                                                                .fromJson(json, SendRes.class);
                                                                        sendRes.getRspBody().setUser(user);

                                                                        callBack.onSuccessful(Http.getGson()
                                                                                .toJson(sendRes));

                                                                    } else {
                                                                        callBack.onSuccessful(json);
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    callBack.onError(e.getMessage());
                                                                }

                                                            }

                                                            @Override
                                                            public void onError(String errorMessage) {
                                                                // Errors from the second request are forwarded
                                                                // unchanged, so the caller cannot tell which of the
                                                                // two requests failed.
                                                                callBack.onError(errorMessage);

                                                            }
                                                        });
                                    } else {
                                        callBack.onSuccessful(json);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onError(e.getMessage());
                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                                callBack.onError(errorMessage);


                            }
                        });


    }

    /**
     * 发送Sid请求
     * @param callBack 回调
     */
    public static void sendSid(final Http.HttpRequestCallBack callBack) {
        // Checked first, so calling this before a successful init throws synchronously rather than
        // reporting through the callback.
        if (!init) {
            throw new IllegalArgumentException("SID未初始化");
        }
        if (debugSwitch) {
            // Serializes the whole stored body into the log, while masking only the session id.
            Log.i(TAG, "Sid模块开始发送Sid，参数：JSESSIONID："
                    + (TextUtils.isEmpty(this_jsessionid) ? "" : "***")
                    + "reqBodyBean："
                    + Http.getGson().toJson(reqBodyBean));
        }
        // When both values are missing, both suffixes are appended to the message in order, the
        // session id first.
        if (TextUtils.isEmpty(this_jsessionid) || reqBodyBean == null) {
            throw new IllegalArgumentException("参数错误："
                    + (TextUtils.isEmpty(this_jsessionid) ? " ,jsessionid为空" : "")
                    + (reqBodyBean == null ? " ,reqBodyBean为空" : ""));
        }

        Http.getInstance()
                .postWithHeader(this_jsessionid
                        ,send
                        ,reqBodyBean
                        ,new Http.HttpRequestCallBack() {
                            @Override
                            public void onSuccessful(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The variable is reused to hold the rspHeader object, and the
                                    // full json string is parsed again below.
                                    jsonObject = jsonObject.getJSONObject("rspHeader");
                                    if (jsonObject.has("scode") && jsonObject.getString("scode").equals("2032")) {
                                        SendRes sendRes = Http.getGson().fromJson(json, SendRes.class);
                                        // Unlike the login path, this takes the user from the
                                        // stored request body rather than from any server reply.
                                        sendRes.getRspBody().setUser(reqBodyBean.getReqBody().getUser());
                                        callBack.onSuccessful(Http.getGson()
                                                .toJson(sendRes));
                                    } else {
                                        callBack.onSuccessful(json);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onError(e.getMessage());
                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                                callBack.onError(errorMessage);


                            }
                        });
    }

}
