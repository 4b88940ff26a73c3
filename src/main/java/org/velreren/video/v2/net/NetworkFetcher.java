/*
 * Base class for HTTP fetchers. Subclasses implement fetch, and can use dispatchResponse to route
 * a Response to a Callback and readStream to turn a body stream into a string.
 */
package org.velreren.video.v2.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class NetworkFetcher {
    protected abstract Response<?> fetch(Request<?> request, Callback<?> callback);

    /**
     * When error is set, only onError is called. Otherwise onSuccess receives data, even if data
     * is null. With no callback, the response is just returned.
     */
    protected Response dispatchResponse(Response response, Callback callback) {
        if (callback != null) {
            Throwable e = response.error;
            if (e != null) {
                callback.onError(e);
            } else {
                callback.onSuccess(response.data);
            }
        }
        return response;
    }

    protected String readStream(InputStream is) throws IOException {
        // A null stream gives null rather than an empty string.
        if (is == null) {
            return null;
        }
        // InputStreamReader without a charset decodes with the platform default charset, not the
        // request's charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder builder = new StringBuilder();
        char[] chars = new char[1024 * 4];
        int length;
        while ((length = reader.read(chars)) != -1) {
            builder.append(chars, 0, length);
        }

        return builder.toString();
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }
}
