/*
 * Accepts only directory entries whose names begin with an uppercase "Q", ignoring the directory
 * argument.
 */
package com.iqiyi.hcim.manager;

import java.io.File;
import java.io.FilenameFilter;

class QuillFileFilter implements FilenameFilter {
    final QuillInitTask initTask;

    QuillFileFilter(QuillInitTask task) {
        this.initTask = task;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("Q");
    }
}
