/*
 * Singleton entry point that installs a reporter into QYExceptionReporterProxy and a JSON parser
 * into QYExceptionUtils. Both init methods return the same instance for chaining.
 */
package org.velreren.android.bizexception;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.utils.QYExceptionUtils;

@Keep
public final class QYBizExceptionInitializer {
    private QYBizExceptionInitializer() {

    }

    @Keep
    public static QYBizExceptionInitializer getInstance() {
        // Every call returns the one instance held by LazyLoader.
        return LazyLoader.instance;
    }

    @Keep
    public QYBizExceptionInitializer init(IQYExceptionReporter reporter) {
        QYExceptionReporterProxy.initReporter(reporter);
        return this;
    }

    @Keep
    public QYBizExceptionInitializer init(IQYExceptionJsonParser jsonParser) {
        QYExceptionUtils.setJsonParser(jsonParser);
        return this;
    }

    /**
     * The instance is created when LazyLoader is first initialized. JVM class initialization makes
     * that creation happen once, even across threads.
     */
    static class LazyLoader {
        static QYBizExceptionInitializer instance = new QYBizExceptionInitializer();
    }
}
