/*
 * Turns each HttpRequest into an OkHttp Call. newCall builds the URL with query params, headers
 * and body; clientFor picks the shared client or a per-request copy; and the call is stored on the
 * request so cancel can reach it. sendRequest enqueues the call with a ResponseCallback. execute
 * runs it on the calling thread and returns every failure inside the HttpResponse instead of
 * throwing. parseResponse turns an OkHttp Response into an HttpResponse, and deliver routes an
 * outcome to the thread the callback expects.
 */
package network.adapter.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.velreren.net.adapter.HttpAdapterException;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.IDnsPolicy;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.INetworkOperator;
import com.velreren.net.adapter.IResponseParser;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.entity.MultiPartEntity;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs HttpRequests on the OkHttpClient that OkHttpInitiator built. Asynchronous results come back
 * on the looper the request was built on (the main thread by default), or on OkHttp's thread when
 * the request asks for its callback on a work thread.
 */
public class OkHttpNetwork implements INetworkOperator {
    /**
     * The base client. It is used as-is when a request sets no timeouts and no DNS policy, and is
     * otherwise copied.
     */
    private final OkHttpClient client;
    /**
     * Runs deliveries for requests whose looper is null or the main looper.
     */
    private final Executor mainThreadExecutor = new MainThreadExecutor(this);

