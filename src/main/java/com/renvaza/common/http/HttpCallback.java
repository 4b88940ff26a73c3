/*
 * Receives an async result: either a typed response or the failure's exception.
 */
package com.renvaza.common.http;

public interface HttpCallback<T> {
    public void onResponse(T response);

    public void onFailure(Exception e);
}
