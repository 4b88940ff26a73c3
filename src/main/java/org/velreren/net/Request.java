/*
 * Describes one HTTP call as fields fixed from a Builder, which execute carries through. It
 * answers from the process-wide in-memory cache when a key, the mode and freshness allow;
 * otherwise it builds an OkHttp request with toOkHttpRequest, runs it on HttpManager's client, and
 * turns the reply into T through parse and parseBody, retrying on I/O failure. Every outcome,
 * failure included, comes back as a Response rather than a thrown exception. sendRequest runs the
 * same execute on HttpManager's pool, and cancel may be called from another thread to stop the
 * retry loop or the call in flight.
 */
package org.velreren.net;

import org.velreren.net.cache.Cache;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.BaseOptimizeResponseConvert;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.entity.IBody;
import org.velreren.net.exception.HttpException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * One HTTP request run by HttpManager: the url with its params in the query, headers, an optional
 * body, timeouts and retries, and the convert that turns the response into T.
 */
public class Request<T> {

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * Where an answer may come from: the net only, the cache only (the answer kept under the
     * cache key while it is fresh), or the cache while fresh and else the net.
     */
    public enum CACHE_MODE {
        CACHE_AND_NET, ONLY_NET, ONLY_CACHE
    }

    /** Answers kept by cache key, with the time they were kept. */
    private static final Map<String, Cache.Entry> CACHE = new ConcurrentHashMap<>();
    /**
     * When each CACHE entry was put, as System.currentTimeMillis; both maps are static, so
     * requests with the same key share answers across the process.
     */
    private static final Map<String, Long> CACHE_TIME = new ConcurrentHashMap<>();

    private final String url;
    private final Method method;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int retryTime;
    private final IBody body;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final IResponseConvert<T> convert;
    private final boolean autoAddParams;
    private final boolean autoAddNetSecurityParams;
    private final Class<T> genericType;
    private final CACHE_MODE cacheMode;
    private final String cacheKey;
    private final long cacheExpiredTime;
    private final String tag;
    /**
     * Volatile, like call, because cancel runs on a different thread from execute.
     */
    private volatile boolean canceled;
    private volatile Call call;

