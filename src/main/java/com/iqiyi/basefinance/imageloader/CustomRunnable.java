/*
 * Task type for CustomThreadPoolExecutor; identity defaults to the instance itself, sub-identity
 * keys a parked duplicate, onResult receives shared results.
 */
package com.iqiyi.basefinance.imageloader;

public abstract class CustomRunnable implements Runnable {

    protected abstract Resource<?> getResult();

    protected abstract String getSubIdentity();

    protected abstract void onResult(Resource<?> result, boolean error);

    public Object getIdentity() {
        return this;
    }

    @Override
    public void run() {

    }

}
