/*
 * Contract for one classifier. QYExceptionFactory asks canHandle, then shouldAbandon, then
 * createThrowable.
 */
package org.velreren.android.bizexception;

@BizExceptionKeep
public interface IQYExceptionClassifier<T extends IQYExceptionMessageBuilder> {
    boolean canHandle(T builder);

    IQYThrowable createThrowable(Throwable throwable, String detailMessage);

    boolean shouldAbandon(T builder);
}
