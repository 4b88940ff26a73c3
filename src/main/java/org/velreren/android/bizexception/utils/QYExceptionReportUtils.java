/*
 * Holds a lazily created QYExceptionFactory that ReportTask uses when run to turn its message
 * builder into a throwable and report it.
 */
package org.velreren.android.bizexception.utils;

import org.velreren.android.bizexception.BizExceptionKeep;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYExceptionFactory;

/**
 * 这部分类轻易不要混淆
 */
@BizExceptionKeep
public class QYExceptionReportUtils {

    static QYExceptionFactory exceptionFactory = null;

    private QYExceptionReportUtils(){
        throw new IllegalStateException("Utility class");
    }

    static final class ReportTask implements Runnable {
        IQYExceptionMessageBuilder messageBuilder;

        @Override
        public void run() {
            // The factory is created on the first run and the same instance is reused by every
            // later task.
            if (QYExceptionReportUtils.exceptionFactory == null) {
                QYExceptionReportUtils.exceptionFactory = new QYExceptionFactory();
            }
            // messageBuilder must be assigned before run, because run hands the field to
            // createThrowable as it is.
            QYExceptionReportUtils.exceptionFactory.createThrowable(this.messageBuilder).report();
        }
    }
}
