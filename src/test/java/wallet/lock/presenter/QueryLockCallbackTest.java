/*
 * Starts a JDK HttpServer on a loopback port that answers the walletProperties path with a fixed
 * JSON reply, and points PayHost.WALLET_HOST at it. It then runs BaseLockPresenter.queryLock and,
 * once onQueryLock has fired, checks what GestureLockStorage holds. The host is saved before the
 * swap and restored after each test, when the server is also stopped.
 */
package wallet.lock.presenter;

import android.content.Context;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The wallet-properties query every lock page sends keeps the reply's gesture lock (path,
 * open state, error limit) and the wallet's master-device values, then hands the reply on. The
 * test's own server stands in for the wallet host.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryLockCallbackTest {

    /**
     * Created in setUp on a free loopback port and stopped after each test.
     */
    private HttpServer wallet;
    /**
     * The WALLET_HOST value from before the test, put back after it.
     */
    private String walletHost;

    @Before
    public void followTheApp() throws Exception {
        FreshProcess.followTheApp();
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the default.
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/security/walletProperties/get", exchange -> {
            // gesture_status 1, max_error_count "5" and the three master-device values are the
            // figures the test later reads from storage.
            byte[] out = ("{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"getGesturePasswordResponseDto\":"
                    + "{\"gesture_password\":\"p4th\",\"gesture_status\":1,\"max_error_count\":\"5\","
                    + "\"max_unvalid_time\":\"10\",\"max_error_time\":\"30\"},\"getWalletPropertiesResponseDto\":"
                    + "{\"wallet_master_device_status\":1,\"master_device_status\":0,\"master_device_setting\":1}}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as Content-Length, so the whole array is written next.
            exchange.sendResponseHeaders(200, out.length);
            // Closing the response body ends the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // Built from the loopback address and the bound port so the query reaches this server; it
        // is set before queryLock runs.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        // Stops at once, with no wait for open exchanges.
        wallet.stop(0);
    }

    @Test
    public void aQueriedLockIsKeptAndHandedOn() {
        List<WQueryLockResultModel> replies = new ArrayList<>();
        // Only onQueryLock records anything; the gesture-set callback is left empty.
        new BaseLockPresenter() {
            @Override
            public void onGestureSetResult(WGestureSetResultModel response) {
            }

            @Override
            public void onQueryLock(WQueryLockResultModel response) {
                replies.add(response);
            }
        }.queryLock();

        // The reply arrives asynchronously, so the test polls until onQueryLock has added it.
        Waits.until("the query answers", () -> !replies.isEmpty());
        assertNotNull(replies.get(0));
        Context context = ComponentManager.getInstance().getContext();
        assertEquals("p4th", GestureLockStorage.getGesturePassport(context));
        // gesture_status 1 in the reply reads back as locked.
        assertTrue(GestureLockStorage.isLocked(context));
        // max_error_count is a string in the JSON but reads back as the int 5.
        assertEquals(5, GestureLockStorage.getMaxErrorCount(context));
        // The values map one to one: master_device_setting 1, master_device_status 0,
        // wallet_master_device_status 1.
        assertEquals(1, GestureLockStorage.getPrimaryAccountMasterDeviceSetting(context));
        assertEquals(0, GestureLockStorage.getPrimaryAccountMasterDeviceStatus(context));
        assertEquals(1, GestureLockStorage.getPrimaryAccountWalletMasterDeviceStatus(context));
    }
}
