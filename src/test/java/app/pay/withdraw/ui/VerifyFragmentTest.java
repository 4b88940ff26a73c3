package app.pay.withdraw.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.commonbusiness.ui.AuthenticateInputView;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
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
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.name.NameAuthPresenter;
import app.resource.ids.LayoutIds;
import finance.core.resource.common.R;
import ui.base.BaseActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Job 99: the Plus upgrade's real-name step, hosted as PlusAuthenticateActivity hosts it for
 * jumptocardinfo=0. The page asks the wallet server for the step's page info, the user types a name
 * and ID number and goes on, the server passes the check, and the page hands the verified name (and
 * v_fc) to the activity's callback, which opens the bank-card step. A refused ID number keeps the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {

    private HttpServer wallet;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String walletHost;
    /** The name check's answer; the page info answer is fixed. */
    private volatile String certReply;
    private final List<Bundle> handedOn = new CopyOnWriteArrayList<>();

    /** The wallet server's two upgrade-step answers: page info, then the name check. */
    @Before
    public void startWallet() throws Exception {
        FreshProcess.followTheApp();
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String reply = path.endsWith("promote/pageInfo")
                    ? "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Real name\"}}"
                    : certReply;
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

    /** Opens the step as PlusAuthenticateActivity does, types a name and ID and goes on. */
    private VerifyFragment submitNameAndId() {
        BaseActivity2 host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        host.setContentView(LayoutIds.p_base_white_maincontainer);
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", "fc99");
        bundle.putString("jumptocardinfo", "0");
        VerifyFragment page = VerifyFragment.newInstance(bundle);
        page.setCallback(handedOn::add);
        page.setPresenter(new NameAuthPresenter(page));
        host.showFragment(page, true, false);
        shadowOf(getMainLooper()).idle();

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
    public void passedNameCheckHandsTheNameToTheBankCardStep() {
        certReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"status\":1,\"reg_mobile\":\"138****0000\"}}";
        submitNameAndId();

        Waits.until("the verified name handed on", () -> !handedOn.isEmpty());
        assertTrue(paths.get(0).endsWith("promote/pageInfo"));
        assertTrue(paths.get(1).endsWith("promote/cert"));
        Parcelable verified = handedOn.get(0).getParcelable("authenticate_name_data");
        assertEquals(1, ((VerifiedNameResponseModel) verified).status);
        assertEquals("138****0000", ((VerifiedNameResponseModel) verified).reg_mobile);
        assertEquals("fc99", handedOn.get(0).getString("v_fc"));
    }

    /** Status 2 with errorItem "2": the ID number is wrong, so the page stays and says why. */
    @Test
    public void refusedIdNumberKeepsThePageAndShowsTheReason() {
        certReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"status\":2,\"errorItem\":\"2\","
                + "\"description\":\"ID number and name do not match\"}}";
        VerifyFragment page = submitNameAndId();

        Waits.until("the refusal dialog", () -> page.loadingDialog != null && page.loadingDialog.isShowing());
        assertTrue(handedOn.isEmpty());
        assertTrue(((AuthenticateInputView) page.getView().findViewById(R.id.content_view)
                .findViewById(R.id.card_input_view)).getEditText().hasFocus());
    }
}
