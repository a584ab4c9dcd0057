/*
 * Encrypts bytes and decrypts text with the JDK "DES" cipher under the fixed 8-byte key in
 * masterPassword. encrypt3DES returns the cipher bytes as Base64 text, and decrypt3DES reverses
 * this to a UTF-8 string. SharedPreferencesUtil uses the pair for its credential keys.
 */
package com.neusoft.denza.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES {

    private static final String ENCRYPTION_MANNER = "DES";
    private static final byte[] masterPassword = new byte[] { 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00 };

    public static String encrypt3DES(byte[] data) throws Exception {
        SecretKeySpec securekey = new SecretKeySpec(masterPassword, ENCRYPTION_MANNER);
        // The transformation "DES" leaves mode and padding to the provider default, so both
        // methods must request the same string for data to round-trip.
        Cipher cipher = Cipher.getInstance(ENCRYPTION_MANNER);
        cipher.init(Cipher.ENCRYPT_MODE, securekey);
        byte[] encryptData = cipher.doFinal(data);
        // Android's Base64.DEFAULT wraps long output with line breaks; Base64.decode in
        // decrypt3DES skips them.
        String encrypt3DES = new String(Base64.encode(encryptData, Base64.DEFAULT),"UTF-8");
        return encrypt3DES;
    }

    public static String decrypt3DES(String offlineString) throws Exception {
        // Null or empty input returns "" without using the cipher.
        if(TextUtils.isEmpty(offlineString))
            return "";

        SecretKeySpec securekey = new SecretKeySpec(masterPassword, ENCRYPTION_MANNER);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_MANNER);
        cipher.init(Cipher.DECRYPT_MODE, securekey);

        byte[] descise = cipher.doFinal(Base64.decode(offlineString.getBytes("UTF-8"), Base64.DEFAULT));
        return new String(descise, "utf-8");
    }
}
