/*
 * Runs four registration steps for one context and process name: three on worker threads started
 * through ThreadUtils, one on the calling thread. A shared CountDownLatch then lets the caller
 * wait a bounded time for the workers.
 */
package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.velreren.video.router.utils.ThreadUtils;

@Keep
public class GlobalModuleAutoRegister {

    public static void registerModules(Context context, String processName) {
    }

    public static void registerModulesAsync(final Context context, final String processName) {
        // The count of three matches the three worker tasks, and each task releases one count.
        final CountDownLatch latch = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so the anonymous Runnable captures this pass's value.
            final int index = i;
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        switch (index) {
                            case 0:
                                registerModulesStub1(context, processName);
                                break;
                            case 1:
                                registerModulesStub2(context, processName);
                                break;
                            case 2:
                                registerModulesStub3(context, processName);
                                break;
                        }
                    } finally {
                        // Counted down in finally, so a step that throws still releases the
                        // waiter.
                        latch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }
        // Step 0 runs on the calling thread while the workers run, before the wait.
        registerModulesStub0(context, processName);
        try {
            // Waits at most 600 ms; the result is ignored, so after a timeout the method returns
            // while workers may still run.
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void registerModulesStub0(Context context, String v) {
    }

    private static void registerModulesStub1(Context context, String v) {
    }

    private static void registerModulesStub2(Context context, String v) {
    }

    private static void registerModulesStub3(Context context, String v) {
    }
}
