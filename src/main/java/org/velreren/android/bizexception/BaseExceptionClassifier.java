/*
 * Classifier base that never abandons unless overridden; canHandle and createThrowable stay
 * abstract.
 */
package org.velreren.android.bizexception;

/**
 * 参考分类逻辑
 */
@BizExceptionKeep
public abstract class BaseExceptionClassifier<T extends IQYExceptionMessageBuilder> implements IQYExceptionClassifier<T> {

    @Override
    public boolean shouldAbandon(T builder) {
        return false;
    }
}
