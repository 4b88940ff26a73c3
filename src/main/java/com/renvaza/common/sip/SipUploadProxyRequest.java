/*
 * Describes a file upload passed to SipChannelInterface.httpUploadProxy and is assembled through
 * its nested Builder. Each Builder setter returns the builder for chaining. build() hands the
 * builder to the private constructor, which copies the fields as they stand.
 */
package com.renvaza.common.sip;

import java.util.HashMap;

public class SipUploadProxyRequest {
    private final String url;
    private final String filePath;
    private final String fileName;
    private final HashMap<String, String> headers;
    private final long timeout;

    private SipUploadProxyRequest(Builder builder) {
        this.url = builder.url;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.timeout = builder.timeout;
    }

    public String fileName() {
        return fileName;
    }

    public String filePath() {
        return filePath;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public long timeout() {
        return timeout;
    }

    public String url() {
        return url;
    }

    public static class Builder {
        HashMap<String, String> headers = new HashMap<>();
        String url;
        String filePath;
        String fileName;
        /**
         * Used when timeout() is never called on the builder; 30 * 1000 gives 30000.
         */
        long timeout = 30 * 1000;

        /**
         * Does no validation: url, filePath and fileName stay null if their setters were not
         * called.
         */
        public SipUploadProxyRequest build() {
            return new SipUploadProxyRequest(this);
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder header(String name, String value) {
            // Setting the same header name again replaces the earlier value.
            headers.put(name, value);
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

    }
}
