package org.velreren.android.bizexception;

/**
 * A business exception: the throwable to report, with the business message that goes along.
 */
@BizExceptionKeep
public interface IQYThrowable {
    String getBizMessage();

    Throwable getThrowable();

    IQYThrowable setBizMessage(String message);

    void report();
}