    public OkHttpNetwork(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public <T> void sendRequest(HttpRequest<T> httpRequest) {
        Call call;
        // newCall can throw, for example on a malformed URL or an unsupported body type. That
        // error goes straight to the callback with no response, and nothing is enqueued.
        try {
            call = newCall(httpRequest);
        } catch (RuntimeException e) {
            deliver(httpRequest, null, httpRequest.getNetworkCallback(), e);
            return;
        }
        // Kept on the request so that cancel can reach the call.
        httpRequest.setConvertRequest(call);
        call.enqueue(new ResponseCallback(this, httpRequest, httpRequest.getNetworkCallback(), httpRequest.getGenericType()));
    }

    @Override
    public <T> HttpResponse<T> execute(HttpRequest<T> httpRequest) {
        // The call is stored before it runs, so a cancel from another thread can interrupt a
        // blocking execute.
        try {
            Call call = newCall(httpRequest);
            httpRequest.setConvertRequest(call);
            return parseResponse(this, httpRequest, call.execute(), httpRequest.getGenericType());
        } catch (IOException | RuntimeException e) {
            // IOExceptions from the network and runtime failures from newCall both end up as the
            // response's exception.
            return new HttpResponse.Builder<T>().exception(e).build();
        }
    }

    @Override
    public <T> void cancel(HttpRequest<T> httpRequest) {
        // Before newCall succeeds there is no Call on the request, so cancel does nothing.
        if (httpRequest.getConvertRequest() instanceof Call) {
            ((Call) httpRequest.getConvertRequest()).cancel();
        }
    }

    private Call newCall(HttpRequest<?> httpRequest) {
        HttpUrl url = HttpUrl.get(httpRequest.getUrl());
        // The request's params go into the query string, whatever the method.
        if (httpRequest.getParams() != null && !httpRequest.getParams().isEmpty()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> param : httpRequest.getParams().entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            url = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (httpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
                // header() replaces any earlier value of the same name, so each header name is
                // sent once.
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = createBody(httpRequest.getBody());
        // A missing method is treated as GET.
        switch (httpRequest.getMethod() == null ? HttpRequest.Method.GET : httpRequest.getMethod()) {
            case POST:
                // OkHttp rejects a POST or PUT without a body, so an empty byte body stands in
                // when the request has none.
                builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            case PUT:
                builder.put(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            case DELETE:
                // DELETE is allowed to go without a body, so body may be null here.
                builder.delete(body);
                break;
            case HEAD:
                // HEAD and GET drop any body the request built.
                builder.head();
                break;
            default:
                builder.get();
                break;
        }
        return clientFor(httpRequest).newCall(builder.build());
    }

    /**
     * The shared client, or a copy of it with the request's own timeouts and DNS policy.
     */
    private OkHttpClient clientFor(HttpRequest<?> httpRequest) {
        final IDnsPolicy dnsPolicy = httpRequest.getDnsPolicy();
        // A timeout of zero or less means the shared client's own value is kept.
        if (httpRequest.getConnectTimeout() <= 0 && httpRequest.getReadTimeout() <= 0
                && httpRequest.getWriteTimeout() <= 0 && dnsPolicy == null) {
            return client;
        }
        // newBuilder shares the base client's connection pool and dispatcher. For example, a 5000
        // ms connect timeout alone yields a copy with a 5 s connect timeout and the base read and
        // write timeouts.
        OkHttpClient.Builder builder = client.newBuilder();
        if (httpRequest.getConnectTimeout() > 0) {
            builder.connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (httpRequest.getReadTimeout() > 0) {
            builder.readTimeout(httpRequest.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (httpRequest.getWriteTimeout() > 0) {
            builder.writeTimeout(httpRequest.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (dnsPolicy != null) {
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    List<InetAddress> addresses = dnsPolicy.getIpAddressListByHostName(hostname);
                    // When the policy has no addresses for a host (null or an empty list), system
                    // DNS resolves it instead.
                    return addresses != null && !addresses.isEmpty() ? addresses : Dns.SYSTEM.lookup(hostname);
                }
            });
        }
        return builder.build();
    }

    private static RequestBody createBody(PostBody postBody) {
        // A missing body wrapper or payload gives null, which newCall then handles per method.
        if (postBody == null || postBody.getBody() == null) {
            return null;
        }
        Object body = postBody.getBody();
        String contentType = postBody.getContentTypeWithEncoding();
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        // The casts show what each case expects: text for cases 1 and 2, a byte array for 3, a Map
        // of form fields for 4, and a MultiPartEntity for 5.
        switch (PostBodyTypeMap.$SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[postBody.getBodyType().ordinal()]) {
            case 1:
            case 2:
                return RequestBody.create(mediaType, (String) body);
            case 3:
                return RequestBody.create(mediaType, (byte[]) body);
            case 4: {
                FormBody.Builder form = new FormBody.Builder();
                for (Object entry : ((Map) body).entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    // Keys and values become strings through String.valueOf, so a null value is
                    // sent as the text "null".
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
                return form.build();
            }
            case 5: {
                MultiPartEntity entity = (MultiPartEntity) body;
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (entity.getFileList() != null) {
                    MediaType stream = MediaType.parse(PostBody.CONTENT_TYPE_STREAM);
                    for (MultiPartEntity.FileInfo file : entity.getFileList()) {
                        // A file on disk is preferred over the in-memory bytes, and every file
                        // part uses the stream content type.
                        RequestBody part = file.getFile() != null ? RequestBody.create(stream, file.getFile())
                                : RequestBody.create(stream, file.getBytes());
                        multipart.addFormDataPart(file.getFileKey(), file.getFileName(), part);
                    }
                }
                if (entity.getTextMap() != null) {
                    for (Map.Entry<String, String> text : entity.getTextMap().entrySet()) {
                        // Text fields are added after all file parts.
                        multipart.addFormDataPart(text.getKey(), text.getValue());
                    }
                }
                return multipart.build();
            }
            default:
                // Thrown at build time, so sendRequest reports it to the callback and execute
                // returns it inside the response.
                throw new UnsupportedOperationException("Unknown body");
        }
    }

    /**
     * Reads the body and parses it with the request's parser: a StringResponseParser gets the
     * text, any other parser the bytes, and with no parser a String request gets the text. A parser
     * failure, or a status outside 2xx, is kept as the response's exception.
     */
    static HttpResponse parseResponse(OkHttpNetwork owner, HttpRequest request, Response response, Class responseClass) throws IOException {
        HttpResponse.Builder builder = new HttpResponse.Builder().statusCode(response.code());
        ResponseBody body = response.body();
        try {
            // Reads the whole body into memory; a missing body counts as empty, with a length of
            // 0.
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            builder.contentLength(bytes.length);
            if (!response.isSuccessful()) {
                // For example, a 404 gives "HTTP 404 for <url>". The raw error body is kept on the
                // exception so callers can inspect it.
                HttpAdapterException error = new HttpAdapterException("HTTP " + response.code() + " for " + request.getUrl());
                error.statusCode = response.code();
                error.data = bytes;
                error.contentLength = bytes.length;
                return builder.exception(error).build();
            }
            MediaType mediaType = body == null ? null : body.contentType();
            Charset charset = mediaType == null ? null : mediaType.charset();
            // With no charset in the Content-Type, such as a plain "application/json", the text is
            // decoded as UTF-8.
            String charsetName = charset == null ? PostBody.ENCODING_UTF8 : charset.name();
            IResponseParser parser = request.getResponseParser();
            try {
                if (parser instanceof StringResponseParser) {
                    builder.result(((StringResponseParser) parser).parse(new String(bytes, charsetName), charsetName));
                } else if (parser != null) {
                    builder.result(parser.parse(bytes, charsetName));
                } else if (responseClass == null || responseClass == String.class) {
                    builder.result(new String(bytes, charsetName));
                } else if (responseClass == byte[].class) {
                    // Any other responseClass with no parser leaves the result unset, and no
                    // exception is recorded.
                    builder.result(bytes);
                }
            } catch (Exception e) {
                // Parser failures are stored rather than thrown, whereas an IOException from
                // reading the body still propagates to the caller.
                builder.exception(e);
            }
            return builder.build();
        } finally {
            // Always releases the response's connection, even when reading the body fails.
            response.close();
        }
    }

    /**
     * Hands the outcome to the callback: the exception, the response's exception, or the result.
     * Nothing is delivered for a cancelled request or a missing callback.
     */
    void deliver(final HttpRequest request, final HttpResponse response, final INetworkCallback callback, final Exception e) {
        if (callback == null || request.isCancel()) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, because the request can be cancelled between posting
                // and running.
                if (request.isCancel()) {
                    return;
                }
                if (e != null) {
                    // The exception is checked first, because response is null when newCall
                    // failed.
                    callback.onErrorResponse(e);
                } else if (response.getException() != null) {
                    callback.onErrorResponse(response.getException());
                } else {
                    callback.onResponse(response.getResult());
                }
            }
        };
        Looper looper = request.getLooper();
        // Runs inline on the thread that called deliver, with no hop to another thread.
        if (request.isCallBackOnWorkThread()) {
            delivery.run();
        } else if (looper == null || looper == Looper.getMainLooper()) {
            mainThreadExecutor.execute(delivery);
        } else {
            // A request built on some other looper gets a fresh Handler on that looper for each
            // delivery.
            new Handler(looper).post(delivery);
        }
    }
}
