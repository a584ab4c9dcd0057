/*
 * EditText with a single InputFilter that rejects any inserted or replacing text containing a
 * character isEmoji flags, leaving the existing text unchanged.
 */
package com.solbelio.chargingpilesdk.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 不接受表情符号的输入框：输入中含表情时整段不收
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole incoming range, so pasting "abc" plus
                // one emoji inserts nothing. Returning null accepts the source as it is.
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    // 代理对（多为表情）与杂项符号、装饰符号区
    private static boolean isEmoji(char c) {
        // Any surrogate half matches, so every character outside the Basic Multilingual Plane is
        // refused, not only emoji.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }
}
