/*
 * Starts the pingback stack and checks what reaches storage. start builds a PingbackInitializer
 * with the biz key, a fixed-id parameter delegate and its switches, then sets the same default biz
 * key and calls start2. One test sends a delayed pingback and polls the repository for it. The
 * other applies params to a URL that has no path but has a slash in its query.
 */
package org.velreren.android.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.pingback.context.AbsParameterDelegate;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackRepository;

/**
 * The pingback path of the app's start (PizzaAppLike.initPingbackManager): the manager set up
 * with the app's biz key and switches, then pingbacks sent through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackManagerTest {

    /** The app's delegate reads QyContext, which is not in the build yet; this one gives fixed ids. */
    static class AppParameterDelegate extends AbsParameterDelegate {
        @Override
        public String getQiyiId() {
            return "qiyi-id-1";
        }

        @Override
        public String getUserId() {
            return "user-1";
        }
    }

    /**
     * Shared across tests; each start call assigns it the Robolectric application again.
     */
    private static Application app;

    private static void start() {
        app = RuntimeEnvironment.getApplication();
        new PingbackInitializer(app, "com.iqiyi.pizza", new AppParameterDelegate())
                .setDebugEnabled(false)
                .setQosEnabled(true)
                .setCloudControlEnabled(false)
                .initialize();
        // The same key is set as the default, and the stored pingback's manager name equals this
        // key.
        PingbackManager.setDefaultBizKey("com.iqiyi.pizza");
        PingbackManager.start2();
    }

    /**
     * Polls every 50 ms, up to 100 times (about five seconds), for pending pingbacks of the given
     * policy, at most 10 per read. It returns the last read, which may be empty, and leaves the
     * size check to the caller.
     */
    private static List<Pingback> waitForStored(PingbackDataSource store, int policy) throws InterruptedException {
        List<Pingback> stored = store.getPendingByType(policy, 10);
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = store.getPendingByType(policy, 10);
        }
        return stored;
    }

    @Test
    public void delayedPingbackIsStoredWithTheManagersParameters() throws Exception {
        start();
        // A 60 000 ms delay keeps the pingback pending, so it is still in storage when read and
        // its schedule time lies in the future.
        Pingback.obtainDelayed(60_000L)
                .setUrl("http://msg.example/v5/mbd/act")
                .addParam("t", "20")
                .send();

        List<Pingback> stored = waitForStored(new PingbackRepository(app), Pingback.POLICY_DELAY);
        assertEquals(1, stored.size());
        Pingback pingback = stored.get(0);
        assertEquals("com.iqiyi.pizza", pingback.getManagerName());
        assertEquals("20", pingback.getParams().get("t"));
        // The test never adds pbv, so its presence shows that parameters from the manager were
        // merged in.
        assertTrue(pingback.getParams().containsKey("pbv"));
        assertTrue(pingback.getScheduleTime() > System.currentTimeMillis());
    }

    @Test
    public void urlWithoutPathButWithASlashInItsQueryHasItsParametersApplied() {
        start();
        Pingback pingback = Pingback.obtainDelayed(60_000L)
                .setUrl("http://msg.example?from=a/b")
                .addParam("t", "20");
        // applyParams is called directly. The URL has no path, and its only slash after the host
        // sits in the query; t must survive.
        pingback.applyParams();
        assertEquals("20", pingback.getParams().get("t"));
    }
}
