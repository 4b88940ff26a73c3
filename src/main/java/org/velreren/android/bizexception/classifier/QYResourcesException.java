/*
 * Runtime exception type for missing Android resources. Its classifier matches builders whose
 * throwable is a Resources.NotFoundException and wraps it as the cause of a new
 * QYResourcesException carrying the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.content.res.Resources;
import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYRuntimeException;

@Keep
public class QYResourcesException extends QYRuntimeException {
    public QYResourcesException(Throwable cause) {
        super(cause);
    }

    public QYResourcesException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            IQYThrowable exception = new QYResourcesException(throwable);
            // The message is attached after construction because the constructor used takes only
            // the cause.
            exception.setBizMessage(message);
            return  exception;
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // Other resource errors that are not Resources.NotFoundException fall through to other
            // classifiers; a null throwable gives false.
            return  messageHelper.getThrowable() instanceof Resources.NotFoundException;
        }
    }

}