    Request(Builder<T> builder, Class<T> genericType) {
        this.url = builder.url;
        this.method = builder.method;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.retryTime = builder.retryTime;
        this.body = builder.body;
        // The Builder's maps are kept by reference, so changes made to them after build show in
        // the request.
        this.params = builder.params;
        this.headers = builder.headers;
        this.convert = builder.convert;
        this.autoAddParams = builder.autoAddParams;
        this.autoAddNetSecurityParams = builder.autoAddNetSecurityParams;
        this.genericType = genericType;
        this.cacheMode = builder.cacheMode;
        this.cacheKey = builder.cacheKey;
        this.cacheExpiredTime = builder.cacheExpiredTime;
        this.tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Method getMethod() {
        return method;
    }

    public Class<T> getGenericType() {
        return genericType;
    }

    public boolean isAutoAddParams() {
        return autoAddParams;
    }

    public boolean isAutoAddNetSecurityParams() {
        return autoAddNetSecurityParams;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Runs the request on HttpManager's executor; the callback gets the outcome on the main thread. */
    public void sendRequest(IHttpCallback<T> callback) {
        HttpManager.getInstance().enqueue(this, callback);
    }

    /**
     * Runs the request on this thread, trying again on a network failure up to the retry count.
     * Never throws: a failure is the response's exception.
     */
    public Response<T> execute() {
        OkHttpClient client = HttpManager.getInstance().getClient();
        if (client == null) {
            return new Response<T>(null, 0, 0, new HttpException("HttpManager is not initialized"));
        }
        // Per-request timeouts give a derived client; with none set this stays the shared one.
        client = HttpManager.withTimeouts(client, connectTimeout, readTimeout, writeTimeout);
        // Without a cacheKey the cache is neither read nor written, whatever the mode.
        boolean cached = cacheKey != null && cacheMode != CACHE_MODE.ONLY_NET;
        if (cached) {
            Cache.Entry entry = CACHE.get(cacheKey);
            Long time = CACHE_TIME.get(cacheKey);
            // Fresh while the age is at most cacheExpiredTime seconds: with 60, an entry kept at t
            // serves until t + 60,000 ms, after which the request goes to the net or, under
            // ONLY_CACHE, fails.
            if (entry != null && time != null && System.currentTimeMillis() - time <= cacheExpiredTime * 1000L) {
                // A hit runs the stored bytes through the convert again and reports 200; only 2xx
                // answers are ever stored.
                return parseBody(200, entry.data, cachedCharset(entry.allHeaders), entry.allHeaders);
            }
            if (cacheMode == CACHE_MODE.ONLY_CACHE) {
                return new Response<T>(null, 0, 0, new HttpException("no cached answer for " + cacheKey));
            }
        }
        IOException lastFailure = null;
        // retryTime 2 gives attempts 0, 1 and 2, three tries in all; 0 or a negative count gives
        // one.
        for (int attempt = 0; attempt <= Math.max(0, retryTime); attempt++) {
            if (canceled) {
                return new Response<T>(null, 0, 0, new HttpException("canceled"));
            }
            try {
                call = client.newCall(toOkHttpRequest());
                // cancel can run after the check above but before call is set, finding no call to
                // stop; this catches it, and the canceled call's IOException leads back to the
                // check at the loop top.
                if (canceled) {
                    call.cancel();
                }
                // A non-2xx status or a convert failure comes back as a response, not an
                // IOException, so it is returned without a retry.
                Response<T> response = parse(call.execute());
                // Only a clean answer is stored, replacing any older entry for the key.
                if (cached && response.cacheEntry != null && response.exception == null) {
                    CACHE.put(cacheKey, response.cacheEntry);
                    CACHE_TIME.put(cacheKey, System.currentTimeMillis());
                }
                return response;
            } catch (IOException e) {
                // Only I/O failures, such as timeouts, refused connections or a broken body read,
                // lead to another try.
                lastFailure = e;
            } catch (RuntimeException e) {
                // Anything else, such as a malformed url from HttpUrl.get, ends the request at
                // once.
                return new Response<T>(null, 0, 0, new HttpException(e));
            }
        }
        // All tries failed; the last I/O failure is the one reported.
        return new Response<T>(null, 0, 0, new HttpException(lastFailure));
    }

    private static String cachedCharset(Map<String, java.util.List<String>> allHeaders) {
        // OkHttp's toMultimap stores header names in lower case, so this exact key finds
        // Content-Type; the last value wins, and no charset gives UTF-8.
        java.util.List<String> values = allHeaders == null ? null : allHeaders.get("content-type");
        MediaType type = values == null || values.isEmpty() ? null : MediaType.parse(values.get(values.size() - 1));
        return type != null && type.charset() != null ? type.charset().name() : "UTF-8";
    }

    public void cancel() {
        // Flag first, so the loop stops between tries even when no call is running.
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private okhttp3.Request toOkHttpRequest() {
        // Params are added after any query the url already has, encoded by OkHttp.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value, so each name is sent once.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Created again on each attempt, so a retry sends a new body.
        RequestBody requestBody = body == null ? null : body.create();
        // A null method is sent as GET.
        switch (method == null ? Method.GET : method) {
            case POST:
                // OkHttp rejects POST and PUT without a body, so a zero-byte body is sent when
                // none was given.
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case DELETE:
                // DELETE accepts a null body, which is passed on as it is.
                builder.delete(requestBody);
                break;
            case HEAD:
                // HEAD sends no body; one given to the Builder is created above but not sent.
                builder.head();
                break;
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * A status outside 2xx, a convert failure, or a result the convert does not take as real data
     * ends as the response's exception. An optimized convert parses the text, any other the bytes;
     * with no convert a String request gets the text.
     */
    @SuppressWarnings("unchecked")
    private Response<T> parse(okhttp3.Response response) throws IOException {
        try {
            ResponseBody responseBody = response.body();
            // The whole body is read into memory before the status is checked, so an error
            // response's length is known too; a failed read is an IOException and is retried.
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            int code = response.code();
            if (!response.isSuccessful()) {
                return new Response<T>(null, code, bytes.length, new HttpException("HTTP " + code + " for " + url, code));
            }
            MediaType type = responseBody == null ? null : responseBody.contentType();
            // An unknown charset name makes the later new String throw, which parseBody reports as
            // the request's failure.
            String charset = type != null && type.charset() != null ? type.charset().name() : "UTF-8";
            return parseBody(code, bytes, charset, response.headers().toMultimap());
        } finally {
            // Closed on every path, including a failure inside bytes().
            response.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> parseBody(int code, byte[] bytes, String charset, Map<String, java.util.List<String>> allHeaders) {
        T result;
        try {
            // An optimized convert is given the text already decoded with charset; any other
            // convert gets the raw bytes.
            if (convert instanceof BaseOptimizeResponseConvert) {
                result = ((BaseOptimizeResponseConvert<T>) convert).parseBody(new String(bytes, charset), charset);
            } else if (convert != null) {
                result = convert.convert(bytes, charset);
            } else if (genericType == null || genericType == String.class) {
                result = (T) new String(bytes, charset);
            } else {
                result = null;
            }
        } catch (Exception e) {
            return new Response<T>(null, code, bytes.length, new HttpException(e));
        }
        // A rejected result fails with the HTTP code and gets no cacheEntry, so it is never
        // stored.
        if (convert != null && !convert.isSuccessData(result)) {
            return new Response<T>(null, code, bytes.length, new HttpException("is SuccessData false!", code));
        }
        Response<T> done = new Response<T>(result, code, bytes.length, null);
        // The raw bytes and headers, not the parsed result, are what execute stores, so a cache
        // hit is parsed afresh.
        done.cacheEntry = new Cache.Entry();
        done.cacheEntry.data = bytes;
        done.cacheEntry.allHeaders = allHeaders;
        return done;
    }

    public static class Builder<T> {
        String url;
        /**
         * Defaults: GET, one try, the client's timeouts, common params on, no caching.
         */
        Method method = Method.GET;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int retryTime;
        IBody body;
        Map<String, String> params;
        Map<String, String> headers;
        IResponseConvert<T> convert;
        boolean autoAddParams = true;
        boolean autoAddNetSecurityParams;
        CACHE_MODE cacheMode = CACHE_MODE.ONLY_NET;
        String cacheKey;
        long cacheExpiredTime;
        String tag;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(Method method) {
            this.method = method;
            return this;
        }

        /** Timeouts in milliseconds; 0 keeps the client's own. */
        public Builder<T> timeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder<T> retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder<T> body(IBody body) {
            this.body = body;
            return this;
        }

        public Builder<T> params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** Adds one query parameter, beside those that params(Map) set. */
        public Builder<T> addParam(String key, String value) {
            // Copies before adding, so a map given to params() is never changed; each call makes a
            // new copy.
            params = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
            params.put(key, value);
            return this;
        }

        /** How the answer is cached under cacheKey; expiredTime is how long it stays fresh, in seconds. */
        public Builder<T> cacheMode(CACHE_MODE mode, String cacheKey, long expiredTime) {
            this.cacheMode = mode;
            this.cacheKey = cacheKey;
            this.cacheExpiredTime = expiredTime;
            return this;
        }

        public Builder<T> addHeader(String name, String value) {
            // Unlike addParam, this writes into a map given to headers() itself; a later headers()
            // call replaces everything added here.
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }
            headers.put(name, value);
            return this;
        }

        /** An id the request can be told by. */
        public Builder<T> tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder<T> readTimeOut(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder<T> writeTimeOut(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder<T> headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder<T> parser(IResponseConvert<T> convert) {
            this.convert = convert;
            return this;
        }

        public Builder<T> disableAutoAddParams() {
            this.autoAddParams = false;
            return this;
        }

        public Builder<T> autoAddNetSecurityParams() {
            this.autoAddNetSecurityParams = true;
            return this;
        }

        public Request<T> build(Class<T> genericType) {
            // genericType matters only when no parser is set: String or null yields the body text.
            return new Request<T>(this, genericType);
        }
    }
}
