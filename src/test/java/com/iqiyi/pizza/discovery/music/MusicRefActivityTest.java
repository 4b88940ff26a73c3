/*
 * Three tests. Two build MusicRefActivity from the intent that MusicRefActivity.Companion.start
 * sends from a bare host activity, passing an Audio that holds only id 5001; they then wait for
 * the name "Morning" and either a normal-type first list item or a visible use button. The third
 * starts three FileDownloadManager downloads into the cache directory with one shared listener. It
 * checks that the three returned task ids are distinct and that three completions arrive within 30
 * seconds.
 */
package com.iqiyi.pizza.discovery.music;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.app.manager.FileDownloadManager;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.data.model.Audio;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A music page opened with only the music's id (as the feed's music tag opens it) fetches
 * the music's details and lists the videos that use it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRefActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void musicPageShowsTheMusicAndItsVideos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson fills only the id, so the name and everything else on the page must come from the
        // fetch the activity makes.
        Audio audio = new Gson().fromJson("{\"id\":5001}", Audio.class);
        MusicRefActivity.Companion.start(host, audio, null, 2, null);
        // The intent start would launch is taken from the host's shadow and used to build the
        // activity, so its extras are exactly those the app itself sets.
        Intent intent = shadowOf(host).getNextStartedActivity();

        MusicRefActivity activity = Robolectric.buildActivity(MusicRefActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.etv_music_name);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Waits.until("the music's name", () -> "Morning".equals(name.getText().toString()));
        // A count above zero alone could be just a load-more row; requiring item 0 to be of the
        // normal type means a real video row has arrived.
        Waits.until("the music's videos", () -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
    }

    @Test
    public void availableMusicShowsTheUseButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicRefActivity.Companion.start(host, new Gson().fromJson("{\"id\":5001}", Audio.class), null, 2, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MusicRefActivity activity = Robolectric.buildActivity(MusicRefActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.etv_music_name);
        Waits.until("the music's name", () -> "Morning".equals(name.getText().toString()));
        // Checked only after the name appears, so the button's visibility reflects the loaded
        // details rather than the initial layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_music_use_bottom).getVisibility());
    }

    /** Music downloads started together keep their own tasks, and each one completes. */
    @Test
    public void musicDownloadsStartedTogetherEachComplete() throws Exception {
        String dir = RuntimeEnvironment.application.getCacheDir().getPath();
        // Only onDownloadComplete counts down; a download that fails or aborts never does, so
        // await then times out and returns false, which fails the assertion.
        CountDownLatch completed = new CountDownLatch(3);
        FileDownloadManager.DownloadSingleFileListener listener = new FileDownloadManager.DownloadSingleFileListener() {
            public void onDownloadComplete(File file) { completed.countDown(); }
            public void onDownloading(String fileName, int percentage) { }
            public void onDownloadFailure(File file) { }
            public void onDownloadAbort(File file) { }
        };
        // A set keeps only distinct ids, so a size of 3 means no two of the three calls returned
        // the same task id.
        Set<Long> tasks = new HashSet<>();
        tasks.add(FileDownloadManager.downloadFileToLib("https://media.example/media/5001.wav?v=40", dir, "5001", listener));
        tasks.add(FileDownloadManager.downloadFileToLib("https://media.example/media/5002.wav?v=30", dir, "5002", listener));
        tasks.add(FileDownloadManager.downloadFileToLib("https://media.example/media/5003.wav?v=20", dir, "5003", listener));
        assertEquals(3, tasks.size());
        assertTrue(completed.await(30, TimeUnit.SECONDS));
    }
}
