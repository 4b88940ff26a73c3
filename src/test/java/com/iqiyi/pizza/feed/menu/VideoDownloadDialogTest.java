package com.iqiyi.pizza.feed.menu;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.player.base.PlayerPressedDialogFragment;
import com.iqiyi.pizza.player.base.VideoDownloadInfo;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: on the main screen's feed, "save" in a video's long-press menu downloads the video into
 * the camera folder through the app's download code and adds it to the media store, while the save
 * dialog (the one the feed calls VideoDownloadDialogFragment) shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDialogTest {

    /** The media store as an app targeting SDK 28 finds it: it takes a file's path (Robolectric's own refuses _data). */
    public static class MediaStoreOfSdk28 extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveDownloadsTheVideoIntoTheCameraFolder() throws Exception {
        SignedIn.as(1001L, "Mia");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        PrefSettings.INSTANCE.setPRIVACY_POLICY_VERSION("1"); // the server's current policy (seed.json)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreOfSdk28 mediaStore = new MediaStoreOfSdk28();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        RecommendFeed feed = RecommendFeed.inMainActivity();
        RecommendFeed.longPress(feed.pageOf(2002).findViewById(R.id.like_view));
        PlayerPressedDialogFragment menu = (PlayerPressedDialogFragment) feed.fragment.getFragmentManager()
                .findFragmentByTag("uninterested_dialog");
        AtomicBoolean dialogShown = new AtomicBoolean();
        feed.fragment.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof VideoDownloadDialog) dialogShown.set(true);
            }
        }, false);
        menu.getView().findViewById(R.id.iv_icon_download).performClick();

        Waits.until("the download", () -> {
            VideoDownloadInfo info = feed.fragment.getViewController$pizza().getDownloadVideoLiveData().getValue();
            return info != null && info.getStatus() == Status.SUCCESS;
        });
        assertTrue(dialogShown.get());
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File video = camera.listFiles()[0];
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/pizza-api/media/2002.mp4")), Files.readAllBytes(video.toPath()));
        assertEquals(video.getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.Video.Media.DATA));
    }
}
