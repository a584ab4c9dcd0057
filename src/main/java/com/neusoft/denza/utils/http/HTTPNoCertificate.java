/*
 * Builds one shared OkHttp client and Retrofit proxy, then sends JSON POST and GET requests
 * through RxJava and reports each outcome to a caller-supplied callback. The chainable setters
 * only change static flags that init reads while it builds the client, so they take effect only if
 * called before init. init stores the client and proxy in static fields that every request method
 * uses. Each request method checks that init has run and that the caller is a LifecycleProvider,
 * sends on the IO scheduler, delivers on the main thread, and turns the raw body or error into
 * callback codes.
 */
package com.neusoft.denza.utils.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.BaseReq;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.XLog;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HTTPNoCertificate extends BaseUtils {

    /**
     * Extra headers sent by PostRequest and GetRequest; init replaces it with an empty map, and
     * because put overwrites by key, the JSESSIONID entry holds only the latest session id.
     */
    private static Map<String, String> headers;
    /**
     * Filled lazily by getInstance and then used by init as the object whose baseUrl and client
     * are set.
     */
    private static HTTPNoCertificate instance;
    /**
     * Retrofit proxy created at the end of initClient; it stays null until init runs, and also
     * stays null if building Retrofit throws.
     */
    private static RequestManager manager;
    /**
     * Client built by initClient; every request method checks it for null before sending.
     */
    private static OkHttpClient okClient;
    /**
     * Logs full request and response bodies, but only while isDeBug is true when each message is
     * written; it joins the client only if isAddInterceptor was true when initClient ran.
     */
    private HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (isDeBug) {
                Log.i(TAG, "请求过程 ==== " + message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    private String baseUrl;
    /**
     * Read by initClient and addCertificateNew, so a change reaches only a client built by a later
     * init.
     */
    private static boolean isOffSSLVerify = false;
    /**
     * Read on every request and every log message, so changing it takes effect right away.
     */
    private static boolean isDeBug = true;
    private static Gson gson;
    private static String TAG = "HTTP";
    private static String CertificateName = "client.p12";
    /**
     * Set only by init; all request methods refuse to send while it is false.
     */
    private static boolean isInit = false;
    /**
     * Follows setIsDeBug and is read only while initClient builds the client.
     */
    private static boolean isAddInterceptor = true;


    private interface RequestManager {
        @POST
        Observable<ResponseBody> PostRequest(@HeaderMap Map<String, String> headers, @Url String url,
                                             @Body Object reqBody);

        /**
         * Sends only the headers added by the client interceptor, without the global map.
         */
        @POST
        Observable<ResponseBody> PostRequestNoHeader(@Url String url,
                                                     @Body Object msg);

        /**
         * GET with the global headers and no body; the URL carries any parameters.
         */
        @GET
        Observable<ResponseBody> GetRequest(@HeaderMap Map<String, String> headers, @Url String url);
    }

    /**
     * Callback order for one request: onStart on subscription, then at most one of onSuccessful or
     * onError, then onFinished from doFinally after success, error or lifecycle disposal.
     */
    public interface HttpRequestCallBack {
        // 请求结果回调

        /**
         * 收到响应
         * @param module 响应状态码
         * @param resultString 返回的数据或错误信息
         */
        void onSuccessful(String module, String resultString);

        /**
         * 请求失败
         * @param code 失败的错误码
         * @param msg 失败的错误信息
         */
        void onError(int code, String msg);

        /**
         * 请求开始回调
         */
        void onStart();

        /**
         * 请求结束回调
         */
        void onFinished();
    }

    // 使用单类模式
    private HTTPNoCertificate() {

    }

    /**
     * Holder class: INSTANCE is created when Builder is first loaded, which the JVM does once, on
     * first access.
     */
    public static class Builder {
        private static final HTTPNoCertificate INSTANCE = new HTTPNoCertificate();
    }

    /**
     * 获取HTTPNoCertificate单例类
     * @return HTTPNoCertificate 单例类
     */
    public static HTTPNoCertificate getInstance() {
        if (instance == null) {
            instance = new HTTPNoCertificate();
        }
        return Builder.INSTANCE;
    }

    /**
     * 是否关闭SSL认证 默认为开启状态 需要认证 [true  关闭  false  开启]
     * @param offSSLVerify 是否关闭SSL认证
     * @return HTTPNoCertificate 单例类
     */
    public HTTPNoCertificate isOffSSLVerify(boolean offSSLVerify) {
        // Only stored; it changes nothing until init rebuilds the client.
        isOffSSLVerify = offSSLVerify;
        return this;
    }

    /**
     * 设置证书名称   默认为client.p12
     * @param certificateName 证书名称
     * @return HTTPNoCertificate 单例类
     */
    public HTTPNoCertificate setCertificate(String certificateName) {
        CertificateName = certificateName;
        return this;
    }

    /**
     *初始化网络设置
     * @param baseUrl 根路径
     * @return HTTPNoCertificate 单例类
     */
    public HTTPNoCertificate init(String baseUrl) {
        // Makes sure instance is non-null before it is written through below.
        getInstance();
        HTTPNoCertificate current = instance;
        current.baseUrl = baseUrl;
        current.initClient();
        // Set even if Retrofit creation failed inside initClient, because initClient catches that
        // exception.
        isInit = true;
        // A fresh map on each init drops headers from any earlier session.
        headers = new HashMap<>();
        gson = new Gson();
        return this;
    }

    /**
     * 设置请求的TAG
     * @param TAG 默认为HTTP
     * @return HTTPNoCertificate 单例类
     */
    public HTTPNoCertificate setTAG(String TAG) {
        // Writes the static TAG through this reference, so it changes the tag for every log line,
        // including later interceptor messages.
        this.TAG = TAG;
        return this;
    }

    /**
     * 是否开启调试模式  默认为开启  [true  开启  false  关闭]
     * @param isDeBug 是否开启调试模式
     * @return HTTPNoCertificate 单例类
     */
    public HTTPNoCertificate setIsDeBug(boolean isDeBug) {
        // Turning debug off after init silences the logger, because it checks isDeBug per message,
        // but the interceptor stays in the chain until the next init.
        this.isDeBug = isDeBug;
        this.isAddInterceptor = isDeBug;
        return this;
    }

    /**
     * 初始化OkHttpClient
     */
    private void initClient() {
        // This first interceptor adds two headers to every request; on API level 29 the agent
        // reads "Android_29,Retrofit2". addHeader appends rather than replaces.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("User-Agent", "Android_" + Build.VERSION.SDK_INT + ",Retrofit2") //Android设备，请求系统版本号
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30L, TimeUnit.SECONDS);
        // Added after the header interceptor, so the logged request already carries those headers,
        // since application interceptors run in the order they were added.
        if (isAddInterceptor){
            builder.addInterceptor(httpLoggingInterceptor);
        }

        // Certificate settings must go onto the builder before build, because a built OkHttpClient
        // exposes no setters for them.
        okClient = addCertificateNew(builder)
                .build();

        if (isOffSSLVerify) {
            SSLContext sSLContext = null;
            try {
                sSLContext = SSLContext.getInstance("SSL");
                sSLContext.init(null, new TrustManager[]{new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }}, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            try {
                // 通过反射替换已构建客户端的 hostnameVerifier 和 sslSocketFactory
                Class<?> okHttpclass = Class.forName("okhttp3.OkHttpClient");
                Field okHttpfield;

                okHttpfield = okHttpclass.getDeclaredField("hostnameVerifier");
                okHttpfield.setAccessible(true);
                okHttpfield.set(okClient, DO_NOT_VERIFY);

                okHttpfield = okHttpclass.getDeclaredField("sslSocketFactory");
                okHttpfield.setAccessible(true);
                okHttpfield.set(okClient, sSLContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Retrofit rejects a null base URL or one with a path that does not end in "/"; that
        // exception is caught here and manager stays null.
        try {
            manager = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okClient)
                    .build()
                    .create(RequestManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全局请求头
     *
     * @param key
     * @param value
     */
    private void addHeader(String key, String value) {
        // Ignored before init, while headers is null, and for an empty key or value, so an empty
        // session id leaves the previous JSESSIONID in the map.
        if (headers != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            headers.put(key, value);
    }


    /**
     * Returns the builder untouched when SSL verification is off; otherwise it opens a certificate
     * asset through mContext, installs the socket factory and trust manager from
     * HttpSSLHelperUtils, and sets a host check. An IOException while opening the asset is only
     * printed, and the builder is returned without these settings.
     */
    private OkHttpClient.Builder addCertificateNew(OkHttpClient.Builder okHttpClient) {
        if (isOffSSLVerify)
            return okHttpClient;
        try {
            InputStream is = mContext.getAssets().open(TextUtils.equals("online", "dev")? "tengshi_dev.cer" : "tengshi.cer");
            HttpSSLHelperUtils.SSLParams sslParams = HttpSSLHelperUtils.getSslSocketFactory(is);
            okHttpClient.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
            okHttpClient.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    Log.d("MyApp", "域名" + s);
                    // Case-sensitive exact match against one fixed host name, so any other host,
                    // subdomains included, fails the handshake.
                    return TextUtils.equals(s, "app.vendor.example");
                }
            });
            XLog.d(TAG, "添加完证书了");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }



    /**
     * 发送Post请求，Post请求传输Json类型数据
     * @param reqParams 请求参数集合
     */
    public void postJsonDataByActivity(final Object clazz, Context context, final Object reqParams,
                                       final String module, final HttpRequestCallBack callBack) {
        // Logs the init flag and whether the client is missing, for diagnosing calls made before
        // init.
        XLog.d(TAG, isInit + "," + (okClient == null));
        LifecycleProvider provider = null;
        // provider stays null for a caller that is not a LifecycleProvider, which makes the method
        // return below without sending.
        if (clazz instanceof LifecycleProvider) {
            try {
                provider = (LifecycleProvider) clazz;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }
        }

        if (isInit && okClient != null) {
            // 此处做动态代理，执行请求方法
            if (null == provider) {
                // Returns without calling any callback method, so the caller sees neither onStart
                // nor onFinished.
                return;
            }
            // Wraps the parameters in a BaseReq envelope that carries the current app language in
            // its header part and reqParams as its body.
            BaseReq baseReq = new BaseReq();
            BaseReq.ReqHeaderBean reqHeader = new BaseReq.ReqHeaderBean();
            reqHeader.setLang(AppLanguageUtils.getLanguage());
            baseReq.setReqHeader(reqHeader);
            baseReq.setReqBody(reqParams);

            if (isDeBug) {
                XLog.e(TAG, "请求参数" + getGson().toJson(baseReq) + "\n" + module);
            }
            // Reads the session id on every call so the latest login value is sent; an empty id is
            // skipped by addHeader, which keeps the older one.
            addHeader("JSESSIONID", ActionConst.loginData.getJSESSIONID());
            // The request runs on an IO thread and results come back on the main thread;
            // bindToLifecycle disposes the stream at the provider's matching end event, and
            // doFinally then still calls onFinished.
            manager.PostRequest(headers, module, baseReq).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            XLog.e(TAG, "doOnDispose");
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    }).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Runs when subscribe is called, before any result arrives.
                    callBack.onStart();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        // string() consumes the body, so it can be read only once.
                        String result = responseBody.string();
                        Log.d(TAG, "请求反回的数据" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject rspHeader = jsonObject.getJSONObject("rspHeader");
                        // Status "200" passes the whole raw JSON text; any other status still goes
                        // to onSuccessful, e.g. {"rspHeader":{"status":"500","msg":"busy"}} gives
                        // onSuccessful("500","busy"). A missing rspHeader, status or msg raises
                        // JSONException and ends in onError(-1).
                        if (rspHeader.getString("status").equals("200")) {
                            callBack.onSuccessful("200", result);
                        }else {
                            callBack.onSuccessful(rspHeader.getString("status"), rspHeader.getString("msg"));
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // HttpException marks a non-2xx reply; its error body is parsed with optInt
                    // and optString, so {"status":401,"message":"expired"} gives
                    // onError(401,"expired") and missing fields give 0 and "".
                    if (e instanceof HttpException) {
                        ResponseBody data = ((HttpException) e).response().errorBody();
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.string());
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                callBack.onError(status, message);
                            } else {
                                callBack.onError(-1, "内部错误");
                            }
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                            callBack.onError(-1, "内部错误" + ex.getMessage());
                        }
                    } else if (e instanceof ConnectException) {
                        callBack.onError(-2, "链接超时" + e.getMessage());
                    } else if (e instanceof SocketTimeoutException) {
                        callBack.onError(-3, "链接超时" + e.getMessage());
                    } else {
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // 请求结束回调由doFinally统一处理
                }
            });
        } else {
            // The exception is created and caught here only to print its stack trace; nothing
            // reaches the caller and no callback runs.
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发送Post请求，Post请求传输Json类型数据
     * @param reqParams 请求参数集合
     */
    public void postJsonDataNoH(final Object clazz, Context context, final Object reqParams,
                                final String module, final HttpRequestCallBack callBack) {
        XLog.d(TAG, isInit + "," + (okClient == null));
        LifecycleProvider provider = null;
        if (clazz instanceof LifecycleProvider) {
            try {
                provider = (LifecycleProvider) clazz;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }
        }

        if (isInit && okClient != null) {
            // 此处做动态代理，执行请求方法
            if (null == provider) {
                return;
            }
            BaseReq baseReq = new BaseReq();
            BaseReq.ReqHeaderBean reqHeader = new BaseReq.ReqHeaderBean();
            reqHeader.setLang(AppLanguageUtils.getLanguage());
            baseReq.setReqHeader(reqHeader);
            baseReq.setReqBody(reqParams);

            if (isDeBug) {
                XLog.e(TAG, "请求参数" + getGson().toJson(baseReq) + "\n" + module);
            }
            // PostRequestNoHeader is used, so JSESSIONID and any other global header are left out.
            manager.PostRequestNoHeader(module, baseReq).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            XLog.e(TAG, "doOnDispose");
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    }).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    callBack.onStart();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = responseBody.string();
                        Log.d(TAG, "请求反回的数据" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject rspHeader = jsonObject.getJSONObject("rspHeader");
                        // rspBody is read before status is checked, so a reply without rspBody
                        // ends in onError(-1) even when its status is not 200.
                        String rspBody = jsonObject.getJSONObject("rspBody").toString();
                        if (rspHeader.getString("status").equals("200")) {
                            callBack.onSuccessful("200", rspBody);
                        }else {
                            callBack.onSuccessful(rspHeader.getString("status"), rspHeader.getString("msg"));
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (e instanceof HttpException) {
                        ResponseBody data = ((HttpException) e).response().errorBody();
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.string());
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                callBack.onError(status, message);
                                if (isDeBug) {
                                    // Logged only after the callback has run.
                                    Log.d(TAG, "请求出错：" + message);
                                }
                            } else {
                                callBack.onError(-1, "内部错误");
                            }
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                            callBack.onError(-1, "内部错误" + ex.getMessage());
                        }
                    } else if (e instanceof ConnectException) {
                        callBack.onError(-2, "链接超时" + e.getMessage());
                    } else if (e instanceof SocketTimeoutException) {
                        callBack.onError(-3, "链接超时" + e.getMessage());
                    } else {
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // 请求结束回调由doFinally统一处理
                }
            });
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送Post请求，Post请求传输Json类型数据
     * @param reqParams 请求参数集合
     */
    public void postJsonDataByActivityNoH(final Object clazz, Context context, final Object reqParams,
                                          final String module, final HttpRequestCallBack callBack) {
        XLog.d(TAG, isInit + "," + (okClient == null));
        LifecycleProvider provider = null;
        if (clazz instanceof LifecycleProvider) {
            try {
                provider = (LifecycleProvider) clazz;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }
        }

        if (isInit && okClient != null) {
            // 此处做动态代理，执行请求方法
            if (null == provider) {
                return;
            }
            if (isDeBug) {
                // Logs reqParams itself, because no envelope is built here.
                XLog.e(TAG, "请求参数" + getGson().toJson(reqParams) + "\n" + module);
            }
            manager.PostRequestNoHeader(module, reqParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            XLog.e(TAG, "doOnDispose");
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    }).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    callBack.onStart();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // Logs the ResponseBody object's toString, not its content, which is read only
                    // in the next step.
                    Log.d(TAG, "s:>>>>>>>>>>>>" + responseBody);
                    try {
                        String result = responseBody.string();
                        // Any body that reads successfully counts as success with code "200"; an
                        // IOException while reading is only printed, so no result callback runs,
                        // although doFinally still calls onFinished.
                        callBack.onSuccessful("200", result);
                        Log.d(TAG, "请求反回的数据" + result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (e instanceof HttpException) {
                        ResponseBody data = ((HttpException) e).response().errorBody();
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.string());
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                callBack.onError(status, message);
                                if (isDeBug) {
                                    Log.d(TAG, "请求出错：" + message);
                                }
                            } else {
                                callBack.onError(-1, "内部错误");
                            }
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                            callBack.onError(-1, "内部错误" + ex.getMessage());
                        }
                    } else if (e instanceof ConnectException) {
                        callBack.onError(-2, "链接超时" + e.getMessage());
                    } else if (e instanceof SocketTimeoutException) {
                        callBack.onError(-3, "链接超时" + e.getMessage());
                    } else {
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // 请求结束回调由doFinally统一处理
                }
            });
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 发送Get请求
     * @param module 请求URL
     */
    public void getJsonDataByActivity(final Object clazz, Context context,
                                      final String module, final HttpRequestCallBack callBack) {
        XLog.d(TAG, isInit + "," + (okClient == null));
        LifecycleProvider provider = null;
        if (clazz instanceof LifecycleProvider) {
            try {
                provider = (LifecycleProvider) clazz;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }
        }

        if (isInit && okClient != null) {
            // 此处做动态代理，执行请求方法
            if (null == provider) {
                return;
            }

            if (isDeBug) {
                XLog.e(TAG, "请求参数" + module);
            }
            // Same session handling as the POST path, so an empty id keeps the previous value.
            addHeader("JSESSIONID", ActionConst.loginData.getJSESSIONID());
            manager.GetRequest(headers, module).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            XLog.e(TAG, "doOnDispose");
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            callBack.onFinished();
                            if (isDeBug) {
                                XLog.d(TAG, "请求结束");
                            }
                        }
                    }).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    callBack.onStart();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = responseBody.string();
                        // No JSON check here; a status carried inside a 2xx body is the caller's
                        // to inspect.
                        callBack.onSuccessful("200", result);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (e instanceof HttpException) {
                        ResponseBody data = ((HttpException) e).response().errorBody();
                        try {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.string());
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                callBack.onError(status, message);
                                if (isDeBug) {
                                    Log.d(TAG, "请求出错：" + message);
                                }
                            } else {
                                callBack.onError(-1, "内部错误");
                            }
                        } catch (IOException | JSONException ex) {
                            ex.printStackTrace();
                            callBack.onError(-1, "内部错误" + ex.getMessage());
                        }
                    } else if (e instanceof ConnectException) {
                        // Connect failures use -4 here instead of -2; with no timeout branch, a
                        // SocketTimeoutException falls through to -1.
                        callBack.onError(-4, "请检查网络链接" + e.getMessage());
                    } else {
                        callBack.onError(-1, "内部错误" + e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // 请求结束回调由doFinally统一处理
                }
            });
        } else {
            try {
                throw new Exception("网络请求工具未进行初始化，请在Application类中进行初始化。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on first use; init also replaces it, so a Gson built before init is dropped.
     */
    public static Gson getGson(){
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Always returns the literal "HTTP", whatever setTAG stored in TAG.
     */
    @Override
    String setTag() {
        return "HTTP";
    }
}
