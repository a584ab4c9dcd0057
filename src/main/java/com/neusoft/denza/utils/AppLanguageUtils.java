/*
 * Keeps the app's display language in step with a saved choice. The choice is a string stored
 * under "app_language" through SharedPreferencesUtil, and init keeps a Context and applies the
 * choice at once. setLanguage saves a new value and re-applies it to each activity listed by
 * XActivityLifecycleManager, then reloads the static label texts of the refresh header and footer
 * from that activity's resources. Each apply path turns the saved string into a Locale (English,
 * or simplified Chinese otherwise), updates the Resources configuration and the JVM default
 * locale, then calls ActionConst.switchLanguage. SharedPreferencesUtil.init must run first,
 * because reading the preference throws before that.
 */
package com.neusoft.denza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.consts.ApplicationLanguage;
import com.neusoft.denza.consts.SPKey;
import com.neusoft.denza.listener.XActivityLifecycleManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.Locale;

/**
 * 工具类
 */
public class AppLanguageUtils {

    private static final String TAG = "AppLanguageUtils";
    /**
     * Set only by init; initLanguage and the no-argument updateLanguage return without doing
     * anything while it is null.
     */
    private static Context mApplicationContext;

    public static void init(Context context) {
        AppLanguageUtils.mApplicationContext = context;
        initLanguage();
    }

    /**
     * 是否中文
     */
    public static boolean isChinese() {
        // True only when the saved string equals the enum's value. If no language was ever saved,
        // the default from SPKey is compared instead.
        return TextUtils.equals(ApplicationLanguage.CHINESE.getValue(), getLanguage());
    }

    /**
     * 是否英语
     */
    public static boolean isEnglish() {
        return TextUtils.equals(ApplicationLanguage.ENGLISH.getValue(), getLanguage());
    }


    /**
     * Reads the raw saved string, or the SPKey default if none is stored; throws
     * IllegalStateException if SharedPreferencesUtil has not been initialised.
     */
    public static String getLanguage() {
        return SharedPreferencesUtil.getPrefString("app_language", SPKey.SPDefValue.APP_LANGUAGE_DEF_VALUE);
    }

    /**
     * A null language is ignored: nothing is saved and no activity is refreshed.
     */
    public static void setLanguage(ApplicationLanguage language) {
        if (language != null) {
            SharedPreferencesUtil.setPrefString("app_language", language.getValue());
            // Each activity has its own Resources, so each one currently in the list is updated on
            // its own; the saved value is written before the loop, so every updateLanguage call
            // reads the new choice.
            for (Activity avtivity : XActivityLifecycleManager.getActivityList()) {
                AppLanguageUtils.updateLanguage(avtivity);
                // These header and footer texts are static fields shared by every refresh layout,
                // so they are re-read after the locale change; when several activities are listed,
                // the values from the last one remain.
                initRefreshLayoutStaticStrings(avtivity);
            }
        }
    }

    private static void initRefreshLayoutStaticStrings(Context context) {
        ClassicsHeader.REFRESH_HEADER_PULLING = context.getString(R.string.xialashauxin);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(R.string.zhengzaishuaxin);
        ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(R.string.zhengzaijiazhai);
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.shifangshuaxin);
        ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(R.string.shuanxinwancheng);
        ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(R.string.shuaxinshibai);
        ClassicsHeader.REFRESH_HEADER_UPDATE = context.getString(R.string.shuaxinshijian);

        ClassicsFooter.REFRESH_FOOTER_PULLING = context.getString(R.string.shanglajaizai);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = context.getString(R.string.shifanglijijiazhai);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = context.getString(R.string.zhengzaishuaxin);
        ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.zhengzaijiazhai);
        ClassicsFooter.REFRESH_FOOTER_FINISH = context.getString(R.string.jiazhaiwancheng);
        ClassicsFooter.REFRESH_FOOTER_FAILED = context.getString(R.string.jiazhaoshibai);
    }

    /**
     * Resolves the saved string through ApplicationLanguage.getKey and switches on the enum,
     * unlike the updateLanguage variants, which switch on the raw string.
     */
    public static void initLanguage() {
        if (mApplicationContext == null) return;
        // 获得系统的资源管理器
        Resources resources = mApplicationContext.getResources();
        // 获得资源配置参数
        Configuration config = resources.getConfiguration();
        // 获取设置的配置信息
        String language = getLanguage();
        ApplicationLanguage key = ApplicationLanguage.getKey(language);
        // Simplified Chinese is the fallback for every key other than ENGLISH.
        Locale locale = Locale.SIMPLIFIED_CHINESE;

        switch (key) {
            case CHINESE:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case ENGLISH:
                locale = Locale.ENGLISH;
                break;
            default:
        }

        config.setLocale(locale);
        // Pushes the locale into the held context's resources, so later getString calls on it
        // return text in the chosen language.
        mApplicationContext.getResources().updateConfiguration(config, mApplicationContext.getResources().getDisplayMetrics());
        // Also changes the JVM default locale, which formatters built without an explicit locale
        // use, such as those in DateUtil.
        Locale.setDefault(locale);
        // Called last, after both the resources and the default locale carry the new locale.
        ActionConst.switchLanguage();
    }

    /**
     * Same effect as initLanguage, but matches the raw saved string: "en" selects Locale.ENGLISH,
     * and "zh_cn" or any other value keeps simplified Chinese.
     */
    public static void updateLanguage() {
        if (mApplicationContext == null) return;
        Configuration config = mApplicationContext.getResources().getConfiguration();
        // 获取保存的语言设置
        String language = getLanguage();
        ApplicationLanguage.getKey(language);
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // 根据获取的语言设置来重新设置locale
        switch (language) {
            case "zh_cn":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            default:
        }

        config.setLocale(locale);
        mApplicationContext.getResources().updateConfiguration(config, mApplicationContext.getResources().getDisplayMetrics());
        Locale.setDefault(locale);
        ActionConst.switchLanguage();
    }

    /**
     * Applies the saved language to the given context's own resources, for example an Activity; a
     * null context returns with no change. The default locale and ActionConst.switchLanguage are
     * also updated on every call, so setLanguage triggers them once for each activity.
     */
    public static void updateLanguage(Context context) {
        if (context == null) return;
        Configuration config = context.getResources().getConfiguration();
        // 获取保存的语言设置
        String language = getLanguage();
        ApplicationLanguage.getKey(language);
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // 根据获取的语言设置来重新设置locale
        switch (language) {
            case "zh_cn":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            default:
        }

        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        Locale.setDefault(locale);
        ActionConst.switchLanguage();
    }
}
