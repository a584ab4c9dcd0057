/*
 * Sends one HTTPS POST with a JSON body on a background thread and hands the response stream, or
 * an error code, to a NetListener. A caller sets the URL, request string and listener, then calls
 * requestWithAsyn, which starts a thread whose run calls requestDatas. requestDatas builds a
 * client through initHttpClient, whose truststore holds one certificate from the app assets and is
 * applied through SSLSocketFactoryImp. The JSESSIONID header comes from the shared static
 * sessionId, refreshed from ActionConst.loginData on each request. The static isexit flag, set by
 * cancelRequest, suppresses the next callback; proxy settings and getSSLSocketFactory are separate
 * static helpers.
 */
package com.neusoft.denza.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.service.ObserverService;
import com.neusoft.denza.ui.BaseApplication;
import com.neusoft.denza.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Hashtable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetUtils implements Runnable, ObserverService.ObserverListener {

    // SSL 协议 key
    public final static String KEY_STORE_CLIENT_PATH = "client.p12";
    /**
     * Asset name of the BKS truststore that getSSLSocketFactory loads with the trust password
     * below; the client PKCS12 file above is loaded with KEY_STORE_PASSWORD.
     */
    private final static String KEY_STORE_TRUST_PATH = "client.truststore";
    public final static String KEY_STORE_PASSWORD = "CHANGE_ME_KEY_STORE_PASSWORD";
    private final static String KEY_STORE_TRUST_PASSWORD = "CHANGE_ME_TRUST_STORE_PASSWORD";
    /**
     * Keystore type names handed to KeyStore.getInstance: PKCS12 for the client key store, bks for
     * the trust store.
     */
    private final static String KEY_STORE_TYPE_P12 = "PKCS12";
    private final static String KEY_STORE_TYPE_BKS = "bks";

    /**
     * SSL socket factory whose sockets come from its own TLS context, trusting certificates that
     * chain to entries of the given truststore and offering no client key.
     */
    public static class SSLSocketFactoryImp extends SSLSocketFactory {
        /**
         * Built with the instance before the constructor body runs; a failing getInstance surfaces
         * as the constructor's NoSuchAlgorithmException.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryImp(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            // The parent is built with the same truststore, but socket creation is overridden
            // below so the context initialized here opens the connections.
            super(truststore);
            // 使用传入的证书库校验服务端证书
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);
            // 初始化
            sslContext.init(null, tmf.getTrustManagers(), null);
        }
        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }

    /**
     * Builds an HTTP/1.1, UTF-8 client whose https scheme on port 443 uses SSLSocketFactoryImp
     * with a truststore holding one asset certificate. The given params are modified in place and
     * shared with the connection manager. Any exception falls back to a DefaultHttpClient on the
     * same params with the library's default schemes.
     */
    public static HttpClient initHttpClient(HttpParams paramss) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            String certName;
            InputStream caInput;
            // Both arguments are fixed literals that differ, so this test is false and tengshi.cer
            // is the file opened.
            if(TextUtils.equals("online", "dev"))
            {
                certName = "tengshi_dev.cer";
            }else{
                certName = "tengshi.cer";
            }

            // The asset is read through the application singleton, so BaseApplication must be
            // initialized before any request runs.
            caInput = BaseApplication.getInstance().getAssets().open(certName);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            // Needs the BC provider to be registered, otherwise getInstance throws and the
            // fallback client is returned; load(null, null) creates an empty store that then
            // receives the single trusted entry.
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            ks.load(null, null);
            ks.setCertificateEntry("trust", ca);
            SSLSocketFactory sf = new SSLSocketFactoryImp(ks);
            // 控制http参数
            HttpParams params = paramss;

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            // 注册https
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only https is registered, so an http URL has no scheme on this client and execute
            // fails in requestDatas, which then reports onError(1).
            schemeRegistry.register(new Scheme("https", sf, 443));

            // Each request in requestDatas builds its own client on this pool and shuts it down
            // when done.
            ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            // 控制client参数
            return new DefaultHttpClient(clientConnectionManager, params);
        } catch (Exception e) {
            // Fallback without the custom trust setup; it still carries the timeouts the caller
            // put into the params.
            return new DefaultHttpClient(paramss);
        }
    }

    /**
     * 获取https的socketFactory
     * @param context
     * @return
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        // Returns null when creating a store or the factory throws one of the caught exceptions; a
        // failure while loading a store is only printed, and construction then goes on with that
        // store as it is.
        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);

            InputStream ksIn = context.getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
            InputStream tsIn = context.getResources().getAssets().open(KEY_STORE_TRUST_PATH);
            try {
                // The client key store and its private key share one password, which the factory
                // constructor below also needs to unlock the key.
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                try {
                    ksIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tsIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The key store supplies the client certificate for mutual TLS; the trust store
            // decides which server certificates are accepted.
            sslSocketFactory = new SSLSocketFactory(keyStore, KEY_STORE_PASSWORD, trustStore);
            // Hostname checks follow the browser-compatible rules, where a wildcard certificate
            // name also matches deeper subdomains.
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    public NetUtils() {
    }

    /**
     * Only this constructor subscribes to the "appexit" event, so only instances built through it
     * are cancelled by onReviceObserver.
     */
    public NetUtils(String url, int nHttpMode) {
        mUrl = url;
        mHttpMode = nHttpMode;
        ObserverService.getInstance().registerObserver("appexit", this);
    }

    public NetUtils(String url) {
        mUrl = url;
    }

    public static final int HTTP_GET = 0;// GET请求

    public static final int HTTP_POST = 1;// post请求

    /**
     * Proxy settings are static and shared by every instance; setProxy replaces all four at once.
     */
    protected static String sProxyUrl = null;// 代理的url

    protected static int sProxyPort = 80;// 代理的端口

    protected static String sProxyUserName = null;// 代理的用户名

    protected static String sProxyPwd = null;// 代理的密码

    public static void setProxy(String proxyurl, int nPort, String proxyUserName,
                                String proxyPwd) {
        sProxyUrl = proxyurl;
        sProxyPort = nPort;
        sProxyUserName = proxyUserName;
        sProxyPwd = proxyPwd;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    /**
     * Must be set before the request runs: requestDatas calls it on both success and error without
     * a null check.
     */
    protected NetListener mListense = null;

    public void setListense(NetListener listense) {
        mListense = listense;
    }

    protected String mUrl = null;

    public static String getProxyUrl() {
        return sProxyUrl;
    }

    public static int getProxyPort() {
        return sProxyPort;
    }

    public static String getProxyUserName() {
        return sProxyUserName;
    }

    public static String getProxyPwd() {
        return sProxyPwd;
    }

    protected int mHttpMode = HTTP_GET;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getHttpMode() {
        return mHttpMode;
    }

    public void setHttpMode(int nHttpMode) {
        mHttpMode = nHttpMode;
    }

    /**
     * 提交一个异步请求
     */
    public void requestWithAsyn() {
        // A second call while a request runs does nothing, because mThread is cleared only when
        // run ends or the request is cancelled.
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    /**
     * 取消异步请求
     */
    public void cancelRequest() {
        if (mThread != null) {
            // isexit is static and is consumed by the next request that reaches a callback, which
            // then skips it; interrupting the thread alone does not stop a blocking socket read.
            isexit = true;
            mThread.interrupt();
            // Clearing the reference lets requestWithAsyn start a new thread at once, even while
            // the old one is still finishing.
            mThread = null;
        }
    }

    protected Thread mThread = null;

    protected Hashtable<String, String> mPostDatas = null;

    /**
     * 设置post请求参数
     * @param kv
     */
    public void setPostData(Hashtable<String, String> kv) {
        mPostDatas = kv;
    }

    protected boolean mProxyEnable = true;

    /**
     * 返回是否使用代理网络(联网方式)
     * @return 是否使用代理网络
     */
    public boolean isProxyEnable() {
        return mProxyEnable;
    }

    /**
     * 设置是否使用代理网络(联网方式)
     * @param enable 是否使用代理网络
     */
    public void setProxyEnable(boolean enable) {
        mProxyEnable = enable;
    }

    @Override
    public void run() {
        // Runs on the worker thread; clearing mThread afterwards lets the next requestWithAsyn
        // call start a fresh thread.
        requestDatas();
        mThread = null;
    }

    private String requestStr;

    /**
     * Builds a client, posts requestStr as UTF-8 JSON with the JSESSIONID header, and on a 2xx
     * status passes the body stream to onFinish. Any exception, including a non-2xx status, ends
     * in onError(1). When isexit is set, whichever callback would fire is skipped and the flag is
     * reset. The connection manager is shut down on every path.
     */
    private void requestDatas() {
        String strUrl = mUrl;
        InputStream inputStream = null;
        LogUtils.pD("url:" + strUrl);
        HttpParams params = new BasicHttpParams();
        // Both timeouts are in milliseconds: 130000 ms gives 130 seconds for connecting and for
        // waiting between reads.
        HttpConnectionParams.setConnectionTimeout(params, 130000);
        HttpConnectionParams.setSoTimeout(params, 130000);
        HttpClient client = initHttpClient(params);
        HttpPost get = new HttpPost(strUrl);
        try {

            // Without login data the previous static sessionId is sent, which starts as an empty
            // string.
            if(ActionConst.loginData != null) {
                sessionId = ActionConst.loginData.getJSESSIONID();
            }
            get.addHeader("Content-Type", "application/json;charset=utf-8");
            get.addHeader("JSESSIONID", sessionId);
            // requestStr is the whole body, so it must be set before the request starts; its
            // charset matches the Content-Type header above.
            StringEntity se = new StringEntity(requestStr, "UTF-8");
            get.setEntity(se);
            get.setParams(params);
            HttpResponse response = null;
            // Resolution and socket failures are rewrapped with their messages and end in
            // onError(1) like any other error.
            try {
                response = client.execute(get);
            } catch (UnknownHostException e) {
                // 地址解析失败
                throw new Exception("Unable to access " + e.getLocalizedMessage());
            } catch (SocketException e) {
                throw new Exception(e.getLocalizedMessage());
            }
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 2xx passes; for example a 404 throws "HTTP status 404" and the listener gets
            // onError(1) instead of the body.
            if (statusCode < 200 || statusCode >= 300) {
                throw new Exception("HTTP status " + statusCode);
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // The stream stays null when the response has no entity, so onFinish must
                    // accept null.
                    inputStream = entity.getContent();
                }
                ((AbstractHttpClient) client).getCookieStore().getCookies();
                System.out.println("Cookie：" + sessionId);
            }
            // onFinish runs before the connection manager is shut down, so the listener has to
            // read the stream inside onFinish.
            if (!isexit) {
                mListense.onFinish(inputStream);
            } else {
                isexit = false;
            }
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure reports the single code 1; the exception itself is only printed.
            if (!isexit) {
                mListense.onError(1);
            } else {
                isexit = false;
            }
            client.getConnectionManager().shutdown();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Shared by all instances and exposed through getSessionId; it changes only when a request
     * starts with login data present.
     */
    public static String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Set by cancelRequest and cleared by the next request that reaches a callback, which skips
     * that callback.
     */
    private static boolean isexit = false;

    /**
     * Reads the whole stream into a byte array in chunks of bufSize, using 1024 when bufSize is
     * zero or negative, and returns null for a null stream. For example, a 2500-byte stream with
     * bufSize 1024 takes reads of at most 1024 bytes until read returns -1. The stream is left
     * open.
     */
    private byte[] readBtyeStream(InputStream is, int bufSize) throws Exception {
        byte[] buf = null;
        // 读取数据流
        if (is != null) {
            if (bufSize <= 0) {
                bufSize = 1024;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufSize];
            int count = 0;
            while ((count = is.read(buffer, 0, bufSize)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            buf = outputStream.toByteArray();
        }
        return buf;
    }

    @Override
    public void onReviceObserver(final String event, Intent intent) {
        // Cancels this request when the "appexit" event arrives; other events are ignored.
        if (event.equals("appexit")) {
            cancelRequest();
        }
    }

}
