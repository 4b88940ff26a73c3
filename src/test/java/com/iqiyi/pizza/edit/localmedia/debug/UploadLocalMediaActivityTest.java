/*
 * Checks the debug upload page in two steps. First, the search screen's debug keyword starts
 * UploadLocalMediaActivity, which hosts LocalMediaFragment. Second, with two gallery videos
 * selected, Next opens a result dialog whose rows name each video by its pick index and path, then
 * fill in a file id as each upload ends. The test reuses the picker test's Gallery provider and
 * selectIcon helper, so it depends on their row shape and readiness rule. It polls with
 * Waits.until for results that arrive later, and finally fetches the second upload by its id to
 * compare bytes.
 */
package com.iqiyi.pizza.edit.localmedia.debug;

import android.Manifest;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.discovery.SearchActivity;
import com.iqiyi.pizza.edit.localmedia.LocalMediaFragment;
import com.iqiyi.pizza.edit.localmedia.SelectLocalMediaActivityTest;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search box's debug keyword opens the local media upload page, which lists the local videos;
 * Next uploads the selected ones by slices, a row each in pick order, each ending with its file id
 * under which the server holds the video as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLocalMediaActivityTest {

    /**
     * Holds the two video files the gallery rows point to; they are removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void debugKeywordOpensTheUploadPage() {
        // Grants the storage read permission before any activity is built, so the upload page is
        // created with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("pizza.debug.uploadlocalvideo");
        // Sends the search action from the box itself, which runs the screen's editor action
        // handling on the typed keyword without any keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadLocalMediaActivity.class.getName(), upload.getComponent().getClassName());

        // Builds the page from the very intent that was started, so any extras the search screen
        // put on it reach the page.
        UploadLocalMediaActivity page = Robolectric.buildActivity(UploadLocalMediaActivity.class, upload).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof LocalMediaFragment);
    }

    @Test
    public void nextUploadsTheSelectedVideos() throws Exception {
        // Signs in with user id 1004 before the gallery and page are set up.
        SignedIn.as(1004, "Kai");
        File first = folder.newFile("first.mp4"), second = folder.newFile("second.mp4");
        // Different contents in the two files let the final byte check tell the second upload
        // apart from the first.
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        SelectLocalMediaActivityTest.Gallery.videoPaths = new String[]{first.getPath(), second.getPath()};
        // Registered before the page is built, so the page's first media query already reaches the
        // two rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SelectLocalMediaActivityTest.Gallery());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadLocalMediaActivity page = Robolectric.buildActivity(UploadLocalMediaActivity.class).setup().get();

        View root = page.getWindow().getDecorView();
        // Waits until the cell at index 1 is selectable, by which time both videos are listed.
        Waits.until("two selectable videos", () -> SelectLocalMediaActivityTest.selectIcon(root, 1) != null);
        // Picks are made in order 0 then 1, and the result rows below are checked in this same
        // order.
        SelectLocalMediaActivityTest.selectIcon(root, 0).performClick();
        SelectLocalMediaActivityTest.selectIcon(root, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_upload_result);
        Waits.until("both rows", () -> rows.getChildCount() == 2);
        // Row labels use the local_media_upload_media_no format with the zero-based pick index and
        // the path: 0 with the first file, 1 with the second.
        assertEquals(page.getString(R.string.local_media_upload_media_no, 0, first.getPath()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_no)).getText().toString());
        assertEquals(page.getString(R.string.local_media_upload_media_no, 1, second.getPath()),
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_no)).getText().toString());
        // A row's file id text stays empty until its upload ends, so this waits for both to end
        // either way. The next line then rules out the fail text on the first row.
        Waits.until("both uploaded", () -> fileId(rows, 0).length() > 0 && fileId(rows, 1).length() > 0);
        assertTrue(!fileId(rows, 0).equals(page.getString(R.string.local_media_upload_fail)));
        // The stored file is the video, not padded to a whole slice.
        assertArrayEquals(Files.readAllBytes(second.toPath()), Okio.buffer(Okio.source(
                new URL("http://oven.example/media/uploads/" + fileId(rows, 1)).openStream())).readByteArray());
    }

    /**
     * The row must already be laid out; otherwise getChildAt returns null.
     */
    private static String fileId(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_file_id)).getText().toString();
    }
}
