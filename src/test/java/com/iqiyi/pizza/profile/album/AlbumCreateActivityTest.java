/*
 * Both tests host ProfileFragment for the signed-in user inside a bare FragmentActivity, with a
 * UserProfileViewModel taken from that host, and move between screens by capturing each intent a
 * screen starts and building the next activity from it. The create test hands the create screen's
 * result back to the host by hand with receiveResult, which is how the new album reaches the album
 * tab. The edit test goes from the album tab to AlbumDetailActivity and on to AlbumCreateActivity,
 * then checks that the saved name shows on the detail page that is still open. confirmButton and
 * find locate the category picker's confirm button by layout shape, not by id.
 */
package com.iqiyi.pizza.profile.album;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.albums.ProfileFragment;
import com.iqiyi.pizza.profile.task.UserProfileViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating an album: the add button of the own profile's album tab opens
 * AlbumCreateActivity; with a name and a category picked from the server's list, saving creates
 * the album on the server, hands it back, and the album tab shows it first.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumCreateActivityTest {

    @Test
    public void aNewAlbumIsCreatedAndShownFirst() {
        SignedIn.as(1003L, "Ada");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileViewModel owner = ViewModelProviders.of(host).get(UserProfileViewModel.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
        // The add button starts the create screen for a result, so its intent is read with
        // getNextStartedActivityForResult and kept to return the result later.
        host.findViewById(ViewIds.btn_profile_albumadd).performClick();
        ShadowActivity.IntentForResult create = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AlbumCreateActivity.class.getName(), create.intent.getComponent().getClassName());

        AlbumCreateActivity activity = Robolectric.buildActivity(AlbumCreateActivity.class, create.intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_album_name)).setText("Road trip");
        activity.findViewById(R.id.cl_album_category).performClick();
        // The picker dialog can appear after the click returns, so the test waits until one is
        // showing before pressing confirm.
        SignedIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmButton(ShadowDialog.getLatestDialog()).performClick();
        // A non-empty category text shows that confirming took the picker's current choice without
        // the test scrolling to any item.
        assertTrue(((TextView) activity.findViewById(R.id.tv_content_category)).getText().length() > 0);

        activity.findViewById(R.id.btn_save).performClick();
        SignedIn.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The two activities are built separately, so the create screen's result intent is passed
        // to the host explicitly to reach the album tab.
        shadowOf(host).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        RecyclerView rows = host.findViewById(ViewIds.rv_album_list);
        // A holder for position 0 is created and bound by hand, so the title read from it is the
        // first album in the list.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, LoadMoreAdapter.getNormalType());
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("Road trip", ((TextView) row.itemView.findViewById(ViewIds.tv_album_title)).getText().toString());
    }

    /**
     * Editing an album: the own album's page shows its edit button, update time and video
     * count; the edit button opens the form filled with the album, and saving a new name keeps it.
     */
    @Test
    public void anOwnAlbumIsEditedFromItsPage() {
        SignedIn.as(1001L, "Mia");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileViewModel owner = ViewModelProviders.of(host).get(UserProfileViewModel.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
        // Switches the profile to its album tab, whose list is then loaded from the server.
        host.findViewById(ViewIds.tv_typebar_album).performClick();
        RecyclerView rows = host.findViewById(ViewIds.rv_album_list);
        // The list counts as loaded only when position 0 has the normal view type, as in the draft
        // and album checks elsewhere.
        SignedIn.until(() -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, LoadMoreAdapter.getNormalType());
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        TextView count = page.findViewById(ViewIds.tv_video_count);
        // The detail page loads after it opens; the count reading the string formatted with 2
        // marks that load before the edit label and the time are checked.
        SignedIn.until(() -> page.getString(R.string.album_detail_video_count, 2).contentEquals(count.getText()));
        assertEquals(page.getString(R.string.album_detail_edit), ((TextView) page.findViewById(ViewIds.btn_subscribe_or_edit)).getText().toString());
        // An update time ending in "null" would mean a missing value was joined into the label.
        assertFalse(((TextView) page.findViewById(ViewIds.tv_create_time)).getText().toString().endsWith("null"));

        page.findViewById(ViewIds.btn_subscribe_or_edit).performClick();
        SignedIn.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        AlbumCreateActivity edit = Robolectric.buildActivity(AlbumCreateActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.et_album_name);
        // The form is filled from the album being edited, so its name field starts with the
        // existing name.
        assertEquals("Album 1", name.getText().toString());
        name.setText("Album one");
        edit.findViewById(R.id.btn_save).performClick();
        SignedIn.until(edit::isFinishing);
        // The detail page stays open behind the form, so its title is polled until it shows the
        // new name.
        SignedIn.until(() -> "Album one".contentEquals(((TextView) page.findViewById(ViewIds.tv_album_title)).getText()));
    }

    /** The picker's top bar holds cancel, then confirm. */
    private static View confirmButton(Dialog picker) {
        // The bar is looked up in the dialog's whole view tree starting from the decor view; child
        // 0 is cancel, so child 1 is taken.
        RelativeLayout bar = find(picker.getWindow().getDecorView());
        return bar.getChildAt(1);
    }

    /**
     * Depth-first search that returns the first RelativeLayout with exactly two children, checking
     * a parent before its children, so an outer match wins over an inner one; it returns null when
     * none is found, and confirmButton then throws a NullPointerException.
     */
    private static RelativeLayout find(View v) {
        if (v instanceof RelativeLayout && ((RelativeLayout) v).getChildCount() == 2) return (RelativeLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RelativeLayout found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
