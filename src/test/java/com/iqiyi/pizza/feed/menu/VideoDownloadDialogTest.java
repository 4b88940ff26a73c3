/*
 * Signs in, loads the main screen's recommend feed and saves a video from it, either through the
 * long-press menu's download icon or through the share sheet's save item. It then waits for the
 * download live data to leave LOADING, for the save dialog's success text and for a media store
 * insert. assertSaved checks that the camera folder's file matches the served video byte for byte
 * and that the media store entry points to it. A third case long-presses a feed without media and
 * waits for ERROR. watchSaveDialog has to be registered before the click so that it sees the
 * dialog's view being created.
 */
package com.iqiyi.pizza.feed.menu;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.share.ShareBottomSheetDialogTest;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.player.base.PlayerPressedDialogFragment;
import com.iqiyi.pizza.player.base.VideoDownloadInfo;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;
import com.iqiyi.pizza.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the main screen's feed, "save" in a video's long-press menu downloads the video into
 * the camera folder through the app's download code and adds it to the media store, while the save
 * dialog (the one the feed calls VideoDownloadDialogFragment) shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDialogTest {

    @Test
    public void saveDownloadsTheVideoIntoTheCameraFolder() throws Exception {
        // Keeps the media store handle whose inserted list the final checks read.
        StartApp.MediaStoreOfSdk28 mediaStore = signedInWithMediaStore();
        RecommendFeed feed = RecommendFeed.inMainActivity();
        // Long-pressing feed 2002's like view opens the menu that is then looked up under the tag
        // uninterested_dialog.
        RecommendFeed.longPress(feed.pageOf(2002).findViewById(R.id.like_view));
        PlayerPressedDialogFragment menu = (PlayerPressedDialogFragment) feed.fragment.getFragmentManager()
                .findFragmentByTag("uninterested_dialog");
        // Registered before the click, so the dialog's view creation cannot be missed.
        AtomicBoolean dialogShown = watchSaveDialog(feed);
        menu.getView().findViewById(R.id.iv_icon_download).performClick();
        assertSaved(feed, dialogShown, mediaStore);
    }

    /** From the share sheet: its "save to the phone" item saves the video the same way. */
    @Test
    public void saveFromTheShareSheetDownloadsTheVideo() throws Exception {
        StartApp.MediaStoreOfSdk28 mediaStore = signedInWithMediaStore();
        RecommendFeed feed = RecommendFeed.inMainActivity();
        // Share opens the share sheet. The looper is drained so the sheet is shown before its item
        // is looked up.
        feed.pageOf(2002).findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean dialogShown = watchSaveDialog(feed);
        // The sheet item is found by its label text through the share sheet test's helper.
        ShareBottomSheetDialogTest.item(feed.activity.getString(R.string.share_local_video_download)).performClick();
        assertSaved(feed, dialogShown, mediaStore);
    }

    /** On a feed without media (no url_with_watermark): the save fails at once. */
    @Test
    public void saveOfAFeedWithoutMediaFails() {
        signedInWithMediaStore();
        RecommendFeed feed = RecommendFeed.inMainActivity();
        RecommendFeed.longPress(feed.pageOf(2001).findViewById(R.id.like_view));
        PlayerPressedDialogFragment menu = (PlayerPressedDialogFragment) feed.fragment.getFragmentManager()
                .findFragmentByTag("uninterested_dialog");
        menu.getView().findViewById(R.id.iv_icon_download).performClick();
        // Only ERROR ends this wait; LOADING or SUCCESS keeps it polling.
        Waits.until("the failed save", () -> {
            VideoDownloadInfo info = feed.fragment.getViewController$pizza().getDownloadVideoLiveData().getValue();
            return info != null && info.getStatus() == Status.ERROR;
        });
    }

    private static StartApp.MediaStoreOfSdk28 signedInWithMediaStore() {
        SignedIn.as(1001L, "Mia");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        PrefSettings.INSTANCE.setPRIVACY_POLICY_VERSION("1"); // the server's current policy (seed.json)
        // Storage write is granted before the feed is built, ahead of any save into the camera
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return StartApp.device();
    }

    /** Set once the save dialog shows its success message. */
    private static AtomicBoolean watchSaveDialog(RecommendFeed feed) {
        // An AtomicBoolean, because lifecycle and text callbacks set the flag and the wait's poll
        // reads it.
        AtomicBoolean dialogShown = new AtomicBoolean();
        String saved = feed.activity.getString(R.string.player_video_downloaded);
        // Passing false registers the callbacks on this fragment manager only, not on nested child
        // managers.
        feed.fragment.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only the save dialog's view is watched; other fragments' views are ignored.
                if (!(f instanceof VideoDownloadDialog)) return;
                TextView message = v.findViewById(R.id.tv_message);
                // The message may change to the success text after the view exists, so the watcher
                // catches later changes. The check below catches text that is already set when the
                // view is created.
                message.addTextChangedListener(new android.text.TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    @Override public void afterTextChanged(android.text.Editable s) { if (saved.contentEquals(s)) dialogShown.set(true); }
                });
                if (saved.contentEquals(message.getText())) dialogShown.set(true);
            }
        }, false);
        return dialogShown;
    }

    private static void assertSaved(RecommendFeed feed, AtomicBoolean dialogShown, StartApp.MediaStoreOfSdk28 mediaStore) throws Exception {
        // Any status other than LOADING ends the wait, so a failure is reported by the assertion
        // that follows rather than by a timeout.
        Waits.until("the download", () -> {
            VideoDownloadInfo info = feed.fragment.getViewController$pizza().getDownloadVideoLiveData().getValue();
            return info != null && info.getStatus() != Status.LOADING;
        });
        assertEquals(Status.SUCCESS, feed.fragment.getViewController$pizza().getDownloadVideoLiveData().getValue().getStatus());
        Waits.until("the save dialog's success message", dialogShown::get);
        // The download thread reports success before it adds the file to the media store.
        Waits.until("the media store's entry", () -> !mediaStore.inserted.isEmpty());
        // The public DCIM/Camera folder. Its first listed file is taken as the saved video, so the
        // folder should hold only that one.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File video = camera.listFiles()[0];
        // Compared with the served file for feed 2002 under stubs/pizza-api, read relative to the
        // working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/pizza-api/media/2002.mp4")), Files.readAllBytes(video.toPath()));
        // The DATA column of the first inserted values must be the saved file's absolute path.
        assertEquals(video.getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.Video.Media.DATA));
    }
}
