/*
 * Forwards pingback business exceptions to SimpleExceptionReporter under the "analytics" module at
 * level 2, passing percentRange out of 100 and reporting through report2().
 */
package org.velreren.android.pingback;

import org.velreren.android.bizexception.SimpleExceptionReporter;
import org.velreren.android.pingback.bizreport.IBizExceptionReporter;

final class PingbackBizExceptionReporter implements IBizExceptionReporter {
    @Override
    public void reportException(String tag, String detailMessage, Throwable e, boolean newTag, int percentRange) {
        SimpleExceptionReporter.create().
                setModule("analytics").setLevel(2).setTag(tag).
                setPercentRange(percentRange, 100).setDetailMessage(detailMessage).
                setThrowable(e, newTag).report2();
    }
}
