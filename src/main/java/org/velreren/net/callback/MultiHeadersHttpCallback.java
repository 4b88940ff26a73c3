/*
 * Callback base for results that also carry response headers: handleResponse takes the headers
 * from the response's cache entry and passes them with the result to onHeadersResponse, while the
 * plain onResponse does nothing.
 */
package org.velreren.net.callback;

import java.util.List;
import java.util.Map;

import org.velreren.net.Response;

/**
 * A callback which want to handle header info.
 */
public abstract class MultiHeadersHttpCallback<T> implements IHttpCallback<T> {
    /**
     * multiHeaders is null when the response has no cache entry.
     */
    public abstract void onHeadersResponse(T entity, Map<String, List<String>> multiHeaders);

    @Override
    public void onResponse(T entity) {}

    public void handleResponse(Response<T> rsp) {
        try {
            Map<String, List<String>> multiHeaders = null;
            if (rsp.cacheEntry != null) {
                multiHeaders = rsp.cacheEntry.allHeaders;
            }
            onHeadersResponse(rsp.result, multiHeaders);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
