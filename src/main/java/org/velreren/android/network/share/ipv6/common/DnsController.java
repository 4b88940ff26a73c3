/*
 * Reorders a host's resolved addresses so a caller tries IPv4 first by default. IPv6 comes first
 * only when the configuration enables IPv6 and lists the host among its IPv6 domains, the monitor
 * reports 4G, and the listener allows the host. The IPv6 comparator and the monitor exist only if
 * IPv6 was enabled when the controller was built.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class DnsController {

	private IpAddressComparator ipv6Comparator = null;
	private IpAddressComparator ipv4Comparator = null;
	private NetworkConfiguration config = null;
	private IPv6NetworkMonitor monitor = null;
	private ICommonConnectListener listener = null;

	public DnsController(Context context, NetworkConfiguration config, ICommonConnectListener listener) {
		this.config = config;
		this.listener = listener;

		ipv4Comparator = new IpAddressComparator(false);
		if (this.config.isIpv6Enabled()) {
			ipv6Comparator = new IpAddressComparator(true);
			this.monitor = IPv6NetworkMonitor.getInstance(context);
		}
	}

	/**
	 * Leaves lists with no IPv6 address untouched; any sort happens in place.
	 */
	public void sortAddresses(List<InetAddress> addresses, String host) {
		if (AddressUtils.containsIpv6Address(addresses)) {
			if (!this.config.isIpv6Enabled() || this.monitor == null || ipv6Comparator == null || this.listener == null) {
				Collections.sort(addresses, ipv4Comparator);
			} else {
				// Sort address list
				boolean isIpv6Domain = false;
				Set<String> sets = this.config.getIpv6Domains();
				if (sets != null && !sets.isEmpty() && sets.contains(host)) {
					isIpv6Domain = true;
				}
				if (!isIpv6Domain) {
					Collections.sort(addresses, ipv4Comparator);
				} else {
					boolean before = this.monitor.is4GNetwork() && this.listener.isAllowed(host);
					// For an IPv6 domain that fails the 4G or listener check, the list keeps its
					// resolver order instead of being sorted IPv4-first.
					if (before)
						Collections.sort(addresses, ipv6Comparator);
				}
			}
		}

		AddressUtils.logAddresses(addresses, host, "IPv6AddressList");
	}

	static class IpAddressComparator implements Comparator<InetAddress> {

		private boolean preferIpv6 = false;

		public IpAddressComparator(boolean isPreferIpv6) {
			this.preferIpv6 = isPreferIpv6;
		}

		@Override
		public int compare(InetAddress leftAddress, InetAddress rightAddress) {
			int result = 0;
			if (leftAddress instanceof Inet4Address && rightAddress instanceof Inet6Address) {
				result = preferIpv6 ? 1 : -1;
			} else if (leftAddress instanceof Inet6Address && rightAddress instanceof Inet4Address) {
				result = preferIpv6 ? -1 : 1;
			}
			return result;
		}

	}
}
