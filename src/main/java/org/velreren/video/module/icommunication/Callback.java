package org.velreren.video.module.icommunication;

/**
 * The answer of a module to sendDataToModule. A caller that has nothing to do on failure need
 * not override onFail.
 */
public abstract class Callback<V> {
    public abstract void onSuccess(V result);

    public void onFail(Object error) {
    }
}
