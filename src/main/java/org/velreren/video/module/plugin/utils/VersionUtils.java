/*
 * Orders plugin instances by their dotted version strings and uses the gray version only to break
 * ties. compareVersions does the segment-by-segment comparison and can also be called on its own.
 */
package org.velreren.video.module.plugin.utils;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class VersionUtils {

    public static int compareInstances(OnLineInstance instance1, OnLineInstance instance2) {
        return compareVersionAndNames(instance1.pluginVer, instance1.pluginGrayVer,
                instance2.pluginVer, instance2.pluginGrayVer);
    }

    /**
     * With equal versions, an instance with an empty gray version ranks above one that has a gray
     * version: ("1.0","") against ("1.0","g1") returns 1. Both empty or both set returns 0.
     */
    private static int compareVersionAndNames(String ver1, String name1, String ver2, String name2) {
        int ret = compareVersions(ver1, ver2);
        if (ret == 0) {
            if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                ret = 1;
            } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Returns a difference, not just -1, 0 or 1, so callers should test only the sign. An empty or
     * null ver1 ranks lowest, and an empty ver2 ranks lowest after that check.
     */
    public static int compareVersions(String ver1, String ver2) {
        if (TextUtils.equals(ver1, ver2)) {
            return 0;
        }
        if (TextUtils.isEmpty(ver1)) {
            return -1;
        }
        if (TextUtils.isEmpty(ver2)) {
            return 1;
        }
        String[] version1 = ver1.split("\\.");

        String[] version2 = ver2.split("\\.");
        int min = Math.min(version1.length, version2.length);
        int compareValue;
        for (int i = 0; i < min; i++) {
            try {
                // Numeric segments compare by value: "1.2" against "1.10" gives 2 - 10 = -8.
                compareValue = Integer.parseInt(version1[i]) - Integer.parseInt(version2[i]);
            } catch (NumberFormatException e) {

                // When either segment is not a number, the two segments compare as strings: "2b"
                // against "2a" gives 1.
                compareValue = version1[i].compareTo(version2[i]);
            }
            if (compareValue != 0) {
                return compareValue;
            }
        }
        // When one version is a prefix of the other, the longer one ranks higher: "1.2" against
        // "1.2.0" gives 2 - 3 = -1.
        return version1.length - version2.length;
    }
}
