package com.iqiyi.pizza.main;

import android.os.Looper;

import com.iqiyi.pizza.app.event.TaggedCounter;
import com.iqiyi.pizza.arch.events.EventBusHelper;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.PublishPageInfo;
import com.iqiyi.pizza.data.model.PublishPageModel;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.pizza.videoedit.EditorPlayerController;
import com.iqiyi.pizza.videoedit.ProcessState;
import com.iqiyi.pizza.videoedit.ProgressType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background publish: MainActivity's publish queue re-encodes a queued draft, the
 * uploader's callbacks drive the progress bar and the failure state, and the main screen's retry
 * (a TaggedCounter with count 2 on the event bus) queues the task again; a draft the edit screen
 * saved is exported by the edit engine (a stand-in) into the file the upload takes. The upload and
 * publish through the uploader are QYUploadManagerTest's.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class PublishViewModel2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        // The edit engine stand-in can't re-encode this draft (it has no saved project): the task fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("draft-1", viewModel.getProgressState().getValue().getFirst());
        assertEquals(Integer.valueOf(79), viewModel.getProgressState().getValue().getSecond());
        assertEquals(4, task.getStatus());
        assertEquals("draft-1", viewModel.getUploadFailedId().getValue());

        EventBusHelper.INSTANCE.post(new TaggedCounter("draft-1", 2));
        assertEquals(3, task.getStatus());
    }

    @Test
    public void aFailedEncodeFailsTheTaskAndStartsTheNext() {
        PublishViewModel2 viewModel = new PublishViewModel2();
        PublishPageInfo first = new PublishPageInfo("draft-3", new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024), 0, 0);
        PublishPageInfo next = new PublishPageInfo("draft-4", new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024), 0, 0);
        viewModel.addPublish(first);
        viewModel.addPublish(next);

        // As the edit engine reports an encode that ended unsuccessfully.
        EditorPlayerListener editor = new EditorPlayerListener(viewModel);
        editor.onEditorEvent(ProgressType.PROGRESS_ENCODE);
        editor.onProgressStateChanged(ProcessState.STATE_END, 0);

        assertEquals(4, first.getStatus());
        assertEquals(3, next.getStatus());
    }

    @Test
    public void cancellingAWaitingDraftLeavesTheRunningOne() {
        PublishViewModel2 viewModel = new PublishViewModel2();
        UploadCallbackImpl callback = new UploadCallbackImpl(viewModel);
        PublishPageInfo running = new PublishPageInfo("draft-5", new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024), 0, 0);
        viewModel.addPublish(running);
        viewModel.addPublish(new PublishPageInfo("draft-6", new PublishPageModel(new Feed(), "", "", 0, "", "", 1, "", 720, 1280, 8 * 1024 * 1024), 0, 0));

        viewModel.cancelPublishById("draft-6");
        callback.onUploadFailure(2, "upload failed");

        assertEquals(4, running.getStatus());
    }

    @Test
    public void aSavedDraftIsExportedForTheUpload() throws Exception {
        File clip = folder.newFile("segment-0.mp4");
        Files.write(clip.toPath(), "recorded clip".getBytes(StandardCharsets.UTF_8));
        String draft = folder.getRoot().getPath() + File.separator + "draft";
        // As the edit screen's Next saves its project.
        EditorPlayerController edit = new EditorPlayerController();
        edit.initialize(RuntimeEnvironment.getApplication(), folder.getRoot().getPath(), "", 720, 1280, 5000000, false, 0);
        edit.addMaterial(clip.getPath(), 0);
        edit.saveDraft(draft);

        PublishViewModel2 viewModel = new PublishViewModel2();
        PublishPageModel model = new PublishPageModel(new Feed(), "", "", 0, "", draft, 1, "", 720, 1280, 8 * 1024 * 1024);
        viewModel.addPublish(new PublishPageInfo("draft-2", model, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        File export = new File(folder.getRoot(), "transform.mp4");
        assertEquals("recorded clip", new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8));
        assertEquals(export.getPath(), model.getLocalVideoUrl());
    }
}
