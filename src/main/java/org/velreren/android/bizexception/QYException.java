/*
 * A checked business exception that can carry a business message. report() hands the exception to
 * QYExceptionReporterProxy.reportAsync, and getThrowable returns the exception itself.
 */
package org.velreren.android.bizexception;

/**
 * Checked counterpart of QYRuntimeException.
 */
@BizExceptionKeep
public class QYException extends Exception implements IQYThrowable {
    /**
     * Null until setBizMessage is called; the constructors never set it.
     */
    protected String mBizMessage;

    public QYException() {
        // The no-argument form still has a non-null detail message, the fixed text
        // "app_biz_exception".
        super("app_biz_exception");
    }

    public QYException(String message) {
        super(message);
    }

    public QYException(Throwable cause) {
        super(cause);
    }

    public QYException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public Throwable getThrowable() {
        return this;
    }

    @Override
    public IQYThrowable setBizMessage(String message) {
        mBizMessage = message;
        // Returns this so that setting and reporting can be chained, e.g.
        // e.setBizMessage(m).report().
        return this;
    }

    @Override
    public void report() {
        QYExceptionReporterProxy.reportAsync(this);
    }
}
