package com.iqiyi.pizza.publish;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.cache2.VideoEditDraftManager;
import com.iqiyi.pizza.core.cache.VideoClipCache;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.VideoEditDataModel;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.data.remote.PaginationResult;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.preview.EditPreviewActivity;
import com.iqiyi.pizza.preview.EditSource;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.FeedRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a video as a user does it: the shot clip's edit screen Next opens the publish
 * form, its Publish hands the feed to the main screen, whose publish queue has the edit engine (a
 * stand-in) export the draft, the uploader send it to the upload servers and the feed published:
 * the API stand-in lists it among the user's videos (the profile's videos tab's call), serving the
 * shot clip, and the published draft leaves the user's drafts. A video shot after one is published is
 * merged by the edit screen again and published too.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class PublishAVideoTest {

    static final byte[] shot = {1, 2, 3, 4, 5, 6, 7, 8};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kai, on Wi-Fi, publishes the shot clip privately from its edit screen with the description, as
     * the user does, and the main screen comes back to the top.
     */
    static ActivityController<MainActivity> publish(TemporaryFolder folder, String description) throws Exception {
        // Kai, whom nobody follows, publishes privately: no other test's feed lists change.
        SignedIn.as(1004, "Kai");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return publish(Robolectric.buildActivity(MainActivity.class).setup(), folder, description);
    }

    /** The same from the main screen already open. */
    static ActivityController<MainActivity> publish(ActivityController<MainActivity> main, TemporaryFolder folder, String description) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // As the camera's Next hands the shot clip to the edit screen.
        File clip = new File(folder.newFolder(), "segment-0.mp4");
        Files.write(clip.toPath(), shot);
        VideoEditModel model = new VideoEditModel();
        model.setPath(clip.getPath());
        model.setType(VideoEditModel.TYPE_VIDEO);
        model.setWidth(720);
        model.setHeight(1280);
        model.setDuration(3000L);
        model.setCutEnd(3000L);
        VideoClipCache.getInstance().setCurrentVideos(Collections.singletonList(model));
        VideoEditDataModel draft = new VideoEditDataModel();
        draft.setVideoType(1);
        draft.setEditModelVideoList(new ArrayList<>(Collections.singletonList(model)));
        VideoEditDraftManager.Companion.getInstance().setEditData(app, draft);

        EditPreviewActivity edit = Robolectric.buildActivity(EditPreviewActivity.class, new Intent(app, EditPreviewActivity.class)
                .putExtra("extra_from", EditSource.FROM_CAMERA.ordinal())).setup().get();
        // The engine (a stand-in here) merges the clips and reports it on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FeedPublishActivity form = Robolectric.buildActivity(FeedPublishActivity.class, started(FeedPublishActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_desc)).setText(description);
        form.findViewById(R.id.rb_private).performClick();
        form.findViewById(R.id.btn_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form's intent brings the main screen below it to the top.
        main.newIntent(started(MainActivity.class));
        return main;
    }

    /** The next activity of that kind that the app started (its own prompts, such as the privacy dialog, may come between). */
    static Intent started(Class<?> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(activity.getSimpleName() + " not started");
    }

    @Test
    public void aShotVideoIsPublishedToTheUsersVideos() throws Exception {
        String description = "my first shot " + System.currentTimeMillis();
        publish(folder, description);
        Context app = RuntimeEnvironment.getApplication();

        Feed[] published = new Feed[1];
        Waits.until("the feed among Kai's videos", () -> (published[0] = listed(description)) != null);
        // The video published is the engine's export of the shot clip.
        assertArrayEquals(shot, Okio.buffer(Okio.source(new URL(published[0].getUrl()).openStream())).readByteArray());
        // The published draft leaves the user's drafts.
        Waits.until("the draft removed", () -> VideoEditDraftManager.Companion.getInstance().loadAllDrafts(app).isEmpty());
    }

    /** After one video is published, the next one shot is merged again and published too. */
    @Test
    public void aSecondVideoIsPublishedAfterTheFirst() throws Exception {
        String first = "first shot " + System.currentTimeMillis();
        ActivityController<MainActivity> main = publish(folder, first);
        Waits.until("the first feed among Kai's videos", () -> listed(first) != null);

        String second = "second shot " + System.currentTimeMillis();
        publish(main, folder, second);
        Waits.until("the second feed among Kai's videos", () -> listed(second) != null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Feed listed(String description) {
        try {
            PizzaResponse published = (PizzaResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> FeedRepository.INSTANCE.getPublishedFeedList(1004L, null, 15, (Continuation) c));
            for (Feed f : ((PaginationResult<Feed>) published.getData()).getList()) {
                if (f.getDescription() != null && f.getDescription().contains(description)) return f;
            }
            return null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
