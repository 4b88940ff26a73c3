/*
 * Exception type for memory exhaustion. Its classifier matches builders whose throwable is an
 * OutOfMemoryError and wraps that Error as the cause of a new QYOutOfMemoryError that carries the
 * business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYOutOfMemoryError extends QYRuntimeException {
    public QYOutOfMemoryError(Throwable cause) {
        super(cause);
    }

    public QYOutOfMemoryError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            // Despite its name, the result extends QYRuntimeException, so the Error is reported
            // through an unchecked exception type.
            IQYThrowable exception = new QYOutOfMemoryError(throwable);
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // A null throwable fails the instanceof test and returns false.
            return  messageHelper.getThrowable() instanceof OutOfMemoryError;
        }
    }

}
