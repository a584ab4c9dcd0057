/*
 * Posts captured request data as a form to baseUrl plus a path and returns the reply text. A
 * static flag turns sending off, and any failure is logged and turned into null, so a caller
 * cannot tell disabled from failed. The call is synchronous network I/O, which Android forbids on
 * the main thread.
 */
package com.neusoft.denza.net.cachemanager;

import android.os.Build;

import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.utils.StreamUtils;
import com.neusoft.denza.utils.XLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 抓包数据上传：把请求与回应以表单提交到服务器，enable 为 false 时不上传
 */
public class RequestDataManager {

    /**
     * Starts on; setEnable(false) makes every later submit return null at once.
     */
    private static boolean enable = true;
    /**
     * The phone model, read once when the class loads.
     */
    public static String deviceName = Build.MODEL;

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    /**
     * 同步提交表单，返回服务器回应；未开启或失败时返回 null
     */
    public static String submitPostData(String path, Map<String, String> params, String encode) {
        if (!enable) {
            return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            // Builds key=value pairs joined by '&' in the map's iteration order, so a HashMap
            // gives no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Only values are URL-encoded, keys go in raw, and a null value becomes the text
                // "null"; with UTF-8, {a: "x y"} gives "a=x+y".
                body.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), encode));
            }
            // The same charset name encodes both values and body; an unknown name throws and ends
            // in null.
            byte[] data = body.toString().getBytes(encode);
            HttpURLConnection conn = (HttpURLConnection) new URL(ActionConst.baseUrl + path).openConnection();
            // Connecting and reading each wait at most 5 s, so one call can block about 10 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                // Reading the input stream throws for an HTTP error status, which lands in the
                // catch and returns null.
                return StreamUtils.toString(conn.getInputStream(), 4096);
            } finally {
                // Runs after the reply is read or on failure, releasing the connection either way.
                conn.disconnect();
            }
        } catch (Exception e) {
            XLog.e("RequestDataManager", "submitPostData:" + e.getMessage());
            return null;
        }
    }
}
