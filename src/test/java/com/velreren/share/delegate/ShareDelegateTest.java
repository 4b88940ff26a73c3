/*
 * Checks the ShareDelegate singleton configuration. Configured keys land in AppKeyConstants'
 * static fields, and DebugLog passes messages to the configured IDebuglog only while isDebug is
 * true. The second test checks that a configuration without an image loader makes getBitmap fail
 * with the URL, while getAsyncPost still runs tasks. The configuration is cleared after each test.
 */
package com.velreren.share.delegate;

import android.graphics.Bitmap;

import com.velreren.share.ShareConfigure;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.net.ImageLoaderUtils;
import com.velreren.share.net.OnImageLoaderListener;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app configures the share SDK at start (PizzaAppLike.initShare); the SDK reads it back through ShareDelegate. */
public class ShareDelegateTest {

    @After
    public void reset() {
        ShareDelegate.getInstance().config(null);
    }

    @Test
    public void configureReachesThePlatformKeysAndTheLog() {
        final List<String> logged = new ArrayList<>();
        // The flag is held in an array so the anonymous IDebuglog reads its current value, which
        // the test flips between the two log calls.
        final boolean[] debug = {false};
        ShareConfigure configure = new ShareConfigure.Builder()
                .debug(new IDebuglog() {
                    @Override
                    public boolean isDebug() {
                        return debug[0];
                    }

                    @Override
                    public void log(String tag, String message) {
                        logged.add(tag + ":" + message);
                    }
                })
                .qqKey("qq-id")
                .weChatKey("wx-id")
                .sinaKey("sina-key")
                .sinaRredirectUrl("https://example.test/back")
                .build();
        ShareDelegate.getInstance().config(configure);

        // config copies the keys into AppKeyConstants' static fields, where the assertions read
        // them.
        assertEquals("qq-id", AppKeyConstants.QQ_KEY);
        assertEquals("wx-id", AppKeyConstants.WECHAT_KEY);
        assertEquals("sina-key", AppKeyConstants.SINA_KEY);
        assertEquals("https://example.test/back", AppKeyConstants.SINA_REDIRECT_URL);

        // isDebug is false here, so this message is dropped.
        DebugLog.log("T", "hidden");
        debug[0] = true;
        DebugLog.log("T", "shown");
        // Only the message logged after the flag was flipped is recorded.
        assertEquals(1, logged.size());
        assertEquals("T:shown", logged.get(0));
    }

    @Test
    public void withoutImageLoaderTheLoadFailsAndWithoutAsyncPostWorkStillRuns() throws Exception {
        // The configuration is built with nothing set, so there is no image loader and no async
        // poster.
        ShareDelegate.getInstance().config(new ShareConfigure.Builder().build());
        final String[] failed = {null};
        // The context is null; the failure is checked right after the call returns, so it must be
        // reported synchronously.
        ImageLoaderUtils.getBitmap(null, "http://img.test/a.png", new OnImageLoaderListener() {
            @Override
            public void onLoadSuccess(String imageUrl, Bitmap bitmap) {
            }

            @Override
            public void onLoadFailed(String imageUrl) {
                failed[0] = imageUrl;
            }
        });
        assertEquals("http://img.test/a.png", failed[0]);

        final CountDownLatch ran = new CountDownLatch(1);
        // getAsyncPost still returns a poster although none was configured.
        ShareDelegate.getInstance().getAsyncPost().async(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        });
        // The latch waits up to five seconds, since the task may run on another thread; await
        // returns true only if the task counted it down in time.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
