/*
 * Holds the result of a fetch: status code, message, headers, raw body text, parsed data and
 * error. Values are set through Builder and copied into final fields at build.
 * NetworkFetcher.dispatchResponse reads error and data, and NetworkProcessor reads isSuccessful,
 * bodyText and error. As with Request, headers refers to the builder's own map.
 */
package org.velreren.video.v2.net;

import java.util.HashMap;
import java.util.Map;

/**
 * For store response info.
 * @param <T>  type of the parsed response data.
 */
public class Response<T> {
    /**
     * Builder has no setter for request, so this is always null in responses built by it.
     */
    public final Request request;
    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final String bodyText;
    public final T data;
    public final Throwable error;

    public boolean isSuccessful() {
        // Only 2xx counts as success. A response built with only setError keeps the default code
        // 0, so it is reported as failed.
        return code >= 200 && code < 300;
    }

    private Response(Builder<T> builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.bodyText = builder.bodyText;
        this.data = builder.data;
        this.error = builder.error;
    }

    public static class Builder<T> {
        private Request request;
        private int code;
        private String message;
        private Map<String, String> headers = new HashMap<>();
        private String bodyText;
        /**
         * Stays null unless setData is called; dispatchResponse passes it to onSuccess as is.
         */
        private T data;
        /**
         * A non-null error makes dispatchResponse call onError, whatever the code.
         */
        private Throwable error;

        public Builder<T> setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Builder<T> setBody(String bodyText) {
            this.bodyText = bodyText;
            return this;
        }

        public Builder<T> setData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> setError(Throwable error) {
            this.error = error;
            return this;
        }

        public Response<T> build() {
            return new Response<T>(this);
        }
    }
}
