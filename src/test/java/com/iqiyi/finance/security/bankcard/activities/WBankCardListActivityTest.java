/*
 * Opens the bank card list through WBankCardJumpUtil in two situations. With no active network,
 * the list page shows its retry view and the no-network text. With a loopback WalletServer, one
 * listed card is opened, unbinding is chosen from its manage pop-up, and the pay password is
 * typed. The test then checks the password check's packed content and the card id sent to unbind.
 * The server test uses try/finally instead of @After because only that test creates a server.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.states.WBankCardListState;
import com.iqiyi.finance.security.bankcard.states.WUnbindBankCardState;
import com.iqiyi.finance.security.bankcard.states.WVerifyPwdForBankState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My bank cards" (WBankCardJumpUtil) opens the card list page, which asks for the cards;
 * with no network it shows its retry view with the no-network text. A listed card opens its page,
 * whose unbind asks for the pay password on the keyboard and then unbinds the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardListActivityTest {

    @Test
    public void cardListOffersRetryWhenOffline() {
        // Setting the active network info to null makes the app see no connection. This test
        // queues no WalletServer replies at all.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The "1" becomes the page's isSetPwd argument, which is asserted below.
        WBankCardJumpUtil.toMyBankCardListPage(caller, "1");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WBankCardListActivity activity = Robolectric.buildActivity(WBankCardListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(page instanceof WBankCardListState);
        assertEquals("1", page.getArguments().getString("isSetPwd"));
        // The retry view is the empty layout, and its phoneEmptyText must hold the no-network
        // string.
        View retry = activity.findViewById(R.id.tk_empty_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(activity.getString(R.string.p_loading_data_not_network),
                ((TextView) retry.findViewById(R.id.phoneEmptyText)).getText().toString());
    }

    @Test
    public void aListedCardIsUnboundAfterTheTypedPassword() throws Exception {
        SignedIn.as(1001, "Mia");
        // Replies are queued for the card list (one card, c7), the signed query (not signed) and
        // the password check. Unbind has no reply, so it gets the default UNPAID answer. Its form
        // is still recorded, and the form is all the last assert reads.
        WalletServer wallet = new WalletServer()
                .reply("/pay-web-frontend/bank/cardList", "{\"code\":\"A00000\",\"data\":{\"uid\":\"1\",\"cards\":[{\"card_id\":\"c7\","
                        + "\"bank_name\":\"Merchants\",\"card_type\":\"debit\",\"card_num_last\":\"4321\"}]}}")
                .reply("/pay-web-frontend/frontend/query/sign", "{\"code\":\"A00000\",\"data\":[{\"isSigned\":false}]}")
                .reply("/security/pwd/check", "{\"code\":\"A00000\",\"data\":{\"uid\":\"1\"}}");
        // The finally block restores the wallet host even when an assert fails.
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            WBankCardJumpUtil.toMyBankCardListPage(caller, "1");
            WBankCardListActivity list = Robolectric.buildActivity(WBankCardListActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().visible().get();
            RecyclerView cards = list.findViewById(R.id.p_w_my_bank_card_container);
            // Waits for exactly one item, matching the single card in the cardList reply.
            Waits.until("the card is listed", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
            // A RecyclerView binds no item views until it is measured and laid out. Without these
            // two calls, findViewHolderForAdapterPosition(0) would return null. The size 1080 by
            // 1920 just leaves room for the row.
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 1920);
            cards.findViewHolderForAdapterPosition(0).itemView.performClick();

            // Clicking the card starts the controller activity, which is built here from that
            // started intent.
            WBankCardControllerActivity cardPage = Robolectric.buildActivity(WBankCardControllerActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().visible().get();
            shadowOf(getMainLooper()).idle();
            assertTrue(cardPage.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof WUnbindBankCardState);
            // The right-hand title text opens the manage pop-up, which holds the unbind entry.
            cardPage.findViewById(R.id.phoneRightTxt).performClick();
            PopupWindow manage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            manage.getContentView().findViewById(R.id.p_w_unbind_bank_card_unbind).performClick();
            Waits.until("the password page shows", () -> cardPage.getSupportFragmentManager()
                    .findFragmentById(ViewId.mainContainer) instanceof WVerifyPwdForBankState);
            shadowOf(getMainLooper()).idle();

            WalletServer.typeOnKeyboard(cardPage.findViewById(R.id.edt_pwdinput), "135790");
            // The password check sends its fields packed in "content" as Base64 JSON. awaitContent
            // unpacks that, and wallet_pwd is read from the result.
            assertEquals("135790", wallet.awaitContent("/security/pwd/check").getString("wallet_pwd"));
            // The unbind request follows the password check. c7 is the card_id from the cardList
            // reply.
            assertEquals("c7", wallet.awaitField("/pay-web-frontend/frontend/unbind", "card_id"));
        } finally {
            wallet.stop();
        }
    }
}
