/*
 * Robolectric tests of the trade details list. An HttpServer on a free loopback port stands in for
 * the wallet's details endpoint, and PayHost.WALLET_HOST points at it for each test and is
 * restored afterwards. The handler records each request, counts it, and answers DETAILS or a busy
 * refusal depending on the busy flag. openTradeTab hosts TradeDetailFragment in BaseActivity2 with
 * subject 1 and waits for its child WPlusHomeFragment to have a view. One test checks the
 * request's parameters and the first rows. The other refuses the first request, checks the retry
 * view and its tip, then lets the retry load the rows.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.widget.ptr.widget.PtrSimpleRecyclerView;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.colors.ResourceIds;
import app.colors.WalletStringIds;
import app.ui.ids.LayoutIds;
import ui.base.BaseActivity2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Plus trade details (TradeDetailFragment, hosted as PlusDetailActivity hosts it, on
 * subject 1) ask the wallet for the first trade page and list its rows under their date titles; a
 * refused page leaves the retry view, which asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDetailFragmentTest {

    /**
     * The answer is coded SUC00000 and holds two trades with different date labels, which the list
     * shows as four rows: each date title followed by its trade. The fee 12345 is shown as 123.45.
     */
    private static final String DETAILS = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"page\":1,\"total\":2,\"trade\":["
            + "{\"date_label\":\"May\",\"subject_label\":\"Deposit\",\"fee\":12345,\"type\":1,\"status\":1,\"status_label\":\"Done\"},"
            + "{\"date_label\":\"April\",\"subject_label\":\"Withdrawal\",\"fee\":500,\"type\":2,\"status\":0,\"status_label\":\"Pending\"}]}}";

    /**
     * These fields are shared between the server's handler thread and the test. query holds the
     * last request's raw query, then "&", then its body. queries counts the requests, and busy
     * chooses a refusal over DETAILS.
     */
    private HttpServer wallet;
    private String walletHost;
    private String query;
    private int queries;
    private boolean busy;

    @Before
    public void followTheApp() throws Exception {
        FreshProcess.followTheApp();
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/pay-web-qiyiwallet/hbp/details/query", exchange -> {
            // Recorded before the answer is sent, so query is already set by the time the page
            // shows the rows.
            query = read(exchange);
            queries++;
            byte[] out = (busy ? "{\"code\":\"A00001\",\"msg\":\"busy\",\"data\":{}}" : DETAILS).getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count of the answer.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        wallet.start();
        // WALLET_HOST is static. The old value is kept so stopWallet can restore it and later
        // tests do not aim at this stopped server.
        walletHost = PayHost.WALLET_HOST;
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        // stop(0) closes the server without waiting for exchanges still in progress.
        wallet.stop(0);
    }

    /** The trade tab's page, once TradeDetailFragment (subject 1, as PlusDetailActivity shows it) has made it. */
    private static Fragment openTradeTab() {
        BaseActivity2 host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        host.setContentView(LayoutIds.p_base_trans_maincontainer);
        TradeDetailFragment details = new TradeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("plus_detail_subject", 1);
        details.setArguments(bundle);
        host.showFragment(details, true, false);
        // A one-element array lets the polling lambda store its result, since captured locals must
        // be effectively final.
        Fragment[] trades = new Fragment[1];
        Waits.until("the trade tab is made", () -> {
            for (Fragment page : details.getChildFragmentManager().getFragments()) {
                // Only a child with a view counts, because the callers look up views in it right
                // away. If there are several matches, the last one is kept.
                if (page instanceof WPlusHomeFragment && page.getView() != null) {
                    trades[0] = page;
                }
            }
            return trades[0] != null;
        });
        return trades[0];
    }

    @Test
    public void theTradeTabListsTheFirstPage() {
        Fragment trades = openTradeTab();
        RecyclerView[] list = {((PtrSimpleRecyclerView) trades.getView().findViewById(ResourceIds.recyclerView)).getContentView()};
        Waits.until("the trade rows are listed", () -> list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 4);
        // read joins the URL query and the body, so each parameter passes wherever the page puts
        // it. The whole request is shown if the check fails.
        assertTrue(query, query.contains("subject=1") && query.contains("page=1") && query.contains("num=15"));
        // Measuring and laying out the list makes it bind view holders. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        // A date title, then its trade: "May", Deposit 123.45.
        assertEquals("May", ((TextView) list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.data_title)).getText().toString());
        // Position 1 is the May trade, just under its date title at position 0.
        TextView subject = list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceIds.left_top_one);
        TextView fee = list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceIds.right_top);
        assertEquals("Deposit", subject.getText().toString());
        assertEquals("123.45", fee.getText().toString());
    }

    @Test
    public void aRefusedPageOffersARetryThatLoadsIt() {
        // Set before the tab opens, so the very first request is refused.
        busy = true;
        Fragment trades = openTradeTab();
        View retry = trades.getView().findViewById(ResourceIds.empty_layout);
        TextView tip = trades.getView().findViewById(ResourceIds.phoneEmptyText);
        // Waits until exactly one request was made and the tip text is set.
        Waits.until("the refusal is answered", () -> queries == 1 && tip.length() > 0);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(trades.getString(WalletStringIds.p_loading_data_fail), tip.getText().toString());

        busy = false;
        // The retry sends a second request, which now gets DETAILS.
        retry.performClick();
        RecyclerView list = ((PtrSimpleRecyclerView) trades.getView().findViewById(ResourceIds.recyclerView)).getContentView();
        Waits.until("the trade rows are listed", () -> list.getAdapter().getItemCount() == 4);
        // Two requests means the retry asked exactly once more.
        assertEquals(2, queries);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /**
     * The "\A" delimiter makes the Scanner read the whole body as one token. An empty body gives
     * "", so a request "?subject=1&page=1" with no body is recorded as "subject=1&page=1&". A
     * request with no query starts the string with "null".
     */
    private static String read(HttpExchange exchange) throws IOException {
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            return exchange.getRequestURI().getRawQuery() + "&" + (in.useDelimiter("\\A").hasNext() ? in.next() : "");
        }
    }
}
