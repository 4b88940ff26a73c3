/*
 * Describes an HTTP request that is set up through Builder and copied into final fields at build
 * time. The default method is GET. setBody sets content type, charset and body together and also
 * adds a "Content-type" header, for example "application/json; charset=utf-8". The headers field
 * refers to the builder's own map, so headers added through the builder after build also appear in
 * the built request.
 */
package org.velreren.video.v2.net;

import java.util.HashMap;
import java.util.Map;

public class Request<T> {
    public static enum METHOD {
        GET, POST, PUT, HEAD, DELETE
    }

    public final String url;
    public final METHOD method;
    public final Map<String, String> headers;
    public final String contentType;
    public final String charset;
    public final String body;
    /**
     * Builder has no setter for parser, so every Request built by it has a null parser.
     */
    public final Parser<T> parser;

    private Request(Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.charset = builder.charset;
        this.body = builder.body;
        this.parser = builder.parser;
    }

    public static class Builder<T> {
        private String url;
        private METHOD method = METHOD.GET;
        private Map<String, String> headers = new HashMap<>();
        private String contentType;
        private String charset;
        private String body;
        private Parser<T> parser;

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setMethod(METHOD method) {
            this.method = method;
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            // A repeated key replaces the earlier value, since headers is a HashMap.
            this.headers.put(key, value);
            return this;
        }

        public Builder<T> setBody(String contentType, String charset, String body) {
            this.contentType = contentType;
            this.charset = charset;
            this.body = body;
            // Calling setBody again overwrites this header, because the key is the same.
            this.addHeader("Content-type", contentType + "; charset=" + charset);
            return this;
        }

        public Request<T> build() {
            return new Request<>(this);
        }
    }
}
