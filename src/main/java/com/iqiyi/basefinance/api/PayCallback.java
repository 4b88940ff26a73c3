/*
 * Result callback: subclasses must handle success, while failure is ignored unless overridden.
 */
package com.iqiyi.basefinance.api;

/**
 * 类描述：负责提供参数的callback
 */
public abstract class PayCallback<T> {
    public abstract void onSuccess(T response);

    public void onFail(Object response) {
    }
}
