package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

/**
 * A network callback whose result comes with the response's headers. The operators here deliver
 * no headers, so the map is null.
 */
public abstract class MultiHeadersNetworkCallback<T> implements INetworkCallback<T> {

    public abstract void onResponse(T result, Map<String, List<String>> headers);

    @Override
    public void onResponse(T result) {
        onResponse(result, null);
    }
}
