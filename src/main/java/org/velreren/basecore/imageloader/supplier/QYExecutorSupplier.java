/*
 * Supplies the Fresco image pipeline with its thread pools, each created once per instance with a
 * fixed size and threads at background priority. Local storage reads and writes share one
 * two-thread pool, decoding and general background work each get one thread per available
 * processor, and lightweight tasks run on a single thread so they execute one at a time in
 * submission order.
 */
package org.velreren.basecore.imageloader.supplier;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * description : 线程池工厂类
 */

public class QYExecutorSupplier implements ExecutorSupplier {
    /**
     * Reads and writes compete for the same two threads, so at most two disk tasks run at once.
     */
    private Executor ioExecutor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    /**
     * Sized from availableProcessors() when the instance is created, e.g. 8 threads on an 8-core
     * device.
     */
    private Executor decodeExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    private Executor backgroundExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    private Executor lightweightExecutor = Executors.newFixedThreadPool(1, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));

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

    @Override
    public Executor forLocalStorageWrite() {
        return ioExecutor;
    }
}
