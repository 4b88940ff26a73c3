/*
 * Tracks, per host name, how many IPv6 connection attempts succeeded or failed, and judges a host
 * available while its failure rate is at or below a threshold. recordResult creates one counter
 * per host on first use and increments it, and isHostAvailable reads that counter's rate. The map
 * is concurrent and the counts are atomic, so several threads can call both methods.
 */
package org.velreren.android.network.share.ipv6.common;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class ConnectionStatistics {

	private ConcurrentHashMap<String, FailRateCounter> failCounters = new ConcurrentHashMap<String, FailRateCounter>();
	/**
	 * Stays 0 if the constructor gets a value outside 0 to 1, so any nonzero rate then makes the
	 * host unavailable.
	 */
	private double failRateThreshold = 0;

	public ConnectionStatistics(double threshold) {
		if ((threshold >= 0) && (threshold <= 1.0)) {
			failRateThreshold = threshold;
		}
	}

	public boolean isHostAvailable(String host) {
		boolean result = true;
		FailRateCounter counter = failCounters.get(host);
		if (counter != null) {
			double rate = counter.getFailRate();
			// Example: with threshold 0.3, 2 failures in 5 results give a rate of 0.4, so the host
			// is unavailable.
			result = rate <= failRateThreshold;
		}
		return result;
	}

	public void recordResult(InetSocketAddress socketAddress, boolean success) {
		if (!AddressUtils.isIpv6Address(socketAddress)) {
			return;
		}
		String host = socketAddress.getHostName();
		FailRateCounter counter = failCounters.get(host);
		// If two threads race here, putIfAbsent keeps one counter per host, and the thread that
		// loses adopts the stored counter, so no result is lost.
		if (counter == null) {
			counter = new FailRateCounter(host);
			FailRateCounter existCounter = failCounters.putIfAbsent(host, counter);
			if (existCounter != null) {
				counter = existCounter;
			}
		}

		if (success) {
			counter.recordSuccess();
		} else {
			counter.recordFailure();
		}
	}

	static class FailRateCounter {
		AtomicLong successCount = new AtomicLong(0);
		AtomicLong failCount = new AtomicLong(0);
		String host = null;

		public FailRateCounter(String host) {
			this.host = host;
		}

		public float getFailRate() {
			long sum = getRequestSum();
			if (sum == 0) {
				return 0;
			}
			// Fewer than three results always report 0, so a host stays available until it has at
			// least three.
			if (sum < 3)
				return 0;
			float rate = (float) failCount.get() / sum;
			DebugLog.log("IPv6ConnectionStatistics", "Host: " + host + ", fail rate = " + rate + ", fail time = " + failCount.get());
			return rate;
		}

		public long getRequestSum() {
			long result = successCount.get() + failCount.get();
			DebugLog.log("IPv6ConnectionStatistics", "Host: " + host + ", request sum = " + result);
			return result;
		}

		public void recordFailure() {
			failCount.incrementAndGet();
		}

		public void recordSuccess() {
			successCount.incrementAndGet();
		}
	}

}
