package org.velreren.basecore.imageloader.supplier;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

/**
 * description : 线程池工厂类
 */

public class QYExecutorSupplier implements ExecutorSupplier {
    /**
     * Local storage reads and writes both run on this one executor.
     */
    private Executor ioExecutor;
    private Executor decodeExecutor;
    private Executor backgroundExecutor;
    private Executor lightweightExecutor;

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        return ioExecutor;
    }

    /**
     * Same executor as forLocalStorageRead.
     */
    @Override
    public Executor forLocalStorageWrite() {
        return ioExecutor;
    }
}
