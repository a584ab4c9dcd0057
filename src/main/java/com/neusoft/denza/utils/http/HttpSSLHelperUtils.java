/*
 * Builds a TLS socket factory and X509 trust manager whose trust anchors are only the certificates
 * read from the given stream. Certificates are parsed, stored in an empty KeyStore under index
 * aliases, turned into trust managers by the default TrustManagerFactory, and the first X509 one
 * initialises an SSLContext; both results come back together in SSLParams.
 */
package com.neusoft.denza.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https证书工具：只信任传入的证书
 */
public class HttpSSLHelperUtils {

    /**
     * Pairs the socket factory with the trust manager that backs it, since some clients need both.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 根据证书流生成SSLSocketFactory和TrustManager
     *
     * @param cert 证书流(可包含多张证书)，读取后关闭
     */
    public static SSLParams getSslSocketFactory(InputStream cert) {
        SSLParams sslParams = new SSLParams();
        try {
            // 把证书放入空的KeyStore
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, so no system CAs are included.
            keyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : certificateFactory.generateCertificates(cert)) {
                // Aliases are 0, 1, 2 and so on in stream order; a stream with two certificates
                // stores both.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom uses
            // the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            // Any parse or setup failure is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        } finally {
            try {
                // The stream is closed in finally on success and failure alike, so callers cannot
                // reuse it.
                cert.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
