/*
 * Runtime exception that carries a business message and the system throwable it wraps.
 * getThrowable decides which object reporters receive, and report passes this object to the
 * asynchronous proxy.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;

@BizExceptionKeep
public class QYRuntimeException extends RuntimeException implements IQYThrowable {

    /**
     * Simple names are compared, not classes, so any class with the same simple name counts as a
     * match.
     */
    private static final String BASENAME = QYRuntimeException.class.getSimpleName();
    private static final String DEFAULTNAME = Exception.class.getSimpleName();

    protected String mBizMessage;
    protected Throwable mSysThrowable;

    public QYRuntimeException() {
        // The no-argument and message-only constructors leave mSysThrowable null, so getThrowable
        // returns this for them.
        super("app_biz_exception");
    }

    public QYRuntimeException(String message) {
        super(message);
    }

    public QYRuntimeException(Throwable throwable) {
        super(throwable);
        mSysThrowable = throwable;
    }

    public QYRuntimeException(String message, Throwable cause) {
        super(message, cause);
        mSysThrowable = cause;
    }

    /**
     * 仅当本类未被继承且原始异常不是 Exception 时返回原始异常
     */
    private boolean returnOriginalThrowable() {
        // Example: new QYRuntimeException(npe) reports the NullPointerException itself. A subclass
        // instance, or a wrapped plain Exception, reports this wrapper instead.
        if (!TextUtils.equals(this.getClass().getSimpleName(), BASENAME)) {
            return false;
        }
        if (null == mSysThrowable
                || TextUtils.equals(mSysThrowable.getClass().getSimpleName(),
                DEFAULTNAME)) {
            return false;
        }

        return true;
    }

    @Override
    public String getBizMessage() {
        return mBizMessage;
    }

    @Override
    public final Throwable getThrowable() {
        // Final, so subclasses cannot change which object is reported.
        return returnOriginalThrowable() ? mSysThrowable : this;
    }

    @Override
    public void report() {
        QYExceptionReporterProxy.reportAsync(this);
    }

    @Override
    public IQYThrowable setBizMessage(String message) {
        mBizMessage = message;
        return this;
    }


}
