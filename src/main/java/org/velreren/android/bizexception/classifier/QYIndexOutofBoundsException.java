/*
 * Runtime exception type for index failures. Its classifier matches builders whose throwable is an
 * IndexOutOfBoundsException and wraps it as the cause of a new QYIndexOutofBoundsException
 * carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYIndexOutofBoundsException extends QYRuntimeException {
    public QYIndexOutofBoundsException(Throwable cause) {
        super(cause);
    }

    public QYIndexOutofBoundsException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYIndexOutofBoundsException(throwable);
            // Set after construction, as the cause-only constructor is used.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // Subclasses such as ArrayIndexOutOfBoundsException and
            // StringIndexOutOfBoundsException match too; a null throwable gives false.
            return  messageHelper.getThrowable() instanceof IndexOutOfBoundsException;
        }
    }

}
