/*
 * Fills in the publish form and checks the feed it hands to MainActivity. Each test sets an active
 * Wi-Fi network and builds the form from an intent that carries the draft path. It fills in fields
 * directly or through the picker activities the form starts, then taps Publish and reads the
 * feed_detail extra from the started intent. Pickers are built from the form's own intents, and
 * their results are fed back with receiveResult. The row and shows helpers lay a list out and find
 * the row that shows a given text, sharing the static found slot.
 */
package com.iqiyi.pizza.publish;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.location.LocationAddActivity;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.publish.topic.TopicActivity;

import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish form, opened as the edit preview's Next opens it: the description and the
 * privacy choice go into the feed that Publish hands to MainActivity's publish queue with the draft;
 * the album choice lists the user's albums from the server, and the picked one goes into the feed;
 * so do the topic picked from the server's topics and the place found by a search.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class FeedPublishActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void publishHandsTheFilledFeedToTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active, so the form sees itself online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // restore_draft false starts the form without a saved draft, and the draft path is
        // expected back unchanged on the MainActivity intent.
        Intent intent = new Intent(app, FeedPublishActivity.class)
                .putExtra("restore_draft", false)
                .putExtra("should_save", true)
                .putExtra("draft_path", "/sdcard/pizza/edit/draft");

        FeedPublishActivity activity = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
        // Drains the work the form posted while being set up before the fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_desc)).setText("first ride");
        // Picking the private button gives the feed privacy type 1.
        activity.findViewById(R.id.rb_private).performClick();
        activity.findViewById(R.id.btn_publish).performClick();
        // Runs what the publish click posted, so the intent to the main screen has been started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Feed feed = next.getParcelableExtra("feed_detail");
        // The description is stored in the mention format (plain text and @mentions as JSON parts).
        assertEquals("[{\"type\":0,\"text\":\"first ride\"}]", feed.getDescription());
        assertEquals(1, feed.getPrivacyType());
        assertEquals("/sdcard/pizza/edit/draft", next.getStringExtra("draft_path"));
        // Handing the feed on also finishes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlbumChoiceListsTheUsersAlbums() {
        // Mia owns "Album 1" in the API stand-in's seed.
        SignedIn.as(1001, "Mia");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, FeedPublishActivity.class)
                .putExtra("restore_draft", false)
                .putExtra("draft_path", "/sdcard/pizza/edit/draft");
        FeedPublishActivity activity = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
        // The album button shows a sheet dialog holding the album list.
        activity.findViewById(R.id.btn_album).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView albums = sheet.findViewById(R.id.rv_album_list);
        // The first entry stands for "no album".
        Waits.until("the user's albums", () -> albums.getAdapter().getItemCount() == 2);
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Lays the list out so the album row exists as child 1, whose v_item view takes the click.
        albums.layout(0, 0, 1080, 1920);
        albums.getChildAt(1).findViewById(R.id.v_item).performClick();
        // AlbumCreateActivityTest may have renamed it in the run's shared store.
        assertTrue(((TextView) activity.findViewById(R.id.tv_album)).getText().toString().startsWith("Album "));

        activity.findViewById(R.id.btn_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Feed feed = shadowOf(activity).getNextStartedActivity().getParcelableExtra("feed_detail");
        // The feed carries the id of the album picked in the sheet.
        assertEquals(Long.valueOf(3001L), feed.getAlbumId());
    }

    @Test
    public void theChosenTopicAndPlaceGoIntoTheFeed() {
        FeedPublishActivity form = formOnlineWithLocation();

        form.findViewById(R.id.tv_topic).performClick();
        Intent openTopics = shadowOf(form).getNextStartedActivity();
        // The topic picker is built from the intent the form started, as it is when opened from
        // the form.
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, openTopics).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.rv_topic_list);
        // The first row stands for "no topic".
        Waits.until("the server's topics", () -> topicList.getAdapter().getItemCount() > 1);
        tap(row(topicList, "Cooking"));
        // receiveResult hands the picker's result code and intent to the form, as the system does
        // when the picker finishes.
        shadowOf(form).receiveResult(openTopics, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        form.findViewById(R.id.tv_location).performClick();
        Intent openPlaces = shadowOf(form).getNextStartedActivity();
        LocationAddActivity places = Robolectric.buildActivity(LocationAddActivity.class, openPlaces).setup().get();
        RecyclerView placeList = places.findViewById(R.id.rv_poi_result_list);
        // Nearby places load first, and the test waits for them so the search below replaces an
        // already filled list.
        Waits.until("the places nearby", () -> placeList.getAdapter().getItemCount() > 2);
        ((EditText) places.findViewById(R.id.et_search)).setText("River");
        places.findViewById(R.id.tv_search).performClick();
        // Waiting for River Cafe alone is not enough: Central Park must also be gone, so the list
        // shows the search result and not the nearby places.
        Waits.until("the place found", () -> shows(placeList, "River Cafe") && !shows(placeList, "Central Park"));
        // The click goes to the row's cl_poi view.
        tap(row(placeList, "River Cafe").findViewById(R.id.cl_poi));
        shadowOf(form).receiveResult(openPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

        form.findViewById(R.id.btn_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Feed feed = shadowOf(form).getNextStartedActivity().getParcelableExtra("feed_detail");
        // The topic's id and title both come from the row tapped in the picker.
        assertEquals(Long.valueOf(4001L), feed.getTopicId());
        assertEquals("Cooking", feed.getTopicTitle());
        assertEquals("River Cafe", feed.getPoi().getName());
    }

    @Test
    public void aNearbyPlaceTappedAgainIsNotPublished() {
        FeedPublishActivity form = formOnlineWithLocation();
        RecyclerView nearby = form.findViewById(R.id.cv_location_nearby);
        // Central Park is the first place nearby in the API stand-in's seed.
        Waits.until("the places nearby", () -> shows(nearby, "Central Park"));
        // The first tap picks the place and the second tap on the same row clears it, so the
        // published feed has no place.
        tap(row(nearby, "Central Park"));
        tap(row(nearby, "Central Park"));

        form.findViewById(R.id.btn_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Feed feed = shadowOf(form).getNextStartedActivity().getParcelableExtra("feed_detail");
        assertEquals(null, feed.getPoi());
    }

    /** The publish form of a draft, on Wi-Fi and with the location permission granted. */
    private static FeedPublishActivity formOnlineWithLocation() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Location permissions are granted on the application before the form is built, so the
        // form can ask for nearby places.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the draft path is passed, and restore_draft and should_save are left unset.
        FeedPublishActivity form = Robolectric.buildActivity(FeedPublishActivity.class,
                new Intent(app, FeedPublishActivity.class).putExtra("draft_path", "/sdcard/pizza/edit/draft")).setup().get();
        return form;
    }

    /** The laid-out row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // The row comes from shows, which stored it in found. A missing text fails the test right
        // here, with the text in the message.
        if (!shows(list, text)) throw new AssertionError("no row shows " + text);
        return found[0];
    }

    /**
     * One shared slot that shows writes on each match and row reads right after, and every match
     * overwrites the one before.
     */
    private static final View[] found = new View[1];

    private static boolean shows(RecyclerView list, String text) {
        // Measuring and laying out on each call makes the children match the adapter's latest
        // data, e.g. after a search replaced the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> views = new ArrayList<>();
            // findViewsWithText matches any text that contains the search string, ignoring case,
            // so "River" would also find "River Cafe".
            list.getChildAt(i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            if (!views.isEmpty()) {
                // The first row in layout order that matches wins, and only rows laid out within
                // the 1920-pixel height are searched.
                found[0] = list.getChildAt(i);
                return true;
            }
        }
        return false;
    }

    private static void tap(View view) {
        view.performClick();
        // Drains the looper so the tap's effects are in place before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
