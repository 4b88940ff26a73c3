/*
 * Drives the draft flow through the app's real singletons: VideoEditDraftManager saves edit data
 * for the signed-in user, then DraftListActivity reads the saved drafts back into its
 * RecyclerView. Saving, listing, opening the editor and deleting all finish later, so each check
 * first waits through Waits.until for a condition instead of asserting at once. The draft's folder
 * is taken from the saved path before the list opens, so its removal can be checked after the
 * delete dialog is confirmed. The row is tapped to resume editing before a separately bound holder
 * is used for its delete button.
 */
package com.iqiyi.pizza.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.cache2.VideoEditDraftManager;
import com.iqiyi.pizza.data.model.VideoEditDataModel;
import com.iqiyi.pizza.preview.EditPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drafts: a video saved as a draft is listed with its texts, tapping it resumes editing,
 * and deleting it removes its folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    @Test
    public void savedDraftIsListedAndDeleted() {
        // The user is signed in before the draft manager is used, and the same user then opens the
        // list.
        SignedIn.as(1001L, "Mia");
        Context app = RuntimeEnvironment.getApplication();
        VideoEditDraftManager drafts = VideoEditDraftManager.Companion.getInstance();
        VideoEditDataModel video = new VideoEditDataModel();
        video.setVideoType(VideoEditDataModel.VIDEO_TYPE_LOCAL_VIDEO);
        // An empty clip list is enough, since only the draft's listing, resuming and deletion are
        // checked, not its clips.
        video.setEditModelVideoList(new ArrayList<>());
        drafts.setEditData(app, video);
        AtomicReference<String> saved = new AtomicReference<>();
        // The callback may answer after this call returns, so the path goes into an
        // AtomicReference that is polled below; it returns Unit.INSTANCE because it is a Kotlin
        // function returning Unit.
        drafts.saveDraftWithCallback(app, path -> {
            saved.set(path);
            return Unit.INSTANCE;
        });
        Waits.until("the draft saved", () -> saved.get() != null);
        // The callback hands back the draft file's path, and its parent directory is the draft's
        // folder that deletion is expected to remove.
        File folder = new File(saved.get()).getParentFile();

        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.rv_draft_list);
        // The row at position 0 must have the normal view type, because another view type there
        // means the saved draft has not been listed yet.
        Waits.until("the draft listed", () -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
        // One draft was saved, so the adapter must hold exactly one item.
        assertEquals(1, DraftListActivity.Companion.getVideoAdapter(list).getItems().size());
        // Saved before the publish page, it shows the placeholder texts; tapping it resumes editing.
        Waits.until("the row laid out", () -> rows.getChildCount() > 0);
        View shown = rows.getChildAt(0);
        assertEquals(list.getString(R.string.draft_empty_desc), ((TextView) shown.findViewById(ViewIds.tv_desc)).getText().toString());
        // The topic text carries a leading "# " before the placeholder string.
        assertEquals("# " + list.getString(R.string.draft_empty_topic), ((TextView) shown.findViewById(ViewIds.tv_topic)).getText().toString());
        shown.performClick();
        // The editor may start later, so the next started activity is peeked until present and
        // only then taken with getNextStartedActivity, which consumes it.
        Waits.until("the editor", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditPreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("restore_draft", false));

        // A holder is created and bound for position 0 directly, rather than reusing the laid-out
        // child, so the delete button belongs to a freshly bound row.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(ViewIds.iv_delete).performClick();
        Waits.until("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The folder must still be there while the confirmation is open, so tapping delete alone
        // removes nothing until the positive button is pressed.
        assertTrue(folder.isDirectory());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list is emptied after the confirmed delete, and only then is the folder checked for
        // removal from disk.
        Waits.until("the draft deleted", () -> DraftListActivity.Companion.getVideoAdapter(list).getItems().isEmpty());
        assertFalse(folder.exists());
    }
}
