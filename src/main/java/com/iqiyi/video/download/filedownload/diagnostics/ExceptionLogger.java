/*
 * Single static entry point that hands any Throwable to ExceptionUtils.logThrowable.
 */
package com.iqiyi.video.download.filedownload.diagnostics;

import org.velreren.basecore.utils.ExceptionUtils;

public class ExceptionLogger {
    public static void report(Throwable tr) {
        ExceptionUtils.logThrowable(tr);
    }
}
