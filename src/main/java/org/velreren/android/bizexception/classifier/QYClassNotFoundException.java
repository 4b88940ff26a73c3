/*
 * Runtime exception type for missing classes. Its classifier matches builders whose throwable is a
 * ClassNotFoundException and wraps it as the cause of a new QYClassNotFoundException that carries
 * the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYClassNotFoundException extends QYRuntimeException {
    public QYClassNotFoundException(Throwable cause) {
        super(cause);
    }

    public QYClassNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYClassNotFoundException(throwable);
            // Attached separately because the single-argument constructor takes only the cause.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // ClassNotFoundException is checked, yet it ends up wrapped in this unchecked type; a
            // null throwable returns false.
            return  messageHelper.getThrowable() instanceof ClassNotFoundException;
        }
    }

}
