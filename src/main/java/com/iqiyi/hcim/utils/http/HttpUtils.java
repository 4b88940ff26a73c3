/*
 * Each request opens a fresh HttpURLConnection and writes a UTF-8 body for POST. It then reads the
 * whole answer as UTF-8 text and disconnects afterwards. Bundle params are URL-encoded into one
 * query string: in the URL for GET and JSON POST, or as the body of a form POST. The JSONObject
 * forms parse that text, and sign builds an MD5 signature over params that are already sorted.
 */
package com.iqiyi.hcim.utils.http;

import android.os.Bundle;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The IM SDK's HTTP calls over HttpURLConnection: GET with the params in the query, POST as a
 * form or as JSON. The String and JSONObject forms give null when the request or the parsing
 * fails; the code form gives -1.
 */
public class HttpUtils {
    /**
     * Used for both connecting and reading, so a stalled server fails a call after about 15
     * seconds per phase.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String UTF_8 = "UTF-8";

    public static String appendParams(String url, Bundle params) {
        String query = toQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** The params sorted by key (a sorted map is passed) as k=v joined by '&', then the key; MD5 hex. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Example: {a=1, b=null} with key "k" is hashed as "a=1&b=k"; a null value counts as
            // empty text, and nothing is URL-encoded.
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return EncoderUtils.encodeMD5(text.append(key).toString());
    }

    public static String doGetRequestForString(String url) {
        try {
            // An IOException such as a timeout becomes null, while an error status still returns
            // its error body if there is one.
            return readBody(open(url, "GET"));
        } catch (IOException e) {
            L.e("HttpUtils GET " + url, e);
            return null;
        }
    }

    public static String doPostRequestForString(String url, Bundle params) {
        try {
            return readBody(post(url, "application/x-www-form-urlencoded", toQuery(params)));
        } catch (IOException e) {
            L.e("HttpUtils POST " + url, e);
            return null;
        }
    }

    public static String doPostJsonRequest(String url, Bundle params, String json) {
        try {
            // Params go in the query string while the JSON string is the request body.
            return readBody(post(appendParams(url, params), "application/json; charset=utf-8", json));
        } catch (IOException e) {
            L.e("HttpUtils POST json " + url, e);
            return null;
        }
    }

    public static int doPostRequestCode(String url, Bundle params) {
        try {
            HttpURLConnection conn = post(url, "application/x-www-form-urlencoded", toQuery(params));
            try {
                // Only the status is read; the body is left unread before disconnecting.
                return conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            L.e("HttpUtils POST " + url, e);
            return -1;
        }
    }

    public static JSONObject performGetRequest(String url, Bundle params) {
        return toJson(doGetRequestForString(appendParams(url, params)));
    }

    public static JSONObject performPostRequest(String url, Bundle params) {
        return toJson(doPostRequestForString(url, params));
    }

    public static JSONObject performPostJsonRequest(String url, Bundle meta, String json) {
        return toJson(doPostJsonRequest(url, meta, json));
    }

    private static JSONObject toJson(String body) {
        // A failed request stays null; text that isn't a JSON object is logged and also gives
        // null.
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            L.e("HttpUtils toJson: " + body, e);
            return null;
        }
    }

    private static String toQuery(Bundle params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (query.length() > 0) {
                    query.append('&');
                }
                // Both key and value are form-encoded, so a space becomes "+", and a null value is
                // sent as "key=".
                query.append(URLEncoder.encode(key, UTF_8)).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static HttpURLConnection post(String url, String contentType, String body) throws IOException {
        HttpURLConnection conn = open(url, "POST");
        // Needed before getOutputStream, which otherwise refuses to write a body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        try {
            // A null body is sent as an empty body.
            out.write((body == null ? "" : body).getBytes(UTF_8));
        } finally {
            // Closing the stream finishes the body before the response is read.
            out.close();
        }
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            // For a status of 400 or more the error stream holds the body; it can be null, which
            // gives null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return bytes.toString(UTF_8);
        } finally {
            // Runs even when reading fails, so each connection is released.
            conn.disconnect();
        }
    }
}
