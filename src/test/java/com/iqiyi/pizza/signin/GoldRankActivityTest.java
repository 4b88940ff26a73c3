package com.iqiyi.pizza.signin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The gold-coin rank (job 55): users listed by their coins, most first. */
@RunWith(RobolectricTestRunner.class)
public class GoldRankActivityTest {

    private static RecyclerView filled(View root) {
        if (root instanceof RecyclerView && root.getId() == R.id.rv_rank
                && ((RecyclerView) root).getAdapter() != null && ((RecyclerView) root).getAdapter().getItemCount() > 1) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = filled(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rankListsUsersByTheirCoins() {
        // Mia has the most coins (120), Leo the next (30).
        SignedIn.as(1003L, "Ada");
        GoldRankActivity rank = Robolectric.buildActivity(GoldRankActivity.class).setup().get();
        View root = rank.getWindow().getDecorView();
        Waits.until("the rank", () -> filled(root) != null);

        RecyclerView rows = filled(root);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tv_rank_num)).getText().toString());
        assertEquals("Leo", ((TextView) row.itemView.findViewById(R.id.tv_rank_name)).getText().toString());
    }
}
