package com.iqiyi.hcim.listener;

/**
 * The result of an SDK call made on its own thread: onNext with the result or onError, then
 * always onComplete.
 */
public interface BaseCallback<T> {

    void onNext(T result);

    void onError(Throwable e);

    void onComplete();
}
