package org.velreren.basecore.imageloader.impl.legacy;

/**
 * Runnable that provides Key object to enable thread-level filtering
 */
public abstract class CustomRunnable implements Runnable{

    /**
     * By default the key is the runnable itself, so only the same instance counts as a duplicate
     * unless a subclass overrides this.
     */
    public Object getKey(){
        return this;
    }

    protected abstract Resource<?> getResource();

    protected abstract String getMapKey();

    protected abstract void deliverResult(Resource<?> result, boolean fromCache);

    public void run(){

    }
}
