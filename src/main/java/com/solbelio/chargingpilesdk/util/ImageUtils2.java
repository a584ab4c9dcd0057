/*
 * Prepares comment photos for upload. It lowers JPEG quality until the image fits a size limit,
 * and encodes a bitmap as single-line Base64 text.
 */
package com.solbelio.chargingpilesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 评论图片：压缩到指定大小、转 Base64
 */
public class ImageUtils2 {

    /** 降低 JPEG 质量直到不超过 maxKb（KB） */
    public static Bitmap compressToSize(Bitmap bitmap, double maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 and stops at 10; from 100 that means at most nine more
        // tries (90, 80 … 10). A large image may still exceed maxKb after the last try.
        while (out.size() / 1024.0 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** JPEG 的 Base64 文本 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
