/*
 * Reports MIUI build details read from build.prop through BuildProperties, and decides whether the
 * device runs MIUI. Each getter builds a fresh BuildProperties, so every call rereads the file,
 * and a missing key yields an empty string. isMiui combines all three getters on its first call
 * and caches the answer in a static field for later calls.
 */
package org.velreren.android.corejar.deliver.miui;

import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.IOException;

/**
 * MiUI工具类
 */
public final class MIUIUtils {

    public static String getIncrementalVersion() {
        String version = "";
        try {
            BuildProperties buildProperties = BuildProperties.create();
            version = buildProperties.getProperty("ro.build.version.incremental", "");
        } catch (IOException e) {
            // ignore the exception
        }
        // Only the incremental version passes through StringUtils.encoding; the other two getters
        // return the raw property value.
        version = StringUtils.encoding(version);

        return version;
    }

    public static String getMiuiUiVersionCode() {
        String versionCode = "";
        try {
            BuildProperties buildProperties = BuildProperties.create();
            versionCode = buildProperties.getProperty("ro.miui.ui.version.code", "");
        } catch (IOException e) {
            // ignore the exception
        }

        return versionCode;
    }

    public static String getMiuiUiVersionName() {
        String versionName = "";
        try {
            BuildProperties buildProperties = BuildProperties.create();
            versionName = buildProperties.getProperty("ro.miui.ui.version.name", "");
        } catch (IOException e) {
            // ignore the exception
        }

        return versionName;
    }

    /**
     * Null until isMiui first runs. After that it holds the answer, so the three getters run only
     * on the first call.
     */
    private static Boolean cachedIsMiui = null;

    /**
     * Synchronized so that concurrent first callers cannot both compute and write the cache.
     */
    public static synchronized boolean isMiui() {
        if (cachedIsMiui != null)
            return cachedIsMiui;

        String miuiUiVersionCode = MIUIUtils.getMiuiUiVersionCode();
        String miuiUiVersionName = MIUIUtils.getMiuiUiVersionName();
        String incrementalVersion = MIUIUtils.getIncrementalVersion();

        // MIUI is reported only when all three values are non-empty. For example, a build with a
        // version code and name but no incremental version yields false.
        if (!TextUtils.isEmpty(miuiUiVersionCode) && !TextUtils.isEmpty(miuiUiVersionName) && !TextUtils.isEmpty(incrementalVersion)) {
            cachedIsMiui = true;
        } else {
            cachedIsMiui = false;
        }

        return cachedIsMiui;
    }
}
