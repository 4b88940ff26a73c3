package org.velreren.android.bizexception.utils;

import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYExceptionFactory;

final class QYExceptionReportUtils$1 implements Runnable {
    IQYExceptionMessageBuilder messageBuilder;

    @Override
    public void run() {
        // Creates the shared factory on first use, so later reports reuse the same instance.
        if (QYExceptionReportUtils.exceptionFactory == null) {
            QYExceptionReportUtils.exceptionFactory = new QYExceptionFactory();
        }
        QYExceptionReportUtils.exceptionFactory.createThrowable(this.messageBuilder).report();
    }
}
