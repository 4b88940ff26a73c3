package org.velreren.android.bizexception;

/**
 * Serializes business messages; supplied by the app through QYBizExceptionInitializer.
 */
@BizExceptionKeep
public interface IQYExceptionJsonParser {
    String toJson(Object object);
}
