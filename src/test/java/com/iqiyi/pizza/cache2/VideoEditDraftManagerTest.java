package com.iqiyi.pizza.cache2;

import android.content.Context;

import com.iqiyi.pizza.data.model.VideoEditDataModel;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The drafts behind the background publish (a publish the app stopped in is offered again on the main screen): a
 * draft saved with its clip is kept in the user's draft folder with the clip copied beside it, is
 * marked publishing there by the queue, and is listed back from there with that mark.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditDraftManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSavedDraftIsListedBackWithItsClip() throws Exception {
        SignedIn.as(1001, "Mia");
        Context app = RuntimeEnvironment.getApplication();
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        VideoEditModel video = new VideoEditModel();
        video.setPath(clip.getPath());
        VideoEditDataModel draft = new VideoEditDataModel();
        draft.setEditModelVideoList(Collections.singletonList(video));
        VideoEditDraftManager drafts = VideoEditDraftManager.Companion.getInstance();
        drafts.setEditData(app, draft);

        AtomicReference<String> saved = new AtomicReference<>();
        String createTime = drafts.saveDraftWithCallback(app, path -> {
            saved.set(path);
            return Unit.INSTANCE;
        });
        SignedIn.until(() -> saved.get() != null);
        // The publish queue marks the saved draft as publishing; a stop now leaves it marked.
        drafts.updatePublishState(app, createTime, 1);

        List<VideoEditDataModel> listed = drafts.loadAllDrafts(app);
        assertEquals(1, listed.size());
        assertEquals(Long.parseLong(createTime), listed.get(0).getCreateTime());
        assertEquals(1, listed.get(0).getPublishState());
        File copy = new File(listed.get(0).getEditModelVideoList().get(0).getPath());
        assertEquals(new File(saved.get()).getParentFile(), copy.getParentFile());
        assertTrue(copy.isFile());
    }
}
