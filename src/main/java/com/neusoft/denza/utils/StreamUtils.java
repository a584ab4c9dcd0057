/*
 * Reads an InputStream to its end into a String through a growing in-memory buffer, and wraps a
 * String's bytes in a new stream. Both directions use the platform default charset.
 */
package com.neusoft.denza.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的工具类
 */
public class StreamUtils {

    /**
     * Size in bytes of each read chunk when the caller gives none.
     */
    public final static int DEFAULT_BUF_SIZE = 4096;

    /**
     * 传递一个InputStream变量及时候，将流中的数据转化为字符串。
     */
    public static String toString(InputStream inputStream) throws IOException {
        return toString(inputStream, DEFAULT_BUF_SIZE);
    }

    /**
     * 根据传入一个buffer大小，将InputStream中的数据转换为字符串
     */
    public static String toString(InputStream inputStream, int bufferSize) throws IOException {
        byte[] data = new byte[bufferSize];
        int count = -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stops when read returns -1 at the end of the stream, or 0. The stream is not closed
        // here; the caller keeps ownership of it.
        while ((count = inputStream.read(data, 0, data.length)) > 0) {
            out.write(data, 0, count);
        }
        // Decoding once at the end keeps multi-byte characters intact when they are split across
        // two chunks.
        String result = new String(out.toByteArray());
        return result;
    }

    /**
     * 传递一个字符串，返回对应的InputStream
     */
    public static InputStream String2InputStream(String str) {
        // Encodes with the platform default charset, which matches the decoding in toString.
        return new ByteArrayInputStream(str.getBytes());
    }
}
