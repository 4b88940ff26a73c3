package org.velreren.net.httpengine;

import java.net.InetAddress;
import java.util.List;

/**
 * Used to resolve dns with multiple addresses
 */
public abstract class AbsDnsAddressListPolicy implements IDnsPolicy {
    @Override
    public String resolve(String host) {
        // Always returns null here; this policy supplies its addresses through lookupAddresses
        // instead.
        return null;
    }

    public abstract List<InetAddress> lookupAddresses(String host);
}
