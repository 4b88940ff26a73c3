/*
 * Runtime exception type for null dereferences. Its classifier matches builders whose throwable is
 * a NullPointerException and wraps it as the cause of a new QYNullPointerException carrying the
 * business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYNullPointerException extends QYRuntimeException {
    public QYNullPointerException(Throwable cause) {
        super(cause);
    }

    public QYNullPointerException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYNullPointerException(throwable);
            // Set after construction, since the cause-only constructor is used.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // A null throwable is not itself a NullPointerException here: instanceof yields false,
            // so this classifier declines it.
            return  messageHelper.getThrowable() instanceof NullPointerException;
        }
    }

}
