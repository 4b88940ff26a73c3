/*
 * Runs one blocking request through an OkHttp client and turns the outcome into a Response for
 * dispatchResponse. The request's URL, method, body and headers are copied into an OkHttp request
 * that forces a network fetch. On a successful code the body text is read and optionally parsed.
 * On any other code the body is closed unread and an error is recorded. An IOException from the
 * call is stored as the response error rather than thrown.
 */
package org.velreren.video.v2.net.impl;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.velreren.video.util.FileUtil;
import org.velreren.video.v2.net.NetworkFetcher;
import org.velreren.video.v2.net.Request;
import org.velreren.video.v2.net.Response;

public class OkHttpFetcher extends NetworkFetcher {

    /**
     * This client is shared by every fetch made through this instance.
     */
    private final OkHttpClient client;


    /**
     * Uses a client with OkHttp's default builder settings.
     */
    public OkHttpFetcher() {
        this(new OkHttpClient.Builder()
                .build());
    }

    public OkHttpFetcher(OkHttpClient client) {
        this.client = client;
    }

    private RequestBody buildRequestBody(Request<?> request) {
        RequestBody body = null;
        // A body is sent only for POST or PUT, empty when there is no text. Every other case passes null.
        if (request.method == Request.METHOD.POST || request.method == Request.METHOD.PUT) {
            // OkHttp requires a body for POST and PUT and rejects one for GET, which is why an
            // empty string is sent rather than null. A contentType of "application/json" with
            // charset "UTF-8" becomes "application/json; charset=UTF-8".
            body = RequestBody.create(MediaType.parse(request.contentType + "; charset=" + request.charset),
                    TextUtils.isEmpty(request.body) ? "" : request.body);
        }
        return body;
    }

    @Override
    public Response<?> fetch(Request<?> request, Callback<?> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
            .url(request.url)
            .method(request.method.name(), buildRequestBody(request))
            .cacheControl(CacheControl.FORCE_NETWORK);

        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            // header() replaces an earlier value with the same name instead of adding a second
            // one.
            builder.header(entry.getKey(), entry.getValue());
        }

        Response.Builder response = new Response.Builder<>();
        InputStream inputStream = null;

        try {
            okhttp3.Response okResponse = client.newCall(builder.build()).execute();
            int code = okResponse.code();
            String message = okResponse.message();
            response.setCode(code).setMessage(message);
            // isSuccessful is true only for codes 200 through 299.
            if (okResponse.isSuccessful()) {
                inputStream = okResponse.body().byteStream();
                String body = readStream(inputStream);
                response.setBody(body);
                if (!TextUtils.isEmpty(body) && request.parser != null) {
                    response.setData(request.parser.parse(body));
                }
            } else {
                response.setError(new IOException("Unexpected code: " + code + ", message: " + message));
                // The unread body is closed so the connection can be released.
                okResponse.body().close();
            }
        } catch (IOException e) {
            response.setError(e);
        } finally {
            // Closing the byte stream also closes the response body on the success path.
            FileUtil.closeQuietly(inputStream);
        }

        return dispatchResponse(response.build(), callback);
    }

}
