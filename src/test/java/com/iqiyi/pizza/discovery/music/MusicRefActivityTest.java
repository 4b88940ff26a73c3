package com.iqiyi.pizza.discovery.music;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.data.model.Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
        Audio audio = new Gson().fromJson("{\"id\":5001}", Audio.class);
        MusicRefActivity.Companion.start(host, audio, null, 2, null);
        Intent intent = shadowOf(host).getNextStartedActivity();

        MusicRefActivity activity = Robolectric.buildActivity(MusicRefActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.etv_music_name);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Waits.until("the music's name", () -> "Morning".equals(name.getText().toString()));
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
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_music_use_bottom).getVisibility());
    }
}
