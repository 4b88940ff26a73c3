package com.iqiyi.pizza.main;

import android.os.Looper;

import com.iqiyi.pizza.app.event.TaggedCounter;
import com.iqiyi.pizza.arch.events.EventBusHelper;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.PublishPageInfo;
import com.iqiyi.pizza.data.model.PublishPageModel;
import com.iqiyi.pizza.data.remote.PaginationResult;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.repository.FeedRepository;
import com.velreren.qyuploader.data.model.PendingFeed;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background publish (job 50): MainActivity's publish queue re-encodes a queued draft, the
 * uploader's callbacks drive the progress bar and the failure state, and the main screen's retry
 * (a TaggedCounter with count 2 on the event bus) queues the task again; the uploader's success
 * publishes the feed to the server, which lists it among the user's videos, and ends the task.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class PublishViewModel2Test {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void progressFailureAndRetryOfAQueuedDraft() {
        PublishViewModel2 viewModel = new PublishViewModel2();
        UploadCallbackImpl callback = new UploadCallbackImpl(viewModel);
        PublishPageModel model = new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024);
        PublishPageInfo task = new PublishPageInfo("draft-1", model, 0, 0);

        viewModel.addPublish(task);
        assertEquals(3, task.getStatus());

        // Stage 0 fills 70..95 of the bar: upload 2 of 4 parts, half of the second.
        callback.onUploadProgress(0, 50, 100, 1, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("draft-1", viewModel.getProgressState().getValue().getFirst());
        assertEquals(Integer.valueOf(79), viewModel.getProgressState().getValue().getSecond());

        callback.onUploadFailure(2, "upload failed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, task.getStatus());
        assertEquals("draft-1", viewModel.getUploadFailedId().getValue());

        EventBusHelper.INSTANCE.post(new TaggedCounter("draft-1", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, task.getStatus());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void anUploadedVideoIsPublishedAndListed() throws Exception {
        // Kai, whom nobody follows, publishes privately: no other test's feed lists change.
        SignedIn.as(1004, "Kai");
        PublishViewModel2 viewModel = new PublishViewModel2();
        UploadCallbackImpl callback = new UploadCallbackImpl(viewModel);
        PublishPageModel model = new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024);
        PublishPageInfo task = new PublishPageInfo("draft-2", model, 0, 0);
        viewModel.addPublish(task);

        // The uploader hands back the uploaded video's feed; the queue publishes it to the server.
        PendingFeed uploaded = new PendingFeed();
        uploaded.setFileId("file-new");
        uploaded.setTitle("My trip");
        uploaded.setVideoTime(3000L);
        uploaded.setPrivacyType(PendingFeed.Status.PRIVATE.ordinal());
        callback.onUploadSuccess(0, uploaded);
        SignedIn.until(() -> task.getStatus() == 5);

        // Raw: the Kotlin response's declared variance doesn't line up with the continuation for javac.
        PizzaResponse published = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FeedRepository.INSTANCE.getPublishedFeedList(1004L, null, 15, (Continuation) c));
        List<String> titles = new ArrayList<>();
        for (Feed feed : ((PaginationResult<Feed>) published.getData()).getList()) titles.add(feed.getTitle());
        assertTrue(titles.contains("My trip"));
    }
}
