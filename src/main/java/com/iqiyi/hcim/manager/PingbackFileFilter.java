/*
 * Accepts only directory entries whose names begin with "PB", the prefix PingbackFileNamer gives
 * pingback files; the check is case-sensitive.
 */
package com.iqiyi.hcim.manager;

import java.io.File;
import java.io.FilenameFilter;

class PingbackFileFilter implements FilenameFilter {

    final PingbackStore delivery;

    PingbackFileFilter(PingbackStore delivery) {
        this.delivery = delivery;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("PB");
    }
}
