/*
 * Sends the push SDK's broadcast actions to the app's own package and checks what its receiver
 * does with each. The push JSON's exinfo is itself a JSON string. Its nested biz_sub_id and
 * biz_params become the type and id of the push link opened through AppLinkActivity. An IM push is
 * instead posted as a notification whose content intent holds that link. Two edge cases check that
 * an exinfo that is not JSON throws nothing and that an empty exinfo starts nothing.
 */
package com.iqiyi.pizza.message.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.link.AppLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push SDK's broadcasts reach the app's receiver, and a push opens its link through AppLinkActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * exinfo is escaped twice: once for the Java literal and once because it is a JSON string
     * inside JSON. Its biz_sub_id 2 and biz_params "5" give type=2&id=5 in the expected link.
     */
    private static final String PUSH = "{\"message\":{\"id\":77,\"title\":\"t\",\"content\":\"c\","
            + "\"exinfo\":\"{\\\"biz_params\\\":{\\\"biz_sub_id\\\":2,\\\"biz_params\\\":\\\"5\\\"}}\"}}";

    private static void send(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receiver. Idling the main looper lets that
        // receiver run before the caller checks its effects.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("msg", PUSH).putExtra("type", "1"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickedPushOpensItsLink() {
        send("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("iqiyi-pizza://push?type=2&id=5", link.getDataString());
    }

    @Test
    public void imPushIsShownAsANotificationThatOpensTheLink() {
        send("com.iqiyi.pushsdk.IM_PUSH_MSG");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the tag pizza and the push's id 77, so the message
        // id serves as the notification id.
        Notification shown = shadowOf(manager).getNotification("pizza", 77);
        assertEquals("c", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("iqiyi-pizza://push?type=2&id=5", open.getDataString());
    }

    @Test
    public void imPushWhoseExtraInfoIsNotJsonLeavesTheAppRunning() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.iqiyi.pushsdk.IM_PUSH_MSG").setPackage(app.getPackageName()).putExtra("type", "1")
                .putExtra("msg", "{\"message\":{\"id\":78,\"title\":\"t\",\"content\":\"c\",\"exinfo\":\"open the app\"}}"));
        // The test has no assertion; it passes as long as delivering and handling the broadcast
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushWithoutTargetOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.iqiyi.pushsdk.PUSH_MSG.notification_click").setPackage(app.getPackageName())
                .putExtra("msg", "{\"message\":{\"id\":1,\"exinfo\":\"{}\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // exinfo is an empty object with no biz_params, so no link is built and no activity
        // starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
