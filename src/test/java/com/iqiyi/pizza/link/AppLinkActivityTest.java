/*
 * Covers both halves of deep-link handling. AppLinkActivity receives a link and starts the next
 * screen with LinkParams in its extras. LinkRouter.navigate maps a type and id to an activity.
 * Robolectric records every started intent instead of launching it, and idle drains the main
 * looper so that posted starts are recorded before they are read.
 */
package com.iqiyi.pizza.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.iqiyi.pizza.discovery.music.MusicRefActivity;
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.message.MessageActivity;
import com.iqiyi.pizza.profile.UserProfileActivity;
import com.iqiyi.pizza.splash.SplashActivity;
import com.iqiyi.pizza.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deep link enters through AppLinkActivity, which hands its params on; LinkRouter opens the target. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * Runs each task queued on the main looper, so starts that were posted rather than made
     * directly are recorded.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void innerLinkIsHandedToTheStartScreenWithItsParams() {
        // openInner starts AppLinkActivity; the recorded intent is then replayed into a real
        // instance below.
        AppLinkActivity.LinkLauncher.openInner(RuntimeEnvironment.getApplication(), "topic", "7", null);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLinkActivity.class.getName(), link.getComponent().getClassName());

        AppLinkActivity activity = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        String target = next.getComponent().getClassName();
        // Either screen is accepted, since which comes next depends on the app's start state; the
        // class name is the failure message.
        assertTrue(target, target.equals(SplashActivity.class.getName()) || target.equals(MainActivity.class.getName()));
        // LinkParams is a custom Parcelable, so the extras need its class loader before it can be
        // read.
        next.setExtrasClassLoader(LinkParams.class.getClassLoader());
        LinkParams params = next.getParcelableExtra("com.iqiyi.pizza.extra.LINK_PARAMS");
        assertEquals("topic", params.getType());
        assertEquals("7", params.getId());
        assertTrue(next.getBooleanExtra("com.iqiyi.pizza.extra.LINK_INNER", false));
        // The link activity only forwards, so it is finishing once it has started the next screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkOfAnotherSchemeOpensNothing() {
        // A scheme the activity does not route.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://host/x"));
        AppLinkActivity activity = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A next screen is still started, but without link params in its extras.
        assertNull(next.getExtras().get("com.iqiyi.pizza.extra.LINK_PARAMS"));
    }

    /**
     * Routes one link from a plain host activity and returns what it started, or null when the
     * router starts nothing.
     */
    private static Intent route(String type, String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.INSTANCE.navigate(host, new LinkParams("inner", type, id, null), null);
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void routerOpensEachTargetWithTheLinkId() {
        Intent user = route("user", "5");
        assertEquals(UserProfileActivity.class.getName(), user.getComponent().getClassName());
        // The id string arrives as a long extra: "5" gives 5L.
        assertEquals(5L, user.getLongExtra("com.iqiyi.pizza.extra.LINK_ID", 0));
        Intent topic = route("5", "7");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("5", topic.getStringExtra("com.iqiyi.pizza.extra.LINK_TYPE"));
        Intent music = route("music", "x");
        assertEquals(MusicRefActivity.class.getName(), music.getComponent().getClassName());
        // A non-numeric id such as "x" comes out as -1, not as the getter's default of 0, so the
        // extra is set even when parsing fails.
        assertEquals(-1L, music.getLongExtra("com.iqiyi.pizza.extra.LINK_ID", 0));
        Intent messages = route("21", "3");
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        Intent web = route("url", "https://www.videoportal.example/a");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.videoportal.example/a", web.getStringExtra("com.iqiyi.pizza.extra.WEB_URL"));
        // An unknown type starts no activity, so route returns null.
        assertNull(route("unknown", "1"));
    }

    @Test
    public void webLinkThatNeedsLoginOpensTheLoginFirst() {
        // A web link whose query asks for login starts some other activity first, carrying an
        // actionid extra of 1.
        Intent first = route("1", "https://www.videoportal.example/a?login_type=1");
        assertNotEquals(WebViewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("actionid", 0));
    }
}
