package com.iqiyi.basefinance.ui.idcardscan.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in (the camera device is not rebuilt): the worker thread that camera captures and their
 * file writes run on.
 */
public class CameraThreadPool {

    private static ExecutorService executor;

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
