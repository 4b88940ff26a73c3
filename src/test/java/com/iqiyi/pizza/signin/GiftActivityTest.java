/*
 * Drives the real screens in order: LotteryActivity for user 1002 draws a prize, then GiftActivity
 * must list it and copy its code. A second test signs in a user with no gifts and checks the empty
 * view. Rows are built by hand through the adapter's createViewHolder and bindViewHolder.
 */
package com.iqiyi.pizza.signin;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * My gifts: a gift won in the lottery is listed with its code, which can be copied; with
 * no gifts the page shows its empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Test
    public void giftWonInTheLotteryIsListedAndItsCodeCopied() {
        // Leo's 30 coins pay for one draw, which wins the sticker pack.
        SignedIn.as(1002L, "Leo");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView prize = lottery.findViewById(R.id.tv_toast);
        // Waiting for the prize text ensures the draw has finished before the gifts page is
        // opened.
        Waits.until("the prize", () -> "Sticker pack".contentEquals(prize.getText()));

        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView rows = gifts.findViewById(R.id.rv_gift);
        // The first item must have LoadMoreAdapter's normal type before it is bound as a gift row,
        // since the adapter can show items of other types.
        Waits.until("the gifts", () -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
        // Creating and binding position 0 directly yields the row's views whether or not the list
        // has been laid out.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("Sticker pack", ((TextView) row.itemView.findViewById(R.id.tv_gift_name)).getText().toString());

        row.itemView.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the prefix, GIFT- plus the user id 1002, is fixed; the message argument prints the
        // whole code if the check fails.
        assertTrue(code, code.startsWith("GIFT-1002-"));
        assertEquals(gifts.getString(R.string.gift_copy_success), SignedIn.toastText());
    }

    @Test
    public void withNoGiftsTheEmptyViewShows() {
        SignedIn.as(1003L, "Ada");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        TextView empty = gifts.findViewById(R.id.tv_gift_empty);
        // The exchange link shows until the first page comes back empty.
        Waits.until("the empty page", () -> gifts.findViewById(R.id.tv_member_exchange).getVisibility() == View.GONE);
        // These checks follow the wait, so they see the page after the empty first page arrived.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(gifts.getString(R.string.default_empty_content_tips), empty.getText().toString());
        assertNotNull(((ImageView) gifts.findViewById(R.id.iv_gift_empty)).getDrawable());
    }
}
