/*
 * Resolves picture Uris to file paths and turns an image file into a Base64 JPEG string for
 * upload. bitmapToString rejects missing or oversized files, reads the image size without decoding
 * pixels, picks a power-of-two sample size that brings the longest side to at most MAX_SIDE,
 * decodes, compresses at quality 80, and reports through one of the ImgOK callbacks.
 */
package com.neusoft.denza.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片工具类
 */
public class ImageTools {
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;//允许上传的最大图片文件(10M)
    private static final int MAX_SIDE = 1280;//压缩后的最大边长(px)

    /**
     * 图片转字符串的结果回调
     */
    public interface ImgOK {
        /**
         * 转换成功，s为图片的Base64字符串
         */
        void getString(String s);

        /**
         * 图片读取失败
         */
        void faild();

        /**
         * 图片过大
         */
        void tooBig();
    }

    /**
     * 根据content://的Uri获取图片文件路径
     */
    public static String getFilePathFromContentUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws if the provider has no DATA column; the finally
                // block still closes the cursor.
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 读取图片文件，压缩成jpg后转为Base64字符串，结果通过回调返回
     */
    public static void bitmapToString(String filePath, ImgOK imgOK) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            imgOK.faild();
            return;
        }
        if (file.length() > MAX_FILE_SIZE) {
            imgOK.tooBig();
            return;
        }
        // 先读尺寸，按最大边长计算采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Example: a 4000x3000 photo checks 4000, then 2000, then 1000 against 1280, ending with
        // sampleSize 4; when the size could not be read, outWidth is -1 and sampleSize stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            imgOK.faild();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The bitmap is recycled once its JPEG bytes are in the stream, releasing pixel memory
        // before the Base64 string is built.
        bitmap.recycle();
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        imgOK.getString(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }
}
