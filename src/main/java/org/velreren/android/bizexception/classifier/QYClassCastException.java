/*
 * Runtime exception type for class-cast failures. Its classifier matches builders whose throwable
 * is a ClassCastException and rewraps that throwable as the cause of a new QYClassCastException
 * carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYClassCastException extends QYRuntimeException {
    public QYClassCastException(Throwable cause) {
        super(cause);
    }

    public QYClassCastException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYClassCastException(throwable);
            // The message is set after construction because the constructor used here takes only
            // the cause.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // A null throwable fails instanceof, so the result is false.
            return  messageHelper.getThrowable() instanceof ClassCastException;
        }
    }

}
