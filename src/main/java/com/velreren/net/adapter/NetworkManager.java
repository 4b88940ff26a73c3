/*
 * Holds one process-wide initiator and operator pair, created lazily with double-checked locking,
 * which HttpRequest reaches through getInstance. Register both through the chained setters before
 * init, because init only calls an initiator that is already set and marks the manager ready even
 * without one.
 */
package com.velreren.net.adapter;

import android.content.Context;

public class NetworkManager {
	private static NetworkManager instance;

	public static NetworkManager getInstance() {
		if (instance == null) {
			synchronized (NetworkManager.class) {
				if (instance == null)
					instance = new NetworkManager();
			}
		}
		return instance;
	}

	private INetworkInitiator networkInitor = null;
	INetworkOperator networkOperator = null;
	private boolean isInit = false;

	public INetworkInitiator getNetworkInitor() {
		return networkInitor;
	}

	public INetworkOperator getNetworkOperator() {
		return networkOperator;
	}

	public void init(Context context) {
		isInit = true;
		if (networkInitor != null)
			networkInitor.init(context);
	}

	public boolean isInit() {
		return isInit;
	}

	public NetworkManager networkInit(INetworkInitiator networkInitor) {
		this.networkInitor = networkInitor;
		return this;
	}

	public NetworkManager networkOperate(INetworkOperator networkOperator) {
		this.networkOperator = networkOperator;
		return this;
	}
}
