/* A stand-in for the web view's HTTP-DNS service (the maker's DNS-over-HTTP servers can't be had here), not the real service: it holds no host mapping, so every page host is resolved by the system as usual. */
package org.velreren.basecore.widget.commonwebview.dns;

public class DnsHelper {
    private static final DnsHelper INSTANCE = new DnsHelper();

    public static DnsHelper getInstance() {
        return INSTANCE;
    }

    /** The IP the HTTP-DNS service gives for host; null here, as no service answers. */
    public String getIp(String host) {
        return null;
    }
}
