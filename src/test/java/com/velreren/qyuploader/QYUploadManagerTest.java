package com.velreren.qyuploader;

import android.os.Looper;

import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.PublishPageInfo;
import com.iqiyi.pizza.data.model.PublishPageModel;
import com.iqiyi.pizza.data.remote.PaginationResult;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.ext.ApplicationExtensionsKt;
import com.iqiyi.pizza.main.PublishViewModel2;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.FeedRepository;
import com.iqiyi.pizza.start.FreshProcess;
import com.velreren.qyuploader.data.model.PendingFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background publish through the upload SDK: a draft whose video is already exported joins the main screen's
 * publish queue; the uploader gets its channel and token from the upload-params server and sends
 * the video to the oven server (both the API stand-in), and the queue publishes the feed with the
 * file id the oven server handed back: the user's published list shows it, serving the uploaded bytes,
 * and the cover follows under that id.
 */
@RunWith(RobolectricTestRunner.class)
public class QYUploadManagerTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void anExportedDraftIsUploadedAndPublished() throws Exception {
        // Kai, whom nobody follows, publishes privately: no other test's feed lists change.
        SignedIn.as(1004, "Kai");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export/trip.mp4");
        video.getParentFile().mkdirs();
        byte[] bytes = new byte[300_000];
        new Random(50).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        // The cover chosen at 0 ms, where the publish page leaves it.
        byte[] cover = Arrays.copyOf(bytes, 2_000);
        Files.write(new File(ApplicationExtensionsKt.getExternalCacheEditDir(RuntimeEnvironment.getApplication()), "cover-0.jpg").toPath(), cover);
        Feed feed = new Feed();
        feed.setTitle("Uploaded trip");
        feed.setPrivacyType(PendingFeed.Status.PRIVATE.ordinal());
        PublishPageModel model = new PublishPageModel(feed, video.getPath(), "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024);
        PublishPageInfo task = new PublishPageInfo("draft-50", model, 0, 0);

        new PublishViewModel2().addPublish(task);
        // The uploader divides by the time an upload took on the device clock, which only moves as the looper is run for a time.
        for (long end = System.currentTimeMillis() + 10_000; task.getStatus() != 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(5, task.getStatus());

        PizzaResponse published = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FeedRepository.INSTANCE.getPublishedFeedList(1004L, null, 15, (Continuation) c));
        Feed listed = null;
        for (Feed f : ((PaginationResult<Feed>) published.getData()).getList()) {
            if ("Uploaded trip".equals(f.getTitle())) listed = f;
        }
        assertEquals("http://oven.example/media/uploads/" + listed.getFileId(), listed.getUrl());
        assertArrayEquals(bytes, served(listed.getUrl()));
        // The cover follows the video, under the video's file id.
        for (long end = System.currentTimeMillis() + 10_000; served(listed.getUrl() + "-cover") == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertArrayEquals(cover, served(listed.getUrl() + "-cover"));
    }

    private static byte[] served(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) return null;
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) served.write(b, 0, n);
        }
        return served.toByteArray();
    }
}
