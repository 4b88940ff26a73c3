/*
 * Drives the loan entry end to end against a loopback HTTP server. followTheApp signs a user in,
 * starts the server with the product query and promote popup paths, and points the global
 * PayHost.WALLET_HOST at it; stopWallet puts the old host back and stops the server. openLoanPage
 * calls the entry, waits for the WFinanceActivity intent, builds the activity from it, and waits
 * until the list has four rows. The tests then count product queries, inspect list rows, or send
 * touch events to the banner ViewFlipper through drag and tap. products and queries are shared
 * between the server's handler thread and the test thread, hence volatile.
 */
package com.iqiyi.pay.finance.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import android.support.v7.widget.RecyclerView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.basefinance.webview.PayWebViewActivity;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import app.loan.ui.LoanAuthorizeFragment;
import app.wallet.jump.WalletJumpController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loan entry (WalletJumpController.toLoanPage, as FinanceRouter routes it) asks the
 * wallet server which loan products the user has; with more than one it opens WFinanceActivity,
 * whose product list page loads the products again and lists them; tapping a product the user has
 * not authorized yet opens its authorize page over the list (mainContainerSub), which loads the
 * products once more; the server's help entry shows in the list's title bar; the banners above the
 * products show, a swipe turns them and a tap opens the shown banner's link. The test's own server
 * stands in for the wallet host (PayHost.WALLET_HOST), the API stand-in serves the banner image
 * (decoded by Fresco into its pool's bitmaps, as native graphics do).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WFinanceActivityTest {

    /**
     * Two products make four list rows with the prompt and banner rows, which is the count
     * openLoanPage waits for; help_image and help_link make the title bar's help entry appear.
     */
    private static final String PRODUCTS = "{\"code\":\"10000\",\"msg\":\"ok\",\"data\":{\"product_size\":2,"
            + "\"help_image\":\"https://img.example/help.png\",\"help_link\":\"https://help.example/loan\","
            + "\"products\":[{\"id\":\"11\",\"name\":\"Loan A\",\"way\":0},{\"id\":\"12\",\"name\":\"Loan B\",\"way\":0}]}}";

    /**
     * Inserts a banners array just before "products", so both products stay and two banners are
     * added with different links but the same image URL; taps can only tell the banners apart by
     * their links.
     */
    private static final String BANNERS = PRODUCTS.replace("\"products\"", "\"banners\":["
            + "{\"id\":\"b1\",\"name\":\"Rates\",\"link\":\"https://loan.example/rates\",\"image_link\":\"https://media.example/media/ad.png\",\"type\":\"h5\"},"
            + "{\"id\":\"b2\",\"name\":\"Gift\",\"link\":\"https://loan.example/gift\",\"image_link\":\"https://media.example/media/ad.png\",\"type\":\"h5\"}],"
            + "\"products\"");

    private HttpServer wallet;
    /**
     * Written by the test thread before the page opens and read by the server thread for each
     * query, so it is volatile to make the change visible.
     */
    private volatile String products = PRODUCTS;
    private String walletHost;
    /**
     * Incremented on the server thread and polled by the test thread through Waits.until.
     */
    private volatile int queries;

    @Before
    public void followTheApp() throws Exception {
        SignedIn.as(1001, "Mia");
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort();
        // a backlog of 0 means the default.
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each product query adds one: the entry makes 1, the list page 2, and the authorize page
        // 3.
        wallet.createContext("/pay-web-loan/api/v1/user/query", exchange -> {
            queries++;
            reply(exchange, products);
        });
        // The promote popup path answers with an empty data array.
        wallet.createContext("/pay-web-loan/api/promote/popup", exchange -> reply(exchange, "{\"code\":\"10000\",\"data\":[]}"));
        wallet.start();
        // The old host is saved because WALLET_HOST is a static shared by every later test, which
        // would otherwise keep calling a stopped server.
        walletHost = PayHost.WALLET_HOST;
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        // A delay of 0 stops the server without waiting for open exchanges.
        wallet.stop(0);
    }

    @Test
    public void theLoanEntryListsTheUsersProductsAndOpensOneToAuthorize() {
        WFinanceActivity activity = openLoanPage();
        RecyclerView list = activity.findViewById(app.loan.R.id.p_w_recyclerview);
        // By now the entry and the list page have each queried once.
        assertEquals(2, queries);
        assertEquals(View.VISIBLE, activity.findViewById(finance.loan.R.id.phoneRightImg).getVisibility());
        // Adapter position 2 is the first product row, after the prompt row (0) and the banner row
        // (1); scrolling, measuring and laying out ensure a view holder exists before
        // findViewHolderForAdapterPosition, which would otherwise return null.
        list.scrollToPosition(2);
        list.measure(0, 0);
        // The list is laid out at a fixed 1080 by 1920 because the test has no real window to size
        // it.
        list.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        TextView name = list.findViewHolderForAdapterPosition(2).itemView.findViewById(finance.loan.R.id.p_w_product_name);
        assertEquals("Loan A", name.getText().toString());

        // The click goes to the row's item view, which is the view that opens the authorize page.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(finance.loan.R.id.p_w_recyclerview_item).performClick();
        shadowOf(getMainLooper()).idle();
        View sub = activity.findViewById(finance.loan.R.id.mainContainerSub);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(finance.loan.R.id.mainContainerSub) instanceof LoanAuthorizeFragment);
        // The authorize page loads its products after it is shown, so the third query is waited
        // for rather than asserted straight away.
        Waits.until("the authorize page loads the products", () -> queries == 3);
    }

    @Test
    public void aSwipeTurnsTheBannersAndATapOpensTheShownBannersLink() {
        products = BANNERS;
        WFinanceActivity activity = openLoanPage();
        RecyclerView list = activity.findViewById(app.loan.R.id.p_w_recyclerview);
        // Row 1 holds the banner flipper.
        ViewFlipper flipper = list.findViewHolderForAdapterPosition(1).itemView.findViewById(finance.loan.R.id.p_w_viewflipper);
        // The banners reach the flipper after the list is built, so the test waits for both
        // children.
        Waits.until("both banners show", () -> flipper.getChildCount() == 2);
        // tap and drag touch fixed coordinates inside the current banner, so it must be laid out
        // with a size first.
        Waits.until("the shown banner has a size", () -> flipper.getCurrentView().getWidth() > 0 && flipper.getCurrentView().getHeight() > 0);
        String first = tap(flipper);
        // Which banner shows first is not fixed, so the checks use the index that is showing now.
        int shown = flipper.getDisplayedChild();
        drag(flipper, 300, 700);  // to the right: back one banner
        // With two banners, going back one from index 0 gives 1 and from 1 gives 0, which is 1 -
        // shown in both cases.
        assertEquals(1 - shown, flipper.getDisplayedChild());
        String second = tap(flipper);
        // Compared as sets because which link comes first depends on which banner was showing
        // first.
        assertEquals(new HashSet<>(Arrays.asList("https://loan.example/rates", "https://loan.example/gift")),
                new HashSet<>(Arrays.asList(first, second)));
    }

    @Test
    public void aScrollStartedOnTheBannersLeavesThemTurning() {
        products = BANNERS;
        WFinanceActivity activity = openLoanPage();
        RecyclerView list = activity.findViewById(app.loan.R.id.p_w_recyclerview);
        ViewFlipper flipper = list.findViewHolderForAdapterPosition(1).itemView.findViewById(finance.loan.R.id.p_w_viewflipper);
        Waits.until("both banners show", () -> flipper.getChildCount() == 2);
        Waits.until("the shown banner has a size", () -> flipper.getCurrentView().getWidth() > 0 && flipper.getCurrentView().getHeight() > 0);
        // The flipper turns on its own once the banners are laid out; the rest of the test checks
        // that a gesture does not leave it stopped.
        assertTrue(flipper.isFlipping());

        // The finger goes down on the banner and moves up the list, which takes the gesture over.
        Rect banner = new Rect();
        // The touches go to the list, so the banner's rect is turned into list coordinates and the
        // finger lands on the banner.
        flipper.getCurrentView().getDrawingRect(banner);
        list.offsetDescendantRectToMyCoords(flipper.getCurrentView(), banner);
        float x = banner.centerX();
        float y = banner.centerY();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Pressing on the banner stops the turning.
        assertFalse(flipper.isFlipping());
        // Moving up by 300 and then 600 pixels goes past the touch slop, so the list intercepts
        // the gesture and the banner gets a cancel instead of an up.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(getMainLooper()).idle();

        // Turning must resume even though the banner never received an up event.
        assertTrue(flipper.isFlipping());
    }

    private WFinanceActivity openLoanPage() {
        Application application = RuntimeEnvironment.getApplication();
        WalletJumpController.toLoanPage(application, "7");
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent from the queue, so it is kept in a one-slot
        // array that the lambda can write to; the intent seen when the wait succeeds is the one
        // used.
        Waits.until("the product page starts", () -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(WFinanceActivity.class.getName(), started[0].getComponent().getClassName());

        // The activity is built from the intent the entry actually started, so any extras the
        // entry set reach it.
        WFinanceActivity activity = Robolectric.buildActivity(WFinanceActivity.class, started[0]).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(app.loan.R.id.p_w_recyclerview);
        assertNotNull(list);
        // The prompt and banner rows come first, then one row a product.
        Waits.until("the products are listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The list is laid out again after the rows arrive so that view holders exist for the
        // visible positions.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps the shown banner and gives the link of the web page it opens. */
    private static String tap(ViewFlipper flipper) {
        // A tap is a drag that does not move: down, move and up all at x 500.
        drag(flipper, 500, 500);
        // The tap opens the banner's link in PayWebViewActivity; the URL is read from the
        // PayWebConfiguration extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), web.getComponent().getClassName());
        return ((PayWebConfiguration) web.getParcelableExtra(PayWebLauncher.KEY_WEB_CONFIG)).url;
    }

    /**
     * Sends down, move and up straight to the current banner, 50 ms apart at y 100. It then runs
     * the main looper so click or flip work posted by the events has finished before the caller
     * checks.
     */
    private static void drag(ViewFlipper flipper, float fromX, float toX) {
        View banner = flipper.getCurrentView();
        long down = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the UTF-8 byte count, not the character count, so it matches what
        // is written; closing the body stream ends the exchange.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
