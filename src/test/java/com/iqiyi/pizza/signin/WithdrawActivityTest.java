package com.iqiyi.pizza.signin;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing cash (job 53): the page shows the wallet and the amounts on offer; a picked amount
 * is withdrawn, and the wallet link opens the wallet's home.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void pickedAmountIsWithdrawnAndTheWalletOpens() {
        // Mia holds 5.00 in cash; 1, 5 and 10 are on offer.
        SignedIn.as(1001L, "Mia");
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView amounts = page.findViewById(R.id.rv_withdraw_amount);
        Waits.until("the amounts", () -> amounts.getAdapter().getItemCount() == 3);
        TextView detail = page.findViewById(R.id.tv_wallet_num_detail);
        Waits.until("the wallet", () -> String.format(page.getString(R.string.withdraw_wallet_detail), "5.00", "0.00").contentEquals(detail.getText()));

        RecyclerView.ViewHolder first = amounts.getAdapter().createViewHolder(amounts, amounts.getAdapter().getItemViewType(0));
        amounts.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.cl_amount_card).performClick();
        page.findViewById(R.id.tv_withdraw).performClick();
        Waits.until("the withdrawal", () -> page.getString(R.string.withdraw_toast_success).equals(SignedIn.toastText()));
        Waits.until("the new balance", () -> String.format(page.getString(R.string.withdraw_wallet_detail), "4.00", "1.00").contentEquals(detail.getText()));

        page.findViewById(R.id.tv_withdraw_iqiyi_wallet_check).performClick();
        Intent wallet = shadowOf(page).getNextStartedActivity();
        assertEquals("com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity", wallet.getComponent().getClassName());
    }
}
