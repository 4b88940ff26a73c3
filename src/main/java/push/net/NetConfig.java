/*
 * Holds fixed network settings behind read-only getters: connect and read timeouts of 5000 and
 * five retries.
 */
package push.net;

public class NetConfig {
	private int connectTimeout = 5000;
	private int readTimeout = 5000;
	private int retryCount = 5;

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}
}
