/*
 * Hosts the album home fragment in a bare activity after the sync job has started, and waits for
 * the focus pager and the first album card to be bound. It then checks that card's title, taps its
 * first album, and follows the intent that the click started into the player. Every check polls
 * through Waits because the loads run asynchronously.
 */
package com.iqiyi.pizza.recommend.albums;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.player.common.PlayerActivity;
import com.iqiyi.pizza.repository.PizzaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album home shows the server's focus images and album cards (after the splash
 * screen's preload); an album of a card opens in the player (this build has DEV_FEATURE on), which
 * pages the album's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumHomeFragmentTest {

    /**
     * Runs before each test, so the test starts from FreshProcess.followTheApp's setup.
     */
    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void anAlbumOfACardOpensInTheAlbumPlayer() {
        // The sync job starts before the fragment is added, as the splash screen's preload would,
        // so the cards have data to load.
        PizzaManager.INSTANCE.startSyncJob();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the view lookups just below already
        // find its views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AlbumHomeFragment()).commitNow();

        ViewPager focus = activity.findViewById(R.id.lvp_focus);
        RecyclerView cards = activity.findViewById(R.id.rv_grid_container);
        // The wait also requires the first card's inner album list to exist, so a card row that is
        // laid out but not yet bound does not pass.
        Waits.until("the focus images and cards", () -> focus.getAdapter() != null && focus.getAdapter().getCount() > 0
                && cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.rv_album_cover) != null);
        TextView title = cards.getChildAt(0).findViewById(R.id.tv_card_title);
        assertEquals("Life", title.getText().toString());
        RecyclerView albums = cards.getChildAt(0).findViewById(R.id.rv_album_cover);
        Waits.until("the card's albums", () -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();

        // Robolectric only records the started intent; the player is then built from that intent
        // by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The album's two videos, then the album's end page.
        Waits.until("the album's videos", () -> player.findViewById(R.id.vvp_feed_list) != null
                && ((ViewPager) player.findViewById(R.id.vvp_feed_list)).getAdapter() != null
                && ((ViewPager) player.findViewById(R.id.vvp_feed_list)).getAdapter().getCount() == 3);
    }
}
