/*
 * Runtime exception type for concurrent modification failures. Its classifier matches builders
 * whose throwable is a ConcurrentModificationException and wraps it as the cause of a new
 * QYConcurrentException carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import java.util.ConcurrentModificationException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYConcurrentException extends QYRuntimeException {
    public QYConcurrentException(Throwable cause) {
        super(cause);
    }

    public QYConcurrentException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable ,String message) {
            IQYThrowable exception = new QYConcurrentException(throwable);
            // Set after construction, since the cause-only constructor is used.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // Any subclass of ConcurrentModificationException also matches; a null throwable gives
            // false.
            return  messageHelper.getThrowable() instanceof ConcurrentModificationException;
        }
    }

}
