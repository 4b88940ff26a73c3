/*
 * Stores a string preference in the "QIYI_SKIN" preferences file through the application context.
 */
package org.velreren.video.qyskin.utils;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class DataUtils {
    private DataUtils() {}

    public static void saveString(String key, String value) {
        SharedPreferencesFactory.set(QyContext.getAppContext(), key, value, "QIYI_SKIN", true);
    }
}
