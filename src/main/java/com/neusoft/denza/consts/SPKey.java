/*
 * Names the preference key for the app language and its default value, the Chinese code.
 */
package com.neusoft.denza.consts;

public interface SPKey {
    public static final String APP_LANGUAGE = "app_language";

    public interface SPDefValue{

        public static final String APP_LANGUAGE_DEF_VALUE = ApplicationLanguage.CHINESE.getValue();
    }
}
