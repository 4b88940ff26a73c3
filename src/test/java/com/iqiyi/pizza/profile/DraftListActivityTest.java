package com.iqiyi.pizza.profile;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.cache2.VideoEditDraftManager;
import com.iqiyi.pizza.data.model.VideoEditDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drafts (job 36): a video saved as a draft is listed, and deleting it removes its folder. */
@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    @Test
    public void savedDraftIsListedAndDeleted() {
        SignedIn.as(1001L, "Mia");
        Context app = RuntimeEnvironment.getApplication();
        VideoEditDraftManager drafts = VideoEditDraftManager.Companion.getInstance();
        drafts.setEditData(app, new VideoEditDataModel());
        AtomicReference<String> saved = new AtomicReference<>();
        drafts.saveDraftWithCallback(app, path -> {
            saved.set(path);
            return Unit.INSTANCE;
        });
        Waits.until("the draft saved", () -> saved.get() != null);
        File folder = new File(saved.get()).getParentFile();

        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.rv_draft_list);
        Waits.until("the draft listed", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, DraftListActivity.Companion.getVideoAdapter(list).getItems().size());

        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(ViewIds.iv_delete).performClick();
        Waits.until("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(folder.isDirectory());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("the draft deleted", () -> DraftListActivity.Companion.getVideoAdapter(list).getItems().isEmpty());
        assertFalse(folder.exists());
    }
}
