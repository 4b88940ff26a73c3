package com.velreren.security.fingerprint.wrapper.sp;

import android.content.Context;

import com.velreren.security.fingerprint.impl.FpSpImpl;

/**
 * 指纹,SharePreference管理类
 * <p/>
 */
public class FpSpHelper {
    private static final String TAG = "FpSpHelper--->";
    /**
     * Default is FpSpImpl, not FpDefaultSpImpl from this package; setFingerSp replaces it with any
     * non-null value.
     */
    private static IFingerPrintSp fingerPrintSp = new FpSpImpl();

    public static String get(Context context, String key, String defaultValue) {
        return fingerPrintSp.get(context, key, defaultValue);
    }

    /**
     * 写入SharePreference
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void set(Context context, String key, String value) {
        fingerPrintSp.set(context, key, value);
    }


    public static void setFingerSp(IFingerPrintSp sp) {
        if (sp != null) {
            fingerPrintSp = sp;
        }
    }

    /**
     * 设置SP的值
     *
     * @param context             上下文
     * @param valueName           值名称
     * @param value               值
     * @param shaserPrefnceLabels 缓存标签
     */
    public static void set(Context context, String valueName, String value, String shaserPrefnceLabels) {
        // The label picks the store to write to; get has no label parameter, so reading back
        // depends on the implementation.
        fingerPrintSp.set(context, valueName, value, shaserPrefnceLabels);
    }

}
