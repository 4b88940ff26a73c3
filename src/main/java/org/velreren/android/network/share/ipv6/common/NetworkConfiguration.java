/*
 * Holds the IPv6 settings: whether IPv6 is on, a connect timeout, a failure-rate threshold and the
 * domains to try over IPv6. init sets up the single instance, takes the builder's storage and
 * network or the defaults, and applies any stored JSON. requestConfig then asks the server, and
 * onSuccess stores a newer response. The loaded flag applies settings at most once per instance.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.network.share.ipv6.common.utils.JsonUtil;

public class NetworkConfiguration implements INetworkCallback {

	/**
	 * Collects optional collaborators for init, which reads these fields directly. An unset
	 * storage or network falls back to DefaultStorage or DefaultNetwork.
	 */
	public static class Builder {
		private IStorage storage = null;
		private INetwork network = null;
		private Context context = null;

		public Builder setStorage(IStorage storage) {
			this.storage = storage;
			return this;
		}

		public Builder setNetwork(INetwork network) {
			this.network = network;
			return this;
		}

		public Builder setContext(Context ctx) {
			this.context = ctx;
			return this;
		}
	}

	private static volatile NetworkConfiguration instance = null;

	private final String tag = "IPv6Configuration";
	private final String storageKey = "key_network_configuration_info";
	private IStorage storage = null;
	private INetwork network = null;
	private Context context = null;

	private int connTimeout = 0;
	private double failRateThreshold = 0;
	private boolean ipv6Enabled = false;
	private Set<String> ipv6Domains = new HashSet<String>();
	private long upstamp = 0;

	private AtomicBoolean loaded = new AtomicBoolean(false);

	private NetworkConfiguration() {
	}

	/**
	 * If no storage is supplied, the context must be non-null, because DefaultStorage calls
	 * getApplicationContext on it.
	 */
	public void init(Builder builder) {
		this.context = builder.context;

		if (builder.storage == null) {
			this.storage = new DefaultStorage(this.context);
		} else {
			this.storage = builder.storage;
		}

		if (builder.network == null) {
			this.network = new DefaultNetwork(this.context);
		} else {
			this.network = builder.network;
		}

		loadConfig();
	}

	/**
	 * An empty stored value means nothing has been saved yet, so the defaults stay. Malformed JSON
	 * is printed and ignored.
	 */
	private void loadConfig() {
		if (this.storage != null) {
			String value = this.storage.loadValue(storageKey);
			DebugLog.log(tag, value);
			if (TextUtils.isEmpty(value)) {
				return;
			}
			
			try {
				JSONObject json = new JSONObject(value);
				applyConfig(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public Set<String> getIpv6Domains() {
		return ipv6Domains;

	}

	public double getFailRateThreshold() {
		return failRateThreshold;
	}

	public boolean isIpv6Enabled() {
		return ipv6Enabled;
	}

	/**
	 * Does nothing until init has set a network. The reply arrives through onSuccess or onError.
	 */
	public void requestConfig() {
		if (this.network != null) {
			this.network.request("https://api.example/fusion/3.0/https/ipv6", this);
		}
	}

	/**
	 * Accepts only code 0 with a content.ipv6 object whose upstamp is newer than the applied one,
	 * then stores the whole response. This method does not change the in-memory fields; they
	 * change only when applyConfig runs.
	 */
	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = JsonUtil.getInt(json, "code", -1);
			if (code == 0) {
				JSONObject content = JsonUtil.getJSONObject(json, "content");
				if (content != null) {
					JSONObject ipv6 = JsonUtil.getJSONObject(content, "ipv6");
					if (ipv6 != null) {
						long timestamp = JsonUtil.getLong(ipv6, "upstamp", 0);
						if (timestamp > this.upstamp) {
							saveConfig(json);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveConfig(JSONObject json) {
		if (json != null) {
			if (this.storage != null) {
				this.storage.saveValue(storageKey, json.toString());
			}
		}
	}

	public static NetworkConfiguration getInstance() {
		if (instance == null) {
			synchronized (NetworkConfiguration.class) {
				if (instance == null) {
					instance = new NetworkConfiguration();
				}
			}
		}
		return instance;
	}

	@Override
	public void onError(java.lang.Exception e) {
		e.printStackTrace();
	}

	public void applyConfig(JSONObject json) {
		if (json != null) {
			// Once a config has been applied, later calls leave the fields as they are. Example:
			// {"content":{"ipv6":{"ipv6":1,"ipv6_fail_rate":0.3}}} turns IPv6 on with threshold
			// 0.3 and timeout 0.
			if (!loaded.get()) {
				JSONObject content = JsonUtil.getJSONObject(json, "content");
				if (content != null) {
					JSONObject ipv6 = JsonUtil.getJSONObject(content, "ipv6");
					if (ipv6 != null) {
						boolean ipv6Enabled = JsonUtil.getInt(ipv6, "ipv6", 0) == 1;
						int connTimeout = JsonUtil.getInt(ipv6, "ipv6_conn_timeout", 0);
						double failRateThreshold = JsonUtil.getDouble(ipv6, "ipv6_fail_rate", 0);
						Set<String> ipv6Domains = parseDomains(JsonUtil.getJSONArray(ipv6, "ipv6_domains"));
						long upstamp = JsonUtil.getLong(ipv6, "upstamp", 0);

						synchronized (this) {
							this.ipv6Enabled = ipv6Enabled;
							this.connTimeout = connTimeout;
							this.failRateThreshold = failRateThreshold;
							this.ipv6Domains = ipv6Domains;
							this.upstamp = upstamp;
							loaded.set(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null, not an empty set, for a missing or empty array, so getIpv6Domains can return
	 * null; DnsController checks for that.
	 */
	private Set<String> parseDomains(JSONArray array) {
		Set<String> domains = null;
		if (array != null && array.length() > 0) {
			domains = new HashSet<String>();
			for (int i = 0; i < array.length(); i++) {
				domains.add(array.optString(i));
			}
		}
		return domains;
	}

}
