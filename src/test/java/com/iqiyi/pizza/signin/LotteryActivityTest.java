package com.iqiyi.pizza.signin;

import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * The lottery: the page shows how many draws the viewer's coins pay for, spins the wheel,
 * shows the prize won and the draws left after the draw's price; a refused draw ends the spin with
 * an error.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Test
    public void drawWinsThePrizeAndCostsTheDrawsPrice() {
        // Mia has 120 coins; a draw costs 20; the wheel's first prize is the sticker pack.
        SignedIn.as(1001L, "Mia");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView hint = lottery.findViewById(R.id.tv_lottery_hint);
        Waits.until("the jackpot", () -> lottery.getString(R.string.lottery_hint, 6).contentEquals(hint.getText()));

        TextView prize = lottery.findViewById(R.id.tv_toast);
        Waits.until("the prize", () -> "Sticker pack".contentEquals(prize.getText()));
        Waits.until("the draws left", () -> lottery.getString(R.string.lottery_hint, 5).contentEquals(hint.getText()));
    }

    @Test
    public void drawTheCoinsDoNotPayForShowsTheLotteryError() {
        // Ada has no coins: the server refuses the draw.
        SignedIn.as(1003L, "Ada");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        Waits.until("the refusal", () -> lottery.getString(R.string.lottery_error).equals(SignedIn.toastText()));
        assertFalse(lottery.getSpinning());
    }
}
