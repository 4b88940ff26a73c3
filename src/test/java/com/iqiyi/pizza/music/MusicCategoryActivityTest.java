/*
 * Exercises MusicCategoryActivity against the server's music data. One test gathers the window's
 * texts until the category names and three top-list rows appear. Another opens the search page,
 * submits a keyword and expects only the matching title. The third taps the first top-list row,
 * waits for its file under MUSIC_DIR, and checks that Use finishes the screen with that file as
 * the result. collectTexts walks the view tree to gather every TextView's text.
 * downloadTheFirstMusic is public static so other tests can reuse the download step.
 */
package com.iqiyi.pizza.music;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.model.MusicModel;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing background music: the music screen as the shoot screen's music button opens
 * it shows the server's music categories (after the "liked" one) and the top list; a searched name
 * lists the music that holds it; a tapped row's music is downloaded from the server and Use hands it
 * back to the shoot screen.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class MusicCategoryActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void showsTheCategoriesAndTheTopList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCategoryActivity.class);
        MusicCategoryActivity activity = Robolectric.buildActivity(MusicCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_music_list);

        List<String> texts = new ArrayList<>();
        // Gives up to 100 rounds of a 100 ms sleep and a looper idle. It stops once "Calm" is
        // shown and the list holds three rows. texts is rebuilt each round so it reflects only the
        // latest screen.
        for (int i = 0; i < 100 && !(texts.contains("Calm") && list.getAdapter().getItemCount() == 3); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
        }

        // Passing texts as the message prints every text found if the categories never appear.
        assertTrue(texts.toString(), texts.contains("Pop") && texts.contains("Calm"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchListsTheMatchingMusic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCategoryActivity.class);
        MusicCategoryActivity activity = Robolectric.buildActivity(MusicCategoryActivity.class, intent).setup().get();
        // Clicking the search box adds a SearchMusicFragment. The get() that follows throws if no
        // such fragment was added.
        activity.findViewById(R.id.et_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchMusicFragment).findFirst().get().getView();

        EditText keyword = page.findViewById(R.id.et_search);
        // The keyword is only part of a title, so the expected "Morning" result shows that titles
        // are matched by containment. The IME search action submits the keyword as the keyboard
        // would.
        keyword.setText("Morn");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> texts = new ArrayList<>();
        Waits.until("the music found", () -> {
            texts.clear();
            collectTexts(page, texts);
            return texts.contains("Morning");
        });
        // The other top-list titles must be absent, so the page lists matches only.
        assertTrue(texts.toString(), !texts.contains("Drive") && !texts.contains("Night"));
    }

    @Test
    public void aTappedMusicIsDownloadedAndUsed() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before the screen is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MusicCategoryActivity activity = Robolectric.buildActivity(MusicCategoryActivity.class,
                new Intent(app, MusicCategoryActivity.class)).setup().get();
        View row = downloadTheFirstMusic(activity);
        // The downloaded file is named after the music's id, 5001, inside MUSIC_DIR.
        File music = new File(MusicAdapter.Companion.getMUSIC_DIR(), "5001");
        row.findViewById(R.id.tv_use_music).performClick();

        assertTrue(activity.isFinishing());
        // The chosen music returns as a Serializable extra. Its path must be the downloaded file,
        // and that file must be exactly 240044 bytes long.
        MusicModel chosen = (MusicModel) shadowOf(activity).getResultIntent().getSerializableExtra("output_music_item");
        assertEquals(music.getPath(), chosen.getMusicPath());
        assertEquals(240044, music.length());
    }

    /** Taps the top list's first music (5001) and waits for its download; returns its row. */
    public static View downloadTheFirstMusic(MusicCategoryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_music_list);
        Waits.until("the top list", () -> list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out by hand at 1080 by 1920, so that rows exist as
        // children for getChildAt(0) to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The tap goes to the row's click area inside the row, not to the row view itself.
        row.findViewById(R.id.cl_click_area).performClick();
        // Waiting on isFile keeps polling until a regular file with that name exists.
        Waits.until("the music downloaded", new File(MusicAdapter.Companion.getMUSIC_DIR(), "5001")::isFile);
        return row;
    }

    /**
     * Depth first: a view's own text comes before its children's, so out follows the view tree's
     * order.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
