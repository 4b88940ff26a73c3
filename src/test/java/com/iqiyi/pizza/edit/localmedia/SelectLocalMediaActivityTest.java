/*
 * Drives the local media picker end to end under Robolectric. A ContentProvider registered under
 * the media store authority serves the gallery's video rows, and the metadata retriever shadow is
 * given the clip's size and length. The test then waits for the video list to bind, selects the
 * first cell and presses Next, and checks the intent sent to the trim screen. The upload page test
 * also uses the Gallery provider, its static videoPaths and the static selectIcon and findList
 * helpers, so both tests share the provider's row shape and the helper's rule for when a cell is
 * ready.
 */
package com.iqiyi.pizza.edit.localmedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.edit.videocut.CutLocalVideoActivity;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Importing local media: the picker as the shoot screen's upload button opens it lists
 * the gallery's videos; a selected clip goes on to the trim screen with its length.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class SelectLocalMediaActivityTest {

    /**
     * Gives each test a fresh directory for its clip files, so the paths in the gallery rows point
     * to real files, and those files are removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, holding the given videos. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is registered and the screen queries it. It is static
         * because the screen reads the provider only through the content resolver, and the upload
         * page test fills it too.
         */
        public static String[] videoPaths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows carry exactly the columns the caller asked for, in the caller's order, so each
            // value sits at the index the caller's column lookup expects.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are made only for the external video URI and only when the sort order text
            // holds "offset 0". Any other URI or later page gets an empty cursor, so paging does
            // not list the same videos twice. With two paths, v runs over 0 and 1.
            for (int v = 0; uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && sortOrder.contains("offset 0") && v < videoPaths.length; v++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each known column gets a value tied to v: the path, a fixed 5400 duration
                    // matching the retriever metadata, the id 7 + v as text (7, then 8), and a
                    // modified value one lower per row. Any other requested column gets the clip
                    // name.
                    switch (projection[i]) {
                        case MediaStore.Video.Media.DATA: row[i] = videoPaths[v]; break;
                        case MediaStore.Video.Media.DURATION: row[i] = 5400L; break;
                        case MediaStore.Video.Media._ID: row[i] = String.valueOf(7 + v); break;
                        case MediaStore.Video.Media.DATE_MODIFIED: row[i] = 1577836800L - v; break;
                        default: row[i] = "clip.mp4";
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Type lookups and writes are not served: they return null or zero and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aSelectedVideoGoesOnToTheTrimScreen() throws Exception {
        File clip = folder.newFile("clip.mp4");
        // Three bytes make the clip a non-empty file on disk.
        java.nio.file.Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Gallery.videoPaths = new String[]{clip.getPath()};
        // From here on, every media store query made through the app's content resolver reaches
        // Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        // The shadow answers by data source, so the key is built from the clip's absolute path.
        // The duration of 5400 agrees with the DURATION column that Gallery returns.
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5400");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocalMediaActivity.class)
                .putExtra("from_coshoot", false);
        SelectLocalMediaActivity activity = Robolectric.buildActivity(SelectLocalMediaActivity.class, intent).setup().get();
        View selectIcon = null;
        // Sleeping lets work on other threads progress, and idling runs what they posted to the
        // main thread. The loop tries up to 50 times, 100 ms apart, about five seconds in all,
        // until the first cell is selectable.
        for (int i = 0; i < 50 && selectIcon == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            selectIcon = selectIcon(activity.getWindow().getDecorView(), 0);
        }
        // Each click is followed by draining the main looper, so posted work runs before the next
        // step.
        selectIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The trim screen must receive the one selected clip with its path and the 5400 length
        // given by the row and the metadata.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutLocalVideoActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<VideoEditModel> clips = next.getParcelableArrayListExtra("local_video");
        assertEquals(1, clips.size());
        assertEquals(clip.getPath(), clips.get(0).getPath());
        assertEquals(5400L, next.getLongExtra("video_duration", 0));
    }

    /** The select icon of the video list's cell at index, once the cell is bound as selectable. */
    public static View selectIcon(View root, int index) {
        // Returns null instead of throwing while no list is found or the list holds fewer than
        // index + 1 cells, so callers can poll it.
        RecyclerView list = findList(root);
        if (list == null || list.getChildCount() <= index) return null;
        View cell = list.getChildAt(index);
        View icon = cell.findViewById(R.id.iv_selected);
        // A cell counts as ready only when both its select icon and its cover have click
        // listeners. A cell that is laid out but not yet bound gives null.
        return icon != null && icon.hasOnClickListeners() && cell.findViewById(R.id.iv_cover).hasOnClickListeners() ? icon : null;
    }

    private static RecyclerView findList(View view) {
        // Depth-first search, children in order, returning the first RecyclerView that is shown. A
        // hidden list is passed over, so the visible one is found when there are several.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
