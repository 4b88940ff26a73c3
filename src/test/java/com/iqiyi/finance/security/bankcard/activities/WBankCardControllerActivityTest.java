/*
 * Drives the bind-card flow of WBankCardControllerActivity under Robolectric against a loopback
 * WalletServer. Each test starts on the card-number page that the setup method opens through
 * WBankCardJumpUtil, after the promotion reply has made the holder's name row appear. A test
 * queues replies by path, types into views, and then reads back the form fields the app sent. The
 * main looper is idled after each UI step so that posted work runs. The server is stopped after
 * every test, which also restores the wallet host.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.scan.ui.CaptureActivity;
import com.iqiyi.finance.security.bankcard.states.WVerifyBankCardNumState;
import com.iqiyi.finance.security.bankcard.states.WVerifySmsCodeState;
import com.iqiyi.finance.security.bankcard.states.WVerifyUserInfoState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a card for an order (WBankCardJumpUtil) starts with the card number page,
 * given the order and, for the bank card pay page, no contract step. Once the promotion info
 * arrives it shows the holder's name; a typed number goes to the bank route and on to the holder
 * info page, whose typed name, ID and phone the identity check gets, then the SMS page, whose code
 * typed on the keyboard binds the card and pays (92); a pasted number shows its bank; its scan icon
 * opens the card scan page (93).
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardControllerActivityTest {

    /**
     * Created fresh in the setup method. Its constructor points PayHost.WALLET_HOST at its own
     * port, so it must exist before the activity sends any request.
     */
    private WalletServer wallet;
    /**
     * Kept as a field so a test can drive lifecycle steps such as pause, stop and restart on the
     * same activity instance.
     */
    private ActivityController<WBankCardControllerActivity> controller;
    private WBankCardControllerActivity activity;

    @Before
    public void openTheCardNumberPage() throws Exception {
        SignedIn.as(1001, "Mia");
        // The /bank/activity/doc reply is the promotion info. Its userName is the text that the
        // name row shows, and it is waited for at the end of this method. Later tests also expect
        // it as the scan page's real-name extra.
        wallet = new WalletServer().reply("/bank/activity/doc", "{\"code\":\"A00000\",\"data\":{\"bindMobile\":true,"
                + "\"userName\":\"Mia Lee\",\"accessToken\":\"t-1\",\"display\":false}}");
        // A bare activity serves only as the caller for the jump util. The intent it starts is
        // read back and used to build the real page.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The from_bank_card_pay fromPage is the case checked below, where the page gets contract
        // "0", meaning no contract step.
        WBankCardJumpUtil.toBankCardControllerPages(caller, "{\"order_code\":\"o-9\",\"fromPage\":\"from_bank_card_pay\"}", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(WBankCardControllerActivity.class, intent);
        // visible() attaches the window, so clicks and visibility checks behave as they would on
        // screen.
        activity = controller.setup().visible().get();
        // Runs the pending fragment transaction that puts the first page into mainContainer.
        shadowOf(getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(page instanceof WVerifyBankCardNumState);
        assertEquals("o-9", page.getArguments().getString("order_code"));
        assertEquals("0", page.getArguments().getString("contract"));
        // This waits rather than asserting at once because the promotion reply arrives over a real
        // socket. The name row turns visible only after that reply has been handled.
        Waits.until("the holder's name shows", () -> activity.findViewById(R.id.p_w_bind_bank_card_name_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void stopWallet() {
        // stop() puts PayHost.WALLET_HOST back to its earlier value and closes the port.
        wallet.stop();
    }

    @Test
    public void aTypedCardAndHolderInfoGoToTheIdentityCheck() throws Exception {
        // All three replies are queued before the first click. Any path without a reply gets the
        // default UNPAID answer, which would halt the flow partway.
        wallet.reply("/pay-web-frontend/bank/checkIdentity", "{\"code\":\"A00000\",\"data\":{\"trans_seq\":\"s-1\",\"sms_key\":\"k-1\","
                + "\"cache_key\":\"c-1\",\"order_code\":\"o-9\"}}");
        wallet.reply("/pay-web-frontend/bank/signAndPay", "{\"code\":\"A00000\",\"data\":{\"has_pwd\":\"1\",\"order_code\":\"o-9\"}}");
        // The route reply is what moves the flow on to the holder info page. The card fields it
        // carries are not asserted here.
        wallet.reply("/pay-web-frontend/bank/route", "{\"code\":\"A00000\",\"data\":{\"bank_code\":\"CMB\",\"bank_name\":\"Merchants\","
                + "\"card_type\":\"1\",\"card_type_string\":\"debit\",\"card_num_last\":\"5678\",\"order_code\":\"o-9\",\"uid\":\"1001\","
                + "\"id_card_display\":true}}");
        ((EditText) activity.findViewById(R.id.p_w_bind_bank_card_num)).setText("6225880212345678");
        // Next sends the typed number to the route path.
        activity.findViewById(R.id.p_w_bind_bank_card_next).performClick();
        Waits.until("the holder info page shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WVerifyUserInfoState);
        // Lets the new page's views finish settling before text is typed into its rows.
        shadowOf(getMainLooper()).idle();

        typeInto(R.id.p_w_verify_user_info_p4, "Mia Lee");
        typeInto(R.id.p_w_verify_user_info_p5, "110101199001011234");
        // The empty phone row's icon explains the reserved number; "I know" closes the notice.
        activity.findViewById(R.id.p_w_verify_user_info_p8).findViewById(R.id.p_right_iv).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Telephone num instructions", ((TextView) notice.findViewById(R.id.p_dialog_title)).getText().toString());
        notice.findViewById(R.id.p_i_known).performClick();
        assertFalse(notice.isShowing());
        typeInto(R.id.p_w_verify_user_info_p8, "13800001111");
        activity.findViewById(R.id.p_w_verify_user_info_next).performClick();
        // awaitField blocks until a checkIdentity request has been recorded. It then searches that
        // request's query and body, so all three fields below come from the same request.
        assertEquals("6225880212345678", wallet.awaitField("/pay-web-frontend/bank/checkIdentity", "card_num"));
        assertEquals("Mia Lee", wallet.awaitField("/pay-web-frontend/bank/checkIdentity", "user_name"));
        assertEquals("13800001111", wallet.awaitField("/pay-web-frontend/bank/checkIdentity", "card_mobile"));

        Waits.until("the SMS page shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WVerifySmsCodeState);
        shadowOf(getMainLooper()).idle();
        // This title confirms that the SMS page is showing and not some other page that also uses
        // the password input.
        assertEquals("Verify msg", ((TextView) activity.findViewById(R.id.phoneTitle)).getText().toString());
        // The SMS code is typed on the same pop-up digit keyboard that the pay password uses.
        // typeOnKeyboard taps the input, then taps each key tagged with a digit.
        WalletServer.typeOnKeyboard(activity.findViewById(R.id.edt_pwdinput), "246810");
        assertEquals("246810", wallet.awaitField("/pay-web-frontend/bank/signAndPay", "sms_code"));
        // s-1 came from the checkIdentity reply, which shows that the SMS step carries it forward
        // into signAndPay.
        assertEquals("s-1", wallet.awaitField("/pay-web-frontend/bank/signAndPay", "trans_seq"));
        // The loading shown while the code is checked is a PayDialog too; the paid dialog replaces it.
        Waits.until("the paid dialog", () -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.p_view_dialog_msgsub)).getText().length() > 0);
        assertEquals("Pay success", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.p_view_dialog_msgsub)).getText().toString());
    }

    /** The holder's name, corrected after the user came back to the app, outlasts a pause alone. */
    @Test
    public void aNameCorrectedAfterComingBackStaysThroughAPause() throws Exception {
        // Only the route reply is needed, because this test never submits the holder info page.
        wallet.reply("/pay-web-frontend/bank/route", "{\"code\":\"A00000\",\"data\":{\"bank_code\":\"CMB\",\"bank_name\":\"Merchants\","
                + "\"card_type\":\"1\",\"card_type_string\":\"debit\",\"card_num_last\":\"5678\",\"order_code\":\"o-9\",\"uid\":\"1001\","
                + "\"id_card_display\":true}}");
        ((EditText) activity.findViewById(R.id.p_w_bind_bank_card_num)).setText("6225880212345678");
        activity.findViewById(R.id.p_w_bind_bank_card_next).performClick();
        Waits.until("the holder info page shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WVerifyUserInfoState);
        shadowOf(getMainLooper()).idle();
        typeInto(R.id.p_w_verify_user_info_p4, "Mia");

        // pause then stop, followed by restart, start and resume, acts like leaving the app and
        // coming back. The name is corrected only after the return.
        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        typeInto(R.id.p_w_verify_user_info_p4, "Mia Lee");
        // A pause with no stop, then a resume. The assert below checks that the corrected name is
        // not overwritten by the earlier "Mia".
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();

        assertEquals("Mia Lee", ((EditText) activity.findViewById(R.id.p_w_verify_user_info_p4)
                .findViewById(R.id.p_w_right_p)).getText().toString());
    }

    @Test
    public void aPastedCardNumberShowsItsBank() {
        // No click is needed here; setting the full number is enough to trigger the card-bin
        // lookup on its own.
        wallet.reply("/bank/cardBin", "{\"code\":\"A00000\",\"data\":{\"bank_name\":\"Merchants\","
                + "\"icon_link\":\"https://pay.example/image/bank_icon/CMB\",\"bank_code\":\"CMB\"}}");
        ((EditText) activity.findViewById(R.id.p_w_bind_bank_card_num)).setText("6225880212345678");
        // Waits because the bank row appears only once the cardBin reply has been handled.
        Waits.until("the bank shows", () -> activity.findViewById(R.id.p_w_card_type_layout).getVisibility() == View.VISIBLE);
        assertEquals("Merchants", ((TextView) activity.findViewById(R.id.p_bank_card_name_tv)).getText().toString());
    }

    @Test
    public void theScanIconOpensTheCardScan() {
        // The scan icon needs no server reply, so nothing is queued.
        activity.findViewById(R.id.p_w_close_or_scan_img).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The real-name extra equals the userName from the promotion reply that was queued in the
        // setup method.
        assertEquals("Mia Lee", scan.getStringExtra("extra.real_name"));
    }

    /**
     * Each info row is a compound view that has its own p_w_right_p edit text, so the row is found
     * first and then its inner field. Idling afterwards lets work posted by text watchers run.
     */
    private void typeInto(int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.p_w_right_p)).setText(text);
        shadowOf(getMainLooper()).idle();
    }
}
