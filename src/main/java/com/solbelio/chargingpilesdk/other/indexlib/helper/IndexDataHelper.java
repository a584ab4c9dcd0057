/*
 * Finds a grouping tag for each list entry and sorts entries by that tag. IndexBar calls
 * getIndexTag both to build its letters and to find each group's first row, so sorting and lookup
 * agree only because they share this one method.
 */
package com.solbelio.chargingpilesdk.other.indexlib.helper;

import com.solbelio.chargingpilesdk.library.indexlib.bean.IndexEntity;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 索引数据助手：求一项的索引字并按索引字排序。
 * 可排序的数据（index.sort.base.IndexEntity，如城市）按名字首字的拼音首字母归入 A-Z（其他为 #）；
 * 其余项（如列表的分组头）的索引字就是它自己的 target。
 */
public class IndexDataHelper {

    // GB2312 一级汉字按拼音排列，各首字母的第一个字的编码
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Letter i covers codes from GB_BOUNDS[i] up to but not including GB_BOUNDS[i + 1], which is
     * why this array has one entry fewer than the bounds.
     */
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 按索引字（A-Z，# 在后）排序，同一字母内按名字的中文排序
     */
    public void sortSourceData(List<? extends IndexEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(data, new Comparator<IndexEntity>() {
            @Override
            public int compare(IndexEntity a, IndexEntity b) {
                String tagA = getIndexTag(a);
                String tagB = getIndexTag(b);
                // When the tags differ, "#" sorts after every letter and other tags compare as
                // strings, so tags B, #, A end up as A, B, #; equal tags fall to the Chinese
                // collator.
                if (!tagA.equals(tagB)) {
                    if ("#".equals(tagA)) {
                        return 1;
                    }
                    if ("#".equals(tagB)) {
                        return -1;
                    }
                    return tagA.compareTo(tagB);
                }
                return collator.compare(text(a), text(b));
            }
        });
    }

    /**
     * 一项的索引字
     */
    public static String getIndexTag(IndexEntity entity) {
        // Entries not of the sort.base IndexEntity type return their target unchanged, and a null
        // target becomes an empty string.
        if (!(entity instanceof com.solbelio.chargingpilesdk.index.sort.base.IndexEntity)) {
            return text(entity);
        }
        String target = text(entity);
        if (target.isEmpty()) {
            return "#";
        }
        char c = target.charAt(0);
        // ASCII first characters map directly: "beijing" gives "B" and "3rd" gives "#".
        if (c < 0x80) {
            char upper = Character.toUpperCase(c);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
        }
        return String.valueOf(pinyinInitial(c));
    }

    private static String text(IndexEntity entity) {
        return entity.getTarget() == null ? "" : entity.getTarget();
    }

    // 汉字的拼音首字母（GB2312 一级汉字），其他为 #
    private static char pinyinInitial(char c) {
        // A character that GB2312 cannot encode comes out as one replacement byte, so the length
        // check sends it to '#'.
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return '#';
        }
        // Java bytes are signed, so & 0xFF keeps each byte in 0–255; bytes 0xC1 and 0x23 give code
        // 0xC123.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < GB_LETTERS.length; i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                return GB_LETTERS[i];
            }
        }
        return '#';
    }
}
