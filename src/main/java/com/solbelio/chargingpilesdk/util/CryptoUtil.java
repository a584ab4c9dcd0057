/*
 * Turns Base64 text from the station server back into plain text with a fixed 3DES key, and hashes
 * text to lowercase hex MD5. decrypt3DES passes every failure to its caller as an exception, while
 * md5 catches its own errors and returns null.
 */
package com.solbelio.chargingpilesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 电站详情 info 的 3DES 解密（DESede/ECB/PKCS5Padding，Base64 文本）与 md5
 */
public class CryptoUtil {

    /** 与服务器约定的 3DES 密钥（24 字节） */
    private static final String KEY_3DES = "EvCkmLsekApwq6OqvCqz4683";

    public static String decrypt3DES(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_3DES.getBytes(StandardCharsets.UTF_8), "DESede"));
        // doFinal strips the PKCS5 padding and throws if the decoded bytes are not whole 8-byte
        // blocks or the padding does not check out.
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** 小写十六进制 md5 */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits; for example, the byte -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
