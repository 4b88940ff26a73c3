/*
 * Runtime exception type for layout inflation failures. Its classifier matches builders whose
 * throwable is an android.view.InflateException and wraps it as the cause of a new
 * QYInflateException carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;
import android.view.InflateException;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYInflateException extends QYRuntimeException {
    public QYInflateException(Throwable cause) {
        super(cause);
    }

    public QYInflateException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYInflateException(throwable);
            // Attached separately because the single-argument constructor takes only the cause.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // Only the outer throwable is tested, so an InflateException nested as a cause of
            // another throwable does not match.
            return  messageHelper.getThrowable() instanceof InflateException;
        }
    }

}
