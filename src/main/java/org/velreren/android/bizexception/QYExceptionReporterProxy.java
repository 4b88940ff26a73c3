/*
 * Static holder for the installed reporter. It passes an IQYThrowable's throwable and business
 * message to that reporter, either on the caller's thread or through a background job.
 */
package org.velreren.android.bizexception;

import android.support.annotation.Keep;

import org.velreren.basecore.jobquequ.JobManagerUtils;

@Keep
public final class QYExceptionReporterProxy {

    private static IQYExceptionReporter sReporter;

    private QYExceptionReporterProxy() {
        throw new IllegalStateException("Utility class");
    }

    @Keep
    public static void initReporter(IQYExceptionReporter reporter) {
        // A later call replaces the reporter. Passing null makes both report paths do nothing.
        QYExceptionReporterProxy.sReporter = reporter;
    }

    static void reportAsync(final IQYThrowable throwable) {
        if (null == throwable) {
            return;
        }

        // sReporter is read when the job runs, not when it is posted, so a reporter installed in
        // between is the one used.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (null != sReporter) {
                    sReporter.report(throwable.getThrowable(),
                            throwable.getBizMessage());
                }
            }
        }, "QYExceptionReporterProxy");
    }

    static void reportSync(IQYThrowable throwable) {
        // Returns quietly when no reporter is installed. Otherwise it reports on the caller's
        // thread.
        if (null == sReporter || null == throwable) {
            return;
        }

        sReporter.report(throwable.getThrowable(), throwable.getBizMessage());
    }
}
