package com.iqiyi.hcim.http;

import android.os.Bundle;

import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper with common http request methods.
 */
class HttpRequestHelper {

    private final String baseUrl;
    private final String host;
    private final String version;
    private final String domain;

    /**
     * Constructs a simple http request helper.
     *
     * @param baseUrl http request format.
     * @param host    host value to replace '@host()' in {@code baseUrl} with
     * @param version version value to put in request parameters
     * @param domain  domain value to replace '@path(domain)' in {@code baseUrl} with
     */
    HttpRequestHelper(String baseUrl, String host, String version, String domain) {
        this.host = host;
        this.version = version;
        this.domain = (null == domain ? "" : domain);
        // The domain is substituted once here, while the host is substituted on every request in
        // resolveBaseUrl. A null domain becomes an empty string.
        this.baseUrl = baseUrl.replace("@path(domain)", this.domain);
    }

    JSONObject performGet(String subUrl, Bundle params) {
        // "version" is put after the caller's values, so it overwrites any caller-supplied
        // "version".
        params.putString("version", version);
        return HttpUtils.performGetRequest(resolveBaseUrl() + subUrl, params);
    }

    JSONObject performPost(String subUrl, Bundle params) {
        params.putString("version", version);
        return HttpUtils.performPostRequest(resolveBaseUrl() + subUrl, params);
    }

    JSONObject performPostJson(String subUrl, Bundle meta, String json) {
        meta.putString("version", version);
        return HttpUtils.performPostJsonRequest(resolveBaseUrl() + subUrl, meta, json);
    }

    private String resolveBaseUrl() {
        return baseUrl.replace("@host()", host);
    }

    String joinIds(Collection<String> ids, boolean group) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(",");
            sb.append(id);
            sb.append("@");
            if (group) {
                sb.append("muc.");
            }
            sb.append(domain);
        }
        String joined = sb.toString();
        return joined.isEmpty() ? joined : joined.substring(1, joined.length());
    }

    /**
     * Returns an empty object instead of throwing for malformed JSON, so callers always get a
     * non-null object.
     */
    static JSONObject parseJsonOrEmpty(String json) {
        JSONObject jResponse;
        try {
            jResponse = new JSONObject(json);
        } catch (JSONException e) {
            jResponse = new JSONObject();
        }
        return jResponse;
    }

}
