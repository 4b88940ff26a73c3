/*
 * Checks that PumaPlayer, once initialized, puts itself in place of the app's handler and forwards
 * SDK callbacks to that handler until Release, and none after it. A dynamic proxy records each
 * handler call as a string, so the order of the callbacks can be compared as a list.
 */
package com.norvabex.player.mctoplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The player the app's video pages play through: PumaPlayer puts itself between the SDK and the
 * app's handler, so the app hears prepared/state callbacks, the released state last, and nothing after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PumaPlayerTest {

    @Test
    public void callbacksReachTheAppHandlerUntilRelease() throws Exception {
        final List<String> heard = new ArrayList<>();
        IMctoPlayerHandler appHandler = (IMctoPlayerHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IMctoPlayerHandler.class},
                (proxy, method, args) -> {
                    // Records the method name plus its first argument. For example, the state
                    // 0x10010 passed below is recorded as OnPlayerStateChanged:65552. Calls
                    // without arguments record only the name.
                    heard.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        PumaPlayer player = new PumaPlayer();
        MctoPlayerAppInfo info = new MctoPlayerAppInfo();
        info.handler = appHandler;

        player.Initialize(info, RuntimeEnvironment.getApplication());
        // After Initialize, the info object points at the player, and the player keeps the app's
        // handler.
        assertSame(player, info.handler);
        assertSame(appHandler, player.GetPlayerHandler());

        player.OnPrepared();
        player.OnPlayerStateChanged(0x10010);
        // Release produces a state change with 128, recorded last. OnStart after it must not reach
        // the app.
        player.Release();
        player.OnStart();

        List<String> expected = new ArrayList<>();
        // The state change with 1 comes before OnPrepared, so it is produced during Initialize.
        expected.add("OnPlayerStateChanged:1");
        expected.add("OnPrepared");
        expected.add("OnPlayerStateChanged:65552");
        expected.add("OnPlayerStateChanged:128");
        assertEquals(expected, heard);
    }
}
