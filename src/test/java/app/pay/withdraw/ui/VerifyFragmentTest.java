package app.pay.withdraw.ui;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusUploadIDCardActivity;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resources.ViewId;
import finance.core.resource.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The Plus upgrade's real-name step, opened as the wallet opens it
 * (PlusJumpUtil.toNewUpgradePage, jumptocardinfo=0, which PlusAuthenticateActivity shows). The page
 * asks the wallet server for the step's page info, the user types a name and ID number and goes on,
 * the server passes the check, and the activity opens the bank-card step with the verified name (and
 * v_fc), which fills in the registered mobile; a typed card goes on through the SMS code to the
 * result. A refused ID number keeps the page. Opened at the bank-card step (jumptocardinfo=1), the
 * step fills in the page info it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {

    private HttpServer wallet;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String walletHost;
    /** The name check's answer; the page info answer is fixed. */
    private volatile String certReply;
    /** The later steps' answers, by path. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private PlusAuthenticateActivity activity;

    /** The wallet server's upgrade-step answers: page info, the name check, then the replies set. */
    @Before
    public void startWallet() throws Exception {
        FreshProcess.followTheApp();
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String reply = replies.getOrDefault(path, path.endsWith("promote/pageInfo")
                    ? "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Real name\",\"reg_mobile\":\"13900000000\"}}"
                    : certReply);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        PayHost.WALLET_HOST = "http://" + wallet.getAddress().getAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        wallet.stop(0);
    }

    /** Opens the upgrade from the wallet's jump at the given step ("0" name, "1" bank card). */
    private void open(String jumpToCardInfo) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlusJumpUtil.toNewUpgradePage(caller, "fc99", jumpToCardInfo);
        activity = Robolectric.buildActivity(PlusAuthenticateActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        shadowOf(getMainLooper()).idle();
    }

    private String typedMobile() {
        return ((AuthenticateInputView) activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer)
                .getView().findViewById(R.id.card_input_view)).getEditText().getText().toString();
    }

    /** Opens the name step, types a name and ID and goes on. */
    private VerifyFragment submitNameAndId() {
        open("0");
        VerifyFragment page = (VerifyFragment) activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);

        View content = page.getView().findViewById(R.id.content_view);
        View form = (View) content.getParent();
        Waits.until("the name step's page info", () -> form.getVisibility() == View.VISIBLE);
        ((AuthenticateInputView) content.findViewById(R.id.name_input_view)).getEditText().setText("Li Lei");
        ((AuthenticateInputView) content.findViewById(R.id.card_input_view)).getEditText().setText("111111111111111110");
        View next = content.findViewById(R.id.next_step_btn).findViewById(R.id.next_btn);
        assertTrue(next.isEnabled());
        next.performClick();
        Waits.until("the name check", () -> paths.size() == 2);
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void passedNameCheckOpensTheBankCardStepWithTheName() {
        certReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"status\":1,\"reg_mobile\":\"13800000000\"}}";
        submitNameAndId();

        Waits.until("the bank-card step", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof BankCardFragment);
        shadowOf(getMainLooper()).idle();
        assertTrue(paths.get(0).endsWith("promote/pageInfo"));
        assertTrue(paths.get(1).endsWith("promote/cert"));
        assertEquals("fc99", activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer).getArguments().getString("v_fc"));
        assertEquals("138 0000 0000", typedMobile());
    }

    /** jumptocardinfo=1: the bank-card step asks for its own page info, whose mobile it fills in. */
    @Test
    public void theBankCardStepOpenedDirectlyFillsInItsPageInfo() {
        open("1");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof BankCardFragment);
        Waits.until("the step's page info", () -> "139 0000 0000".equals(typedMobile()));
        assertTrue(paths.get(0).endsWith("promote/pageInfo"));
    }

    /** A bound card in the page info: the step fills it in, and its Modify link lists the cards to choose from. */
    @Test
    public void modifyLinkListsTheBoundCards() {
        replies.put("/pay-web-qiyiwallet/hbp/promote/pageInfo", "{\"code\":\"SUC00000\",\"data\":{\"reg_mobile\":\"13900000000\","
                + "\"cards\":[{\"bank_name\":\"Merchants\",\"tip\":\"Ends in 0123\",\"available\":\"1\",\"card_num_last\":\"0123\"}]}}");
        open("1");
        BankCardFragment page = (BankCardFragment) activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        TextView modify = page.getView().findViewById(R.id.name_input_view).findViewById(R.id.edit_end);
        Waits.until("the Modify link", () -> "Modify".equals(modify.getText().toString()));
        modify.performClick();
        shadowOf(getMainLooper()).idle();
        View list = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("bottom")).getDialog().findViewById(R.id.menu_list);
        assertTrue(list.getHeight() > 0);
        assertEquals("Merchants", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("Ends in 0123", ((TextView) list.findViewById(R.id.desc)).getText().toString());
    }

    /**
     * The bank-card step: a 19-digit card typed digit by digit, whose bank the card-bin answer names,
     * enables Next; the SMS code typed on the keyboard ends the upgrade on its result, which asks for
     * the ID card and opens its upload page.
     */
    @Test
    public void typedCardGoesOnThroughSmsToTheResult() {
        certReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"status\":1,\"reg_mobile\":\"13800000000\"}}";
        replies.put("/pay-web-qiyiwallet/hbp/cardBin/query", "{\"code\":\"SUC00000\",\"data\":{\"bankCode\":\"CMB\",\"bankName\":\"Merchants\"}}");
        replies.put("/pay-web-qiyiwallet/hbp/contractSms/send", "{\"code\":\"SUC00000\",\"data\":{\"auth_status\":1,"
                + "\"sms_key\":\"k1\",\"sms_trade_no\":\"t1\",\"forwardOcrComment\":\"Now upload your ID card\"}}");
        replies.put("/pay-web-qiyiwallet/hbp/sms/verify", "{\"code\":\"SUC00000\",\"data\":{\"ocrDesc\":\"Both sides\"}}");
        submitNameAndId();
        Waits.until("the bank-card step", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof BankCardFragment);
        shadowOf(getMainLooper()).idle();
        BankCardFragment page = (BankCardFragment) activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        AuthenticateInputView card = page.getView().findViewById(R.id.name_input_view);
        for (char digit : "6222021234567890123".toCharArray()) {
            card.getEditText().append(String.valueOf(digit));
        }
        View next = page.getView().findViewById(R.id.next_step_btn).findViewById(R.id.next_btn);
        Waits.until("Next", next::isEnabled);
        assertEquals("6222 0212 3456 7890 123", card.getEditText().getText().toString());
        next.performClick();
        Waits.until("the SMS code sent", () -> paths.contains("/pay-web-qiyiwallet/hbp/contractSms/send"));
        shadowOf(getMainLooper()).idle();
        WalletServer.typeOnKeyboard(page.getView().findViewById(R.id.edt_pwdinput), "123456");
        Waits.until("the upgrade's result", () -> page.loadingDialog != null && page.loadingDialog.isShowing());
        assertEquals("Now upload your ID card", ((TextView) page.loadingDialog.findViewById(R.id.p_view_dialog_msgsub)).getText().toString());
        page.loadingDialog.findViewById(R.id.qy_dialog_orange_btn).performClick();
        assertEquals(PlusUploadIDCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Status 2 with errorItem "2": the ID number is wrong, so the page stays and says why. */
    @Test
    public void refusedIdNumberKeepsThePageAndShowsTheReason() {
        certReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"status\":2,\"errorItem\":\"2\","
                + "\"description\":\"ID number and name do not match\"}}";
        VerifyFragment page = submitNameAndId();

        Waits.until("the refusal dialog", () -> page.loadingDialog != null && page.loadingDialog.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof VerifyFragment);
        assertTrue(((AuthenticateInputView) page.getView().findViewById(R.id.content_view)
                .findViewById(R.id.card_input_view)).getEditText().hasFocus());
    }
}
