/*
 * Runtime exception type grouping several illegal-state and illegal-argument failures. Its
 * classifier accepts a builder when the throwable is any of five related exception types, then
 * wraps it as the cause of a new QYIllegalStateException carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import java.util.IllegalFormatException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYIllegalStateException extends QYRuntimeException {
    public QYIllegalStateException(Throwable cause) {
        super(cause);
    }

    public QYIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYIllegalStateException(throwable);
            // The message is attached after construction because the constructor used takes only
            // the cause.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            Throwable throwable = messageHelper.getThrowable();
            // NumberFormatException also matches through IllegalArgumentException, while
            // IllegalAccessException is the one checked exception accepted here. A null throwable
            // matches none of the five checks and returns false.
            return  throwable instanceof IllegalStateException
                    || throwable instanceof IllegalArgumentException
                    || throwable instanceof IllegalFormatException
                    || throwable instanceof IllegalThreadStateException
                    || throwable instanceof IllegalAccessException;
        }
    }

}
