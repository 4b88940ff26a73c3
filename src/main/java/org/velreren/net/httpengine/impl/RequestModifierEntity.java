/*
 * Holds the view of one OkHttp request that a request modifier reads and edits. The constructor
 * records the request, its library request and its URL. The modifier then fills the header, query
 * and body maps, which are created empty on first access and returned live so its writes are kept.
 * RequestModifierHelper reads those maps afterwards to rebuild the request, while the original
 * POST parameters are exposed read-only.
 */
package org.velreren.net.httpengine.impl;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RequestModifierEntity {
    private Map<String, String> bodyParams;
    private Map<String, String> cachedBodyParams;
    private Map<String, String> cachedQueryParams;
    private org.velreren.net.Request qiyiRequest;
    private Request request;
    private Map<String, String> headers = null;
    private Map<String, String> queryParams = null;
    private String url;
    private String method;
    private Uri uri = null;
    private Map<String, String> paramsMap = null;

    RequestModifierEntity(Request request, org.velreren.net.Request qiyiRequest) {
        initialize(request, qiyiRequest);
    }

    private void initialize(Request request, org.velreren.net.Request qiyiRequest) {
        this.request = request;
        this.qiyiRequest = qiyiRequest;
        this.url = request.url().toString();
        this.uri = Uri.parse(this.url);
        this.method = request.method();
        this.cachedBodyParams = null;
        this.cachedQueryParams = null;
        this.paramsMap = null;
    }

    public Map<String, String> getHeaders() {
        // Created on demand, so callers get an empty map rather than null when the modifier added
        // nothing.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        return this.headers;
    }

    public Map<String, String> getBodyParams() {
        if (this.bodyParams == null) {
            this.bodyParams = new HashMap<>();
        }
        return this.bodyParams;
    }

    public Map<String, String> getQueryParams() {
        if (this.queryParams == null) {
            this.queryParams = new HashMap<>();
        }
        return this.queryParams;
    }

    public Map<String, String> getPostParams() {
        if (this.paramsMap == null) {
            // Extracted once and kept; later calls return read-only views of the same map.
            this.paramsMap = extractPostParams(this.qiyiRequest);
        }
        return Collections.unmodifiableMap(this.paramsMap);
    }

    public String getUrl() {
        return this.url;
    }

    private Map<String, String> extractPostParams(org.velreren.net.Request<?> request) {
        HashMap hashMap = new HashMap();
        // A non-POST request, or a POST request without params, yields an empty map.
        if (request.getMethod().equals(org.velreren.net.Request.Method.POST) && request.getParams() != null) {
            hashMap.putAll(request.getParams());
        }
        return hashMap;
    }
}
