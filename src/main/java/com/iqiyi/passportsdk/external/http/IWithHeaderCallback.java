package com.iqiyi.passportsdk.external.http;

/**
 * A callback that also receives the response headers (PBHttpProxy hands them in).
 */
public abstract class IWithHeaderCallback<T, H> implements ICallback<T> {

    public abstract void onSuccess(T result, H headers);

    @Override
    public void onSuccess(T result) {
        onSuccess(result, null);
    }
}
