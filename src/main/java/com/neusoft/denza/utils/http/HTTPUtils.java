/*
 * Wraps Retrofit and OkHttp in one process-wide request helper. init builds a single OkHttpClient
 * and a Retrofit RequestManager from a base URL, and returns a Builder whose setters change static
 * flags, rebuilding the client when a flag affects it. Each request method checks that init ran
 * and syncs the JSESSIONID header from the ActionConst login state into the shared header map. It
 * then runs the Retrofit call on the io scheduler and delivers results to HttpRequestCallBack on
 * the main thread. Callbacks are skipped once the LifecycleOwner is destroyed, and failures are
 * mapped to a code and message by dealWithException.
 */
package com.neusoft.denza.utils.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.RequestBaseData;
import com.neusoft.denza.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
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
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求类
 */

public final class HTTPUtils {
    public static final int SUCCESS = 0;
    /**
     * FAILURE (100) is the starting value of resultCode, so a response body that cannot be read is
     * reported to onError with code 100.
     */
    public static final int FAILURE = 100;
    //默认TAG
    private static String TAG = "HTTPRequest";
    //默认为调试模式
    private static boolean isDeBug = true;
    //是否生命周期感应，默认开启
    private static boolean enableAutoCancelCallBack = true;
    //是否关闭证书验证,默认为false
    private static boolean isOffSSLVerify = false;
    /**
     * Set to true by init and checked by every request method and by the two Builder setters that
     * rebuild the client. Before it is true, request methods throw IllegalStateException.
     */
    private static boolean isInit = false;
    /**
     * Created once in the constructor and reused by each initClient run. It is attached to the
     * client only when isDeBug is true at the moment the client is built.
     */
    private HttpLoggingInterceptor httpLoggingInterceptor;

    //证书文件名
    private static String CertificateName;
    /**
     * Passed into RequestBaseData by postJsonDataByActivity. It stays null unless the
     * three-argument init was used.
     */
    private static Context applicationContext;

    private static AssetManager assetManager;

    /**
     * Shared mutable header map, replaced by a new empty map on each init call. A
     * ConcurrentHashMap rejects null keys and values, and addHeader's emptiness check keeps nulls
     * out. Most request methods hand this same map object to Retrofit.
     */
    private static Map<String, String> headers ;
    private static Gson gson;

    /**
     * 单例
     */
    public static class BuilderInstance {
        /**
         * Holder idiom: the JVM creates INSTANCE and INIT_INSTANCE when BuilderInstance is first
         * used, so getInstance and every init call return these same two objects.
         */
        private static final HTTPUtils INSTANCE = new HTTPUtils();
        private static final Builder INIT_INSTANCE = new Builder();
    }

    /**
     * Mirror of BuilderInstance.INSTANCE, assigned by getInstance and init.
     */
    private static HTTPUtils instance;
    /**
     * Replaced by every initClient call; request methods treat null here as not initialized.
     */
    private static OkHttpClient okClient;
    /**
     * Retrofit service bound to okClient. It is replaced each time initClient succeeds, so calls
     * made after a Builder flag change use the rebuilt client.
     */
    private static RequestManager manager;
    /**
     * Read by the header interceptor on every request rather than copied when the client is built.
     */
    private String defaultContentType = "application/json";
    private String baseUrl;
    /**
     * Neither value is changed in this class. Together they supply the code and message for
     * onError when a successful response body cannot be read.
     */
    private int resultCode = FAILURE;
    private String resultMsg = "错误";

