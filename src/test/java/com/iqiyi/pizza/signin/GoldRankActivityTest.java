package com.iqiyi.pizza.signin;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The gold-coin rank: each period's tab lists users by the coins they earned in it, most first. */
@RunWith(RobolectricTestRunner.class)
public class GoldRankActivityTest {

    /** The rank list of the pager's page (0 weekly, 1 monthly) once it holds a row. */
    private static RecyclerView filled(GoldRankActivity rank, int page) {
        ViewPager pager = rank.findViewById(R.id.vp_rank);
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView rows = view == null ? null : view.findViewById(R.id.rv_rank);
        return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1 ? rows : null;
    }

    private static View row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rankListsUsersByTheirCoins() {
        // This week Mia earned the most coins (120), Leo the next (25).
        SignedIn.as(1003L, "Ada");
        GoldRankActivity rank = Robolectric.buildActivity(GoldRankActivity.class).setup().get();
        Waits.until("the rank", () -> filled(rank, 0) != null);

        View row = row(filled(rank, 0), 1);
        assertEquals("2", text(row, R.id.tv_rank_num));
        assertEquals("Leo", text(row, R.id.tv_rank_name));
    }

    @Test
    public void monthlyTabRanksTheCoinsEarnedThisMonth() {
        // Leo earned 200 coins 20 days ago and 25 yesterday: the month's first.
        SignedIn.as(1003L, "Ada");
        GoldRankActivity rank = Robolectric.buildActivity(GoldRankActivity.class).setup().get();
        rank.findViewById(R.id.tv_tab_monthly).performClick();
        Waits.until("the monthly rank", () -> filled(rank, 1) != null);

        assertEquals(1, ((ViewPager) rank.findViewById(R.id.vp_rank)).getCurrentItem());
        View row = row(filled(rank, 1), 0);
        assertEquals("Leo", text(row, R.id.tv_rank_name));
        assertEquals("225", text(row, R.id.tv_rank_total_num));
    }
}
