/*
 * Orders files oldest first by last-modified time. A null file counts as -1, so it sorts ahead of
 * every real file.
 */
package com.iqiyi.pizza.log;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File file, File file1) {
        long lastModified1 = -1L;
        if (file != null) {
            lastModified1 = file.lastModified();
        }

        long lastModified2 = -1L;
        if (file1 != null) {
            lastModified2 = file1.lastModified();
        }

        return Long.compare(lastModified1, lastModified2);
    }
}
