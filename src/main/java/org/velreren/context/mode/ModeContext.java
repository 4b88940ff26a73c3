package org.velreren.context.mode;

import android.content.Context;

import com.velreren.baselib.utils.device.LocaleUtils;

import java.util.Locale;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The app's area mode (mainland or Taiwan, kept under AREA_MODE_TAIWAN in the shared preferences)
 * and its language (simplified or traditional Chinese, from the app's locale).
 */
public class ModeContext {

    public static boolean isTaiwanMode() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "AREA_MODE_TAIWAN", -1) == 1;
    }

    private static boolean isTraditional() {
        Context context = QyContext.getAppContext();
        return context != null && LocaleUtils.isTraditional(context);
    }

    /** "cn_s", "cn_t", "tw_s" or "tw_t": the area, then simplified or traditional. */
    public static String getMode() {
        return (isTaiwanMode() ? "tw" : "cn") + (isTraditional() ? "_t" : "_s");
    }

    public static String getModeName() {
        return getMode();
    }

    public static String getPingbackMode() {
        return getMode();
    }

    /** "zh_TW" for traditional Chinese, else "zh_CN". */
    public static String getLang() {
        return isTraditional() ? "zh_TW" : "zh_CN";
    }

    /** The system locale, e.g. "zh_CN". */
    public static String getSysLangString() {
        return Locale.getDefault().toString();
    }
}
