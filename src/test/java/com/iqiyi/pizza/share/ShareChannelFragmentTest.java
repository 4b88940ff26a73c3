/*
 * Builds a bare FragmentActivity, commits a ShareChannelFragment made from three channels whose
 * actions write their names into one list, then checks which slots show and which action a tap
 * runs. Slot ids follow list positions from zero, as the tap on iv_channel1 reaching the second
 * channel shows.
 */
package com.iqiyi.pizza.share;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

/**
 * A page of share channels: each channel gets one of the four icon slots, the slots
 * without a channel are hidden, and tapping an icon runs that channel's share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareChannelFragmentTest {

    @Test
    public void channelsFillTheSlotsInOrderAndATapSharesToThatChannel() {
        // Each channel's action appends its name here, so the list records which actions ran and
        // in what order; the lambdas return Unit.INSTANCE because the action is a Kotlin function
        // returning Unit.
        final List<String> shared = new ArrayList<>();
        List<ShareChannelItem> channels = Arrays.asList(
                new ShareChannelItem(R.mipmap.ic_share_wechat_dark, () -> { shared.add("wechat"); return Unit.INSTANCE; }),
                new ShareChannelItem(R.mipmap.ic_share_moments_dark, () -> { shared.add("moments"); return Unit.INSTANCE; }),
                new ShareChannelItem(R.mipmap.ic_share_qq_dark, () -> { shared.add("qq"); return Unit.INSTANCE; }));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist for the
        // lookups right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShareChannelFragment.Companion.newInstance(channels))
                .commitNow();

        View root = activity.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.iv_channel2).getVisibility());
        // Three channels leave the fourth slot empty; it is INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        assertEquals(View.INVISIBLE, root.findViewById(ViewIds.iv_channel3).getVisibility());

        root.findViewById(ViewIds.iv_channel1).performClick();
        // The tap on the second slot runs the moments action, and a list holding only that name
        // shows that no other channel's action ran.
        assertEquals(Arrays.asList("moments"), shared);
    }
}
