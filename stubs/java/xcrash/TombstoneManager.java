/*
 * Stand-in for xCrash's TombstoneManager (the maker's own crash library, not fetched; not the
 * real library): lists the tombstones in the directory XCrash.init was given, oldest first.
 */
package xcrash;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class TombstoneManager {
    private static final String JAVA_SUFFIX = ".java.xcrash";
    private static final String NATIVE_SUFFIX = ".native.xcrash";

    public static boolean isJavaCrash(File file) {
        return file.getName().endsWith(JAVA_SUFFIX);
    }

    public static File[] getJavaTombstones() {
        return list(JAVA_SUFFIX, null);
    }

    public static File[] getNativeTombstones() {
        return list(NATIVE_SUFFIX, null);
    }

    public static File[] getAllTombstones() {
        return list(JAVA_SUFFIX, NATIVE_SUFFIX);
    }

    static void removeOldest(boolean java, int keep) {
        File[] files = java ? getJavaTombstones() : getNativeTombstones();
        for (int i = 0; i < files.length - Math.max(0, keep); i++) {
            files[i].delete();
        }
    }

    private static File[] list(final String suffix, final String otherSuffix) {
        if (XCrash.logDir == null) {
            return new File[0];
        }
        File[] files = new File(XCrash.logDir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("tombstone_") && (name.endsWith(suffix) || (otherSuffix != null && name.endsWith(otherSuffix)));
            }
        });
        if (files == null) {
            return new File[0];
        }
        // Names start with the zero-padded crash time, so name order is time order.
        Arrays.sort(files);
        return files;
    }
}
