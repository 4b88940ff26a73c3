/*
 * Runs one user through the whole flow: the amount list and wallet line load, the third amount is
 * bound and picked, and the withdrawal is submitted. The records screen is then built from the
 * Intent the page started, and last the wallet link's Intent is checked. The wallet line is
 * compared through the withdraw_wallet_detail format with two amounts: the balance first, then the
 * withdrawn total.
 */
package com.iqiyi.pizza.signin;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing cash: the page shows the wallet and the amounts on offer; a picked amount
 * is withdrawn and listed in the withdrawal records, and the wallet link opens the wallet's home.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void pickedAmountIsWithdrawnAndTheWalletOpens() {
        // Mia holds 15.00 in cash; 1, 5 and 10 are on offer.
        SignedIn.as(1001L, "Mia");
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView amounts = page.findViewById(R.id.rv_withdraw_amount);
        Waits.until("the amounts", () -> amounts.getAdapter().getItemCount() == 3);
        TextView detail = page.findViewById(R.id.tv_wallet_num_detail);
        Waits.until("the wallet", () -> String.format(page.getString(R.string.withdraw_wallet_detail), "15.00", "0.00").contentEquals(detail.getText()));

        // Position 2 is the third offer, the 10; its holder is created and bound directly to reach
        // its card.
        RecyclerView.ViewHolder ten = amounts.getAdapter().createViewHolder(amounts, amounts.getAdapter().getItemViewType(2));
        amounts.getAdapter().bindViewHolder(ten, 2);
        assertEquals("10", ((TextView) ten.itemView.findViewById(R.id.tv_amount_num)).getText().toString());
        // Tapping the card picks the amount; tv_withdraw then submits that pick.
        ten.itemView.findViewById(R.id.cl_amount_card).performClick();
        page.findViewById(R.id.tv_withdraw).performClick();
        Waits.until("the withdrawal", () -> page.getString(R.string.withdraw_toast_success).equals(SignedIn.toastText()));
        // 15.00 less the 10 withdrawn leaves 5.00, and the withdrawn figure rises from 0.00 to
        // 10.00.
        Waits.until("the new balance", () -> String.format(page.getString(R.string.withdraw_wallet_detail), "5.00", "10.00").contentEquals(detail.getText()));

        page.findViewById(R.id.tv_withdraw_record).performClick();
        // getNextStartedActivity takes this Intent off Robolectric's queue, so the wallet link's
        // Intent read later is the next one and not this one.
        Intent records = shadowOf(page).getNextStartedActivity();
        WithdrawRecordListActivity list = Robolectric.buildActivity(WithdrawRecordListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_record);
        Waits.until("the records", () -> rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, LoadMoreAdapter.getNormalType());
        rows.getAdapter().bindViewHolder(row, 0);
        // The record shows the withdrawal as a negative amount with two decimals.
        assertEquals("-10.00", ((TextView) row.itemView.findViewById(R.id.tv_record_num)).getText().toString());

        page.findViewById(R.id.tv_withdraw_iqiyi_wallet_check).performClick();
        Intent wallet = shadowOf(page).getNextStartedActivity();
        // Only the target class name is compared, so the wallet activity itself is never created
        // in this test.
        assertEquals("com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity", wallet.getComponent().getClassName());
    }
}
