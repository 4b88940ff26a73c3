package com.velreren.qyreact.modules;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * The React Native set-up: the RN checker's checkInit runs the registered set-up until it is marked
 * done, then no more.
 */
public class QYReactPackageManagerTest {

    @Test
    public void setUpRunsUntilMarkedDone() {
        final AtomicInteger runs = new AtomicInteger();
        QYReactPackageManager.setHasInit(false);
        QYReactPackageManager.registerInitTask(() -> {
            runs.incrementAndGet();
            QYReactPackageManager.setHasInit(true);
        });

        QYReactPackageManager.checkInit();
        QYReactPackageManager.checkInit();

        assertEquals(1, runs.get());
    }
}
