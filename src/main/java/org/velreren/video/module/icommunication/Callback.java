package org.velreren.video.module.icommunication;

/**
 * The answer of a module to sendDataToModule.
 */
public interface Callback<V> {
    void onSuccess(V result);

    void onFail(Object error);
}
