package org.velreren.android.bizexception;

/**
 * The app's sink for business exceptions.
 */
@BizExceptionKeep
public interface IQYExceptionReporter {
    void report(Throwable throwable, String bizMessage);
}
