/*
 * Wraps a Retrofit client that POSTs objects as JSON to URLs resolved against a base URL, and
 * hands the raw response text back through a two-method callback. init stores the base URL and
 * builds the shared static OkHttp client, Retrofit instance and request interface, so it has to
 * run before post or postWithHeader, which read the static manager. An interceptor adds a JSON
 * content type and a user agent to every request. postWithHeader also sends the session id as a
 * JSESSIONID header. Both request methods report an absent body or a failed read as an error.
 */
package com.daldavia.sid;

import android.os.Build;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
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

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * 简单请求请求
 */

public final class Http {

    private static String TAG = "Http";
    private static boolean isDeBug = true;//DeBug开关，默认打开
    private static boolean isOffSSLVerify = false;//是否关闭ssl证书验证，默认不关闭
    private static boolean isInit;
    private static boolean isAscending = true;
    private String baseUrl;
    private static Http instance;
    private static RequestManager manager;
    private static Retrofit retrofit;
    private static OkHttpClient okClient;
    private static Gson gson;

    //请求回调
    public interface HttpRequestCallBack {

        /**
         * Receives the full body text of a reply that Retrofit counts as successful; no JSON
         * parsing happens at this layer.
         */
        void onSuccessful(String json);

        /**
         * Receives either the throwable's message, which can be null, or "HTTP " followed by the
         * status code when the reply has no body.
         */
        void onError(String errorMessage);

    }

    private Http() {
    }

    public static class Builder {

        /**
         * Created when Builder is first loaded; getInstance hands out this object.
         */
        private static final Http INSTANCE = new Http();

    }

    /**
     * Creates the shared Gson lazily; init replaces the cached one with a fresh instance each time
     * it runs.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Lazily creates the static instance that init configures, but returns the holder's INSTANCE;
     * the client, Retrofit and manager fields are static, so requests made through either object
     * share them.
     */
    public static Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return Builder.INSTANCE;
    }

    public static final int SUCCESS = 1;
    public static final int FAILURE = 100;


    /**
     * Builds the static stack in order: the OkHttp client, then Retrofit bound to baseUrl, then
     * the RequestManager proxy. Retrofit's baseUrl check throws here if the stored URL is null or
     * malformed.
     */
    private void initClient() {
        okhttp3.Interceptor addHeadInter = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The user agent embeds the SDK level; on API 33 it reads "Android_33,Retrofit2".
                okhttp3.Response response = chain.proceed(chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("User-Agent", "Android_" + Build.VERSION.SDK_INT + ",Retrofit2")
                        .build());
                return response;
            }
        };

        // Only the connect timeout is raised to 30 s; read and write timeouts keep OkHttp's
        // defaults.
        okClient = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(addHeadInter)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        if (isOffSSLVerify) {
            //关闭ssl验证
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }}, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }

            final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            };
            try {
                Class<?> clazz = Class.forName("okhttp3.OkHttpClient");
                Field hostnameVerifier = clazz.getDeclaredField("hostnameVerifier");
                hostnameVerifier.setAccessible(true);
                hostnameVerifier.set(okClient, DO_NOT_VERIFY);

                Field sslSocketFactory = clazz.getDeclaredField("sslSocketFactory");
                sslSocketFactory.setAccessible(true);
                sslSocketFactory.set(okClient, sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GsonConverterFactory.create() makes its own Gson, so request bodies are serialized
        // independently of getGson().
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        manager = retrofit.create(RequestManager.class);

    }

    private interface RequestManager {
        //post,有请求头
        @retrofit2.http.POST
        Call<ResponseBody> getInfoHaveHeade(@HeaderMap Map<String, String> headers, @Url String url, @Body Object json);

        //post,无请求头
        @retrofit2.http.POST
        Call<ResponseBody> getInfo(@Url String url, @Body Object json);

    }

    /**
     * Configures the shared static state and returns this. Each call rebuilds the whole client
     * stack, so requests enqueued afterwards use the newest base URL.
     */
    public Http init(String s) {
        getInstance();
        Http.instance.baseUrl = s;
        Http.instance.initClient();
        isInit = true;
        gson = new Gson();
        return (this);
    }

    /**
     * Enqueues asynchronously; on Android, Retrofit delivers both callbacks on the main thread by
     * default.
     */
    public void post(String url, Object body, final HttpRequestCallBack callBack) {
        Call<ResponseBody> call = manager.getInfo(url, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callBack.onError(t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx statuses, so a 404 reaches onError
                    // as "HTTP 404" instead of reaching onSuccessful.
                    if (response.body() == null) {
                        callBack.onError("HTTP " + response.code());
                        return;
                    }
                    // string() reads the stream and closes it. A failure partway through the read
                    // lands in the catch and becomes onError.
                    String json = response.body().string();
                    callBack.onSuccessful(json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.onError(e.getMessage());
                }
            }
        });

    }

    /**
     * Same flow as post, except that the session id goes out as a plain JSONESSIONID-named request
     * header, not as a cookie.
     */
    public void postWithHeader(String jsessionid, String url, Object body, final HttpRequestCallBack callBack) {


        Map<String, String> map = new HashMap<>();
        map.put("JSESSIONID", jsessionid);
        Call<ResponseBody> call = manager.getInfoHaveHeade(map, url, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callBack.onError(t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        callBack.onError("HTTP " + response.code());
                        return;
                    }
                    String json = response.body().string();
                    callBack.onSuccessful(json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.onError(e.getMessage());
                }
            }
        });

    }

    public Http setIsDeBug(boolean b) {

        return this;

    }

    public Http setTAG(String tag) {
        return this;

    }


}
