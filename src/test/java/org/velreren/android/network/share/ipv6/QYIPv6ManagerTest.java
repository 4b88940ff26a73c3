/*
 * Covers two parts of IPv6 handling. QYIPv6Manager.sort reorders a host's address list in place;
 * with no stored config, it moves the IPv4 addresses ahead of IPv6 and keeps their relative order.
 * QYIPv6ConnectListener counts IPv6 connection outcomes per host and refuses the host once its
 * failure rate passes the given threshold.
 */
package org.velreren.android.network.share.ipv6;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The IPv6 address ordering that the app's start hands to the HTTP stack (PizzaAppLike.initNetWork). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QYIPv6ManagerTest {

    @Test
    public void withoutStoredConfigIpv4AddressesAreTriedFirst() throws Exception {
        QYIPv6Manager manager = new QYIPv6Manager(RuntimeEnvironment.getApplication());
        InetAddress v6 = InetAddress.getByName("::1");
        InetAddress v4a = InetAddress.getByName("127.0.0.2");
        InetAddress v4b = InetAddress.getByName("127.0.0.3");
        List<InetAddress> addresses = new ArrayList<>(Arrays.asList(v6, v4a, v4b));
        // The result is read back from the same list, so the sort works in place.
        manager.sort(addresses, "example.test");
        assertEquals(Arrays.asList(v4a, v4b, v6), addresses);
    }

    @Test
    public void aHostIsRefusedOnceItsIpv6FailRatePassesTheThreshold() throws Exception {
        // Uses a failure-rate threshold of 0.5.
        QYIPv6ConnectListener listener = new QYIPv6ConnectListener(0.5, null);
        // getByAddress with a host name and the ::1 bytes builds an IPv6 address that carries the
        // name h.test without any lookup.
        InetSocketAddress v6 = new InetSocketAddress(InetAddress.getByAddress("h.test", InetAddress.getByName("::1").getAddress()), 443);
        InetSocketAddress v4 = new InetSocketAddress(InetAddress.getByAddress("h.test", new byte[]{127, 0, 0, 1}), 443);
        listener.connectFailed("h.test", v6, null, "h2", new IOException());
        listener.connectFailed("h.test", v6, null, "h2", new IOException());
        // Below three IPv6 attempts, and IPv4 results, never count.
        listener.connectFailed("h.test", v4, null, "h2", new IOException());
        assertTrue(listener.isAllowed("h.test"));
        listener.connectEnd("h.test", v6, null, "h2");
        // After two IPv6 failures and one IPv6 success there are three IPv6 attempts. The fail
        // rate is 2/3, which is above 0.5, so the host is now refused.
        assertFalse(listener.isAllowed("h.test"));
    }
}
