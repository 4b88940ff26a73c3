/*
 * Checked business exception built on QYException. Its nested classifier wraps whatever throwable
 * it is given as the cause of a new QYBizException and attaches the business message.
 */
package org.velreren.android.bizexception.classifier;

import android.support.annotation.Keep;

import org.velreren.android.bizexception.BaseExceptionClassifier;
import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.IQYThrowable;
import org.velreren.android.bizexception.QYException;

@Keep
public class QYBizException extends QYException {

    public QYBizException() {
        super();
    }

    public QYBizException(String message) {
        super(message);
    }

    public QYBizException(Throwable cause) {
        super(cause);
    }

    public QYBizException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class Classifier extends BaseExceptionClassifier<IQYExceptionMessageBuilder> {

        @Override
        public IQYThrowable createThrowable(Throwable throwable, String message) {
            // The caught throwable becomes the cause, and the value returned by setBizMessage is
            // handed back as the IQYThrowable.
            return new QYBizException(throwable).setBizMessage(message);
        }

        @Override
        public boolean canHandle(IQYExceptionMessageBuilder messageHelper) {
            // Accepts every builder without looking at its throwable, unlike the type checks in
            // the other classifiers here.
            return true;
        }
    }

}