    /**
     * Private, so the holder's object is the only instance. The logger reads the static TAG each
     * time it logs, so a later setTAG takes effect without rebuilding the client.
     */
    private HTTPUtils() {
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i(TAG, "请求过程" +  " ==== " + message);
            }
        });
        /**
         *BASIC:打印请求的url、请求方法和应答码以及大小，
         * HEADERS：打印所有请求和应答的头部信息，
         * BODY：包括第一行和头部信息以及body
         * **/
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * Does not initialize anything. Using the returned instance for a request before init makes
     * the request methods throw IllegalStateException.
     */
    public static HTTPUtils getInstance() {
        instance = BuilderInstance.INSTANCE;
        return instance;
    }

    //快捷构建Gson
    public static Gson getGson(){
        // Returns a new default Gson on each call, unlike the @Expose-only gson field built by
        // init.
        return new Gson();
    }

    /**
     * 初始化
     *
     * @param baseUrl          基URL项目URL
     */
    public static Builder init(String baseUrl) {
        // Order matters: baseUrl must be stored before initClient, because the Retrofit builder
        // reads it, and isInit becomes true only after the client exists. Calling init again
        // rebuilds the client and replaces the header map, dropping every header added earlier.
        // The Builder is obtainable only from here, so isInit is already true whenever its
        // rebuilding setters run.
        instance = getInstance();
        instance.baseUrl = baseUrl;
        instance.initClient();
        isInit = true;
        headers = new ConcurrentHashMap<>();
        gson =  new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return BuilderInstance.INIT_INSTANCE;
    }

    /**
     * 初始化
     *
     * @param baseUrl   baseUrl
     * @param manager   AssetManager
     * @return
     */
    public static Builder init(String baseUrl, AssetManager manager) {
        assetManager = manager;
        return init(baseUrl);
    }

    /**
     * 初始化
     *
     * @param baseUrl   baseUrl
     * @param context   上下文
     * @param manager   AssetManager
     * @return
     */
    public static Builder init(String baseUrl, Context context, AssetManager manager) {
        // Stores the context that postJsonDataByActivity hands to RequestBaseData, then delegates
        // to init(baseUrl).
        assetManager = manager;
        applicationContext = context;
        return init(baseUrl);
    }

    /**
     * Writes the static isDeBug through this instance. Unlike Builder.setIsDeBug it does not call
     * initClient, so the logging interceptor changes only at the next rebuild, while the debug log
     * statements follow the new value at once.
     */
    public HTTPUtils setIsDeBug(boolean isDeBug) {
        this.isDeBug = isDeBug;
        return this;
    }

    //用户注销时，清空头部请求信息
    public void clearToken(){
        // Drops every header, including any added through addHeader. The next request adds
        // JSESSIONID again only if ActionConst still reports a login.
        headers.clear();
    }
    /**
     * 初始化OkHttp
     */
    private void initClient() {
        // The first interceptor stamps Content-Type, User-Agent (with the SDK level) and
        // App-Version onto every request. App-Version joins version name and code with a dot: name
        // 1.2.3 and code 45 give Android_v1.2.3.45. A connect attempt over 30 seconds fails with
        // SocketTimeoutException, which dealWithException reports as -1.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Content-Type", defaultContentType)
                                .addHeader("User-Agent", ("Android_" + Build.VERSION.SDK_INT + ",Retrofit2"))
                                .addHeader("App-Version", String.format("Android_v%s.%s",AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()))
                                .build());
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS);
        // isDeBug is read here, at build time, so the logging interceptor follows a later flag
        // change only after a rebuild.
        if (isDeBug) {
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // With verification off, the client is built first with default TLS settings, and then its
        // private hostnameVerifier and sslSocketFactory fields are overwritten by reflection. The
        // trust manager's checks are empty and the verifier returns true for every host, so no
        // server certificate or host name is rejected.
        if (isOffSSLVerify) {
            okClient = builder.build();
            SSLContext sslContext = null;
            try {
                // If this throws, sslContext stays null. In the reflection block the hostname
                // verifier is then replaced, the getSocketFactory call throws, that catch prints
                // it, and the client keeps its default socket factory.
                sslContext = SSLContext.getInstance("SSL");
                TrustManager[] trustManager = new TrustManager[]{
                        new X509TrustManager() {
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
                        }
                };
                sslContext.init(null, trustManager, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }

            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            try {
                // Fields are looked up by name on okhttp3.OkHttpClient. If the first field is not
                // found, NoSuchFieldException is printed and neither field is changed.
                Field hostnameVerifierFeild = Class.forName("okhttp3.OkHttpClient").getDeclaredField("hostnameVerifier");
                hostnameVerifierFeild.setAccessible(true);
                hostnameVerifierFeild.set(okClient, hostnameVerifier);
                Field sslSocketFactoryField = Class.forName("okhttp3.OkHttpClient").getDeclaredField("sslSocketFactory");
                sslSocketFactoryField.setAccessible(true);
                sslSocketFactoryField.set(okClient, sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Verification on: the bundled certificate and the single allowed host name are
            // installed on the builder before it is built.
            okClient = addCertificateNew(builder).build();
        }
        //初始化Retrofit管理器
        try {
            // Retrofit requires a valid base URL. If it rejects baseUrl, the exception is printed
            // and manager keeps its previous value, which is null after the first init. The
            // RxJava2 adapter turns non-2xx replies into HttpException errors, and @Body objects
            // are converted by default Gson.
            manager = (new Retrofit.Builder()).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okClient).build().create(RequestManager.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OkHttpClient.Builder addCertificateNew(OkHttpClient.Builder okHttpClientBuilder){
        // Loads a .cer file from the app assets through BaseUtils.mContext and installs the socket
        // factory and trust manager that HttpSSLHelperUtils builds from it.
        if (isOffSSLVerify) return okHttpClientBuilder;
        try {
            // The two literals compared here differ, so TextUtils.equals returns false and the
            // second file name is the one opened.
            InputStream inputStream = BaseUtils.mContext.getAssets().open(TextUtils.equals("online", "dev") ? "tengshi_dev.cer" : "tengshi.cer");
            HttpSSLHelperUtils.SSLParams sslParams = HttpSSLHelperUtils.getSslSocketFactory(inputStream);
            okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory,sslParams.trustManager);
            okHttpClientBuilder.hostnameVerifier((hostname, session) -> {
                Log.d("MyApp", "域名" + hostname);
                // Accepts exactly one fixed host name, so OkHttp rejects TLS connections to any
                // other host. Each checked host name is logged.
                return TextUtils.equals(hostname, "app.vendor.example");
            });
            XLog.d(TAG,"添加完证书了");
        } catch (IOException e) {
            // If the asset cannot be opened, the builder is returned without a custom socket
            // factory or hostname verifier.
            e.printStackTrace();
        }
        return okHttpClientBuilder;
    }

    //添加头部信息
    public HTTPUtils addHeader(String key, String value) {
        // Does nothing before init, when headers is still null, and ignores a null or empty key or
        // value. An existing key is overwritten, and this is returned for chaining.
        if (null != headers) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                headers.put(key,value);
        }
        return this;
    }

    //移除头部信息
    public HTTPUtils removeHeader(String key) {
        if (null != headers) {
            // Does nothing before init or for an empty key; an absent key is simply skipped.
            if (!TextUtils.isEmpty(key) && headers.containsKey(key))
                headers.remove(key);
        }
        return this;
    }

    private boolean checkLifecycle(LifecycleOwner lifeOwner) {
        // Returns true when there is no owner or auto-cancel is off, and false only in DESTROYED.
        // It only suppresses callbacks; the request itself keeps running. For example, an Activity
        // still in CREATED gets its callbacks, while a destroyed one gets none, not even
        // onFinished.
        if (lifeOwner == null || !enableAutoCancelCallBack) return true;
        if(isDeBug) Log.i(TAG, "宿主当前状态：" + lifeOwner.getLifecycle().getCurrentState().name());
        switch (lifeOwner.getLifecycle().getCurrentState()) {
            case DESTROYED:
                return false;
            default:
                return true;
        }
    }

    private interface RequestManager {
        /**
         * post请求
         *
         * @param headers
         * @param url
         * @return
         */
        @POST
        Observable<ResponseBody> PostRequest(@HeaderMap Map<String, String> headers, @Url String url, @Body Object body);

        /**
         * get请求
         *
         * @param headers
         * @param url
         * @return
         */
        @GET
        Observable<ResponseBody> GetRequest(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> maps);

        /**
         * 文件上传post请求
         * @param headers
         * @param files
         * @param url
         * @return
         */
        @Multipart
        @POST
        Observable<ResponseBody> FormPostRequest(@HeaderMap Map<String, String> headers, @PartMap Map<String, Object> files, @Url String url);
    }

    /**
     * 以RequestBaseData包装请求数据的post请求
     * @param lifeOwner 生命周期持有者
     * @param object 请求数据
     * @param spath 请求地址
     * @param callBack 请求回调
     */
    public void postJsonDataByActivity(final LifecycleOwner lifeOwner, Object object, final String spath,final HttpRequestCallBack callBack) {
        // Throws synchronously on the caller's thread when init has not run.
        if (!isInit || null == okClient) {
            throw new IllegalStateException("网络请求工具未进行初始化，请在Application类中进行初始化。");
        }
        // Debug only: logs the @Expose-only JSON of the raw payload, not the RequestBaseData
        // wrapper that is actually sent.
        if (isDeBug){
            String requestData = gson.toJson(object);
            Log.e(TAG, requestData+"\n"+spath);
        }

        // Syncs the session header with the login state before each call. Logged in with a
        // non-empty id sets the header, and logged out removes it. Logged in with an empty id
        // leaves any earlier value in place.
        if (ActionConst.islogin&&ActionConst.loginData!=null) {
            String JSESSIONID = ActionConst.loginData.getJSESSIONID();
            if(!TextUtils.isEmpty(JSESSIONID))
                addHeader("JSESSIONID",JSESSIONID);
        }
        else
            removeHeader("JSESSIONID");

        // Wraps the payload in RequestBaseData with applicationContext. Unlike the other request
        // methods it passes a copy of the headers, so later changes to the shared map cannot reach
        // this call.
        manager.PostRequest(new HashMap<>(headers),spath,new RequestBaseData(object,applicationContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when subscribe is called, before the request is sent, on the
                        // calling thread, because subscribeOn calls onSubscribe before it moves
                        // work to the io scheduler.
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after onSuccessful or onError has returned, or on
                        // dispose, so onFinished comes last. It is also skipped for a destroyed
                        // owner.
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onFinished();
                        if (isDeBug){
                            Log.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and closes it, so it can be read only
                            // once. Non-2xx replies never reach this consumer.
                            String result = responseBody.string();
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                // Both overloads are called back to back, the second with a fixed
                                // "200", so an implementation that overrides both handles each
                                // response twice.
                                callBack.onSuccessful(result);
                                callBack.onSuccessful("200", result);
                            }
                        } catch (IOException e) {
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                // Reports FAILURE (100) with the default message when the body
                                // stream fails while being read.
                                callBack.onError(resultCode, resultMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d(TAG, "请求异常" );
                        throwable.printStackTrace();
                        // HTTP, timeout and connection errors arrive here on the main thread and
                        // are mapped by dealWithException.
                        dealWithException(throwable, lifeOwner, callBack);
                    }

                });
    }


    /**
     * 数据请求
     *
     * @param spath    请求地址
     * @param callBack 请求回调
     */
    public void postJsonData(final LifecycleOwner lifeOwner, Object fileData, final String spath, final HttpRequestCallBack callBack) {
        if (!isInit || null == okClient) {
            throw new IllegalStateException("网络请求工具未进行初始化，请在Application类中进行初始化。");
        }
        if (isDeBug){
            String requestData = gson.toJson(fileData);
            Log.e(TAG, requestData +"\n"+spath);
        }

        if (ActionConst.islogin&&ActionConst.loginData!=null) {
            String JSESSIONID = ActionConst.loginData.getJSESSIONID();
            if(!TextUtils.isEmpty(JSESSIONID))
                addHeader("JSESSIONID",JSESSIONID);
        }
        else
            removeHeader("JSESSIONID");

        // Sends fileData itself as the body, converted by Retrofit's default Gson, and passes the
        // shared header map rather than a copy.
        manager.PostRequest(headers,spath,fileData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onFinished();
                        if (isDeBug){
                            Log.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            // Unlike the other request methods, logs every response body whether
                            // or not isDeBug is set.
                            Log.d(TAG, "请求反馈: " + result);
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onSuccessful(result);
                                callBack.onSuccessful("200", result);
                            }
                        } catch (IOException e) {
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onError(resultCode, resultMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d(TAG, "请求异常" );
                        throwable.printStackTrace();
                        dealWithException(throwable, lifeOwner, callBack);
                    }

                });
    }

    /**
     * get请求获取数据
     *
     * @param lifeOwner 生命周期持有者
     * @param spath     请求地址
     * @param callBack  请求回调
     */
    public void getJsonDataByActivity(final LifecycleOwner lifeOwner,Context context, Map<String, String> formData, final String spath, final HttpRequestCallBack callBack) {
        if (!isInit || null == okClient) {
            throw new IllegalStateException("网络请求工具未进行初始化，请在Application类中进行初始化。");
        }
        // A null map becomes an empty one, because Retrofit rejects a null @QueryMap argument.
        if (formData == null) {
            formData = new HashMap<>();
        }
        if (isDeBug){
            String requestData = gson.toJson(formData);
            Log.e(TAG, requestData+"\n"+spath);
        }

        if (ActionConst.islogin&&ActionConst.loginData!=null) {
            String JSESSIONID = ActionConst.loginData.getJSESSIONID();
            if(!TextUtils.isEmpty(JSESSIONID))
                addHeader("JSESSIONID",JSESSIONID);
        }
        else
            removeHeader("JSESSIONID");

        // Each entry of formData becomes a query parameter appended to spath.
        manager.GetRequest(headers,spath,formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onFinished();
                        if (isDeBug){
                            Log.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onSuccessful(result);
                                callBack.onSuccessful("200", result);
                            }
                        } catch (IOException e) {
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onError(resultCode, resultMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        dealWithException(throwable, lifeOwner, callBack);
                    }
                });
    }

    /**
     * Overload for a ready-made URL: info is the request URL and the query map is empty, so any
     * query must already be part of info.
     */
    public void getJsonDataByActivity(final LifecycleOwner lifeOwner,Context context, final String info, final HttpRequestCallBack callBack) {
        if (!isInit || null == okClient) {
            throw new IllegalStateException("网络请求工具未进行初始化，请在Application类中进行初始化。");
        }
        Map<String, String> formData = new HashMap<>();
        if (isDeBug){
            String requestData = gson.toJson(formData);
            Log.e(TAG, requestData+"\n"+info);
        }

        if (ActionConst.islogin&&ActionConst.loginData!=null) {
            String JSESSIONID = ActionConst.loginData.getJSESSIONID();
            if(!TextUtils.isEmpty(JSESSIONID))
                addHeader("JSESSIONID",JSESSIONID);
        }
        else
            removeHeader("JSESSIONID");

        manager.GetRequest(headers,info,formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onFinished();
                        if (isDeBug){
                            Log.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onSuccessful(result);
                                callBack.onSuccessful("200", result);
                            }
                        } catch (IOException e) {
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onError(resultCode, resultMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        dealWithException(throwable, lifeOwner, callBack);
                    }
                });
    }

    /**
     * get请求获取数据
     *
     * @param lifeOwner 生命周期持有者
     * @param url     请求地址
     * @param callBack  请求回调
     */
    public void getJsonData(final LifecycleOwner lifeOwner, Map<String, String> formData, final String url, final HttpRequestCallBack callBack) {
        if (!isInit || null == okClient) {
            throw new IllegalStateException("网络请求工具未进行初始化，请在Application类中进行初始化。");
        }
        if (formData == null) {
            formData = new HashMap<>();
        }
        if (isDeBug){
            String requestData = gson.toJson(formData);
            Log.e(TAG, requestData+"\n"+url);
        }

        if (ActionConst.islogin&&ActionConst.loginData!=null) {
            String JSESSIONID = ActionConst.loginData.getJSESSIONID();
            if(!TextUtils.isEmpty(JSESSIONID))
                addHeader("JSESSIONID",JSESSIONID);
        }
        else
            removeHeader("JSESSIONID");

        // Same flow as getJsonDataByActivity: formData becomes the query string of url, with the
        // shared header map attached.
        manager.GetRequest(headers,url,formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (null != callBack && checkLifecycle(lifeOwner))
                            callBack.onFinished();
                        if (isDeBug){
                            Log.d(TAG, "请求结束");
                        }
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onSuccessful(result);
                                callBack.onSuccessful("200", result);
                            }
                        } catch (IOException e) {
                            if (null != callBack && checkLifecycle(lifeOwner)) {
                                callBack.onError(resultCode, resultMsg);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        dealWithException(throwable, lifeOwner, callBack);
                    }
                });
    }
    /**
     * 异常统一处理
     *
     * @param throwable
     * @param lifeOwner
     */
    private void dealWithException(Throwable throwable, LifecycleOwner lifeOwner, HttpRequestCallBack callBack) {
        // errMsg starts as the throwable's own message and is replaced only for an HTTP error
        // whose body parses as JSON.
        String errMsg = throwable.getMessage();
        // The error body is expected as JSON with status and message. A 401 with
        // {"status":4010,"message":"expired"} gives onError(4010, "expired"). JSON without status
        // gives code 0, the optInt default. An unreadable or non-JSON body keeps code 100 and the
        // exception message.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            ResponseBody responseBody = httpException.response().errorBody();
            int code = 100;
            try {
                if (null != responseBody) {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    code = jsonObject.optInt("status");
                    errMsg = jsonObject.optString("message");
                }
                if (isDeBug)
                    Log.d(TAG, "请求出错：" + errMsg);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                // Sits in finally, so the callback fires even when reading or parsing the error
                // body failed.
                if (null != callBack && checkLifecycle(lifeOwner)) {
                    callBack.onError(code, errMsg);
                }
            }
        } else if (throwable instanceof SocketTimeoutException) {
            // Timeouts and failed connections get code -1 with fixed messages, and so does every
            // other error below.
            if (null != callBack && checkLifecycle(lifeOwner)) {
                callBack.onError(-1, "请求超时");
            }
        } else if (throwable instanceof ConnectException) {
            if (null != callBack && checkLifecycle(lifeOwner)) {
                callBack.onError(-1, "连接异常");
            }
        } else {
            if (null != callBack && checkLifecycle(lifeOwner)) {
                callBack.onError(-1, "内部错误");
            }
            if (isDeBug){
                // The stack trace was already printed by the subscriber, so in debug mode it
                // appears twice.
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Both onSuccessful variants default to no-ops and are called back to back for each successful
     * response; onError, onStart and onFinished must be implemented. Every callback runs on the
     * main thread except onStart, which runs on the thread that issued the request.
     */
    public interface HttpRequestCallBack {
        default void onSuccessful(String result) {

        }

        default void onSuccessful(String code, String result) {

        }

        void onError(int code, String errMsg);

        void onStart();

        void onFinished();
    }

    public static class HTTPException extends RuntimeException {

        /**
         * Numeric code kept beside the message; message() returns the same text passed to
         * RuntimeException.
         */
        private final int code;
        private final String message;

        public HTTPException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        /**
         * HTTP status code.
         */
        public int code() {
            return code;
        }

        /**
         * HTTP status message.
         */
        public String message() {
            return message;
        }
    }

    /**
     * Obtainable only as the shared instance returned by init. Each setter writes a static field
     * of HTTPUtils, so a setting applies to all callers.
     */
    public static class Builder {
        private Builder() {
        }

        /**
         * 是否关闭证书验证（https证书检测）
         * @param flag 默认为false（不关闭）
         * @return
         */
        public Builder isOffSSLVerify(boolean flag) {
            // The TLS setup is chosen inside initClient, so the client is rebuilt at once; after
            // init, isInit is always true here.
            HTTPUtils.isOffSSLVerify = flag;
            if (HTTPUtils.isInit) HTTPUtils.getInstance().initClient();
            return this;
        }

        /**
         * 设置证书名称
         *
         * @param name
         */
        public Builder setCertificate(String name) {
            HTTPUtils.CertificateName = name;
            return this;
        }

        /**
         * 设置TAG
         *
         * @param tag
         */
        public Builder setTAG(String tag) {
            // Applies to later log calls, including the logging interceptor's, without a rebuild.
            HTTPUtils.TAG = tag;
            return this;
        }

        /**
         * 调试模式
         */
        public Builder setIsDeBug(boolean isDeBug) {
            HTTPUtils.isDeBug = isDeBug;
            // Rebuilds so the logging interceptor is added or dropped to match the new flag.
            if (HTTPUtils.isInit) HTTPUtils.getInstance().initClient();
            return this;
        }

        /**
         * 是否开启生命周期检测
         *
         * @param enableAutoCancelCallBack
         */
        public Builder setenableAutoCancelCallBack(boolean enableAutoCancelCallBack) {
            // Read by checkLifecycle on every callback, so the change also applies to requests
            // already running.
            HTTPUtils.enableAutoCancelCallBack = enableAutoCancelCallBack;
            return this;
        }

        /**
         * 设置assetManager
         *
         * @param manager
         * @return
         */
        public Builder setAssetManager(AssetManager manager) {
            HTTPUtils.assetManager = manager;
            return this;
        }

    }
}
