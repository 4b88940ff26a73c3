/*
 * Turns each generic HttpRequest into an org.velreren.net Request and runs it in one of two ways.
 * It can send it asynchronously through a wrapped callback, or run it synchronously and copy the
 * Response fields into an HttpResponse. Conversion carries the method, the timeouts, the retry
 * count, the params and the headers into the library's builder. It also carries the body, chosen
 * by its declared type, and the response parser. For asynchronous sends the built Request is
 * stored back on the HttpRequest so cancel can find it later. The synchronous execute path does
 * not store it, so cancel has nothing to act on for those requests.
 */
package org.velreren.baseline.adapter;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.INetworkOperator;
import com.velreren.net.adapter.IResponseParser;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.entity.MultiPartEntity;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.BaseOptimizeResponseConvert;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.entity.JsonBody;
import org.velreren.net.entity.StringBody;
import org.velreren.net.exception.HttpException;
import org.velreren.net.postfile.MultipartBody;

/**
 * Adapts the generic HttpRequest API onto the org.velreren.net Request, body, parser and callback
 * types.
 */
public class QYNetworkOperator implements INetworkOperator {

    @Override
    public <T> void sendRequest(final HttpRequest<T> httpRequest) {
        // The converted Request is stored before sending so that cancel can reach it while the
        // request is still in flight.
        final Request<T> request = convertRequest(httpRequest);
        httpRequest.setConvertRequest(request);
        request.sendRequest(wrapCallback(httpRequest.getNetworkCallback()));
    }

    @Override
    public <T> HttpResponse<T> execute(HttpRequest<T> httpRequest) {
        Request<T> request = convertRequest(httpRequest);
        // Result, status code, content length and any exception all come back in one Response, and
        // errors appear as that exception field rather than through a callback.
        return convertResponse(request.execute());
    }

    @Override
    public <T> void cancel(HttpRequest<T> httpRequest) {
        // Only a stored org.velreren.net Request can be cancelled; in any other case this call does
        // nothing.
        if (httpRequest.getConvertRequest() != null && httpRequest.getConvertRequest() instanceof Request) {
            Request<T> request = (Request<T>) httpRequest.getConvertRequest();
            request.cancel();
        }
    }

    private <T> Request<T> convertRequest(HttpRequest<T> httpRequest) {
        // A missing body or parser reaches the builder as null, and an unsupported body type
        // throws here before any request is built.
        Request.Builder builder = new Request.Builder<T>()
                .url(httpRequest.getUrl())
                .method(convertMethod(httpRequest.getMethod()))
                .timeOut(httpRequest.getConnectTimeout(), httpRequest.getReadTimeout(), httpRequest.getWriteTimeout())
                .retryTime(httpRequest.getRetryTime())
                .body(convertBody(httpRequest.getBody()))
                .params(httpRequest.getParams())
                .headers(httpRequest.getHeaders())
                .parser(wrapResponseParser(httpRequest.getResponseParser()));
        // The two flags act in opposite directions: common params are switched off when not
        // wanted, while net-security params are switched on only when wanted.
        if (!httpRequest.isAutoAddCommonParams()) {
            builder.disableAutoAddParams();
        }
        if (httpRequest.isAutoAddNetSecParams()) {
            builder.autoAddNetSecurityParams();
        }
        return builder.build(httpRequest.getGenericType());
    }

    private <T> HttpResponse<T> convertResponse(Response<T> response) {
        return new HttpResponse.Builder<T>()
                .result(response.result)
                .statusCode(response.statusCode)
                .contentLength(response.contentLength)
                .exception(response.exception)
                .build();
    }


    private Request.Method convertMethod(HttpRequest.Method method) {
        switch (method) {
            case GET:
                return Request.Method.GET;
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            case HEAD:
                return Request.Method.HEAD;
            // Any method not listed above falls back to GET.
            default:
                return Request.Method.GET;
        }
    }

    private IBody convertBody(PostBody postBody) {
        // A missing PostBody, or one whose payload is null, means the request is sent without a
        // body.
        if (postBody == null || postBody.getBody() == null){
            return null;
        }
        Object body = postBody.getBody();
        PostBody.BodyType type = postBody.getBodyType();
        IBody iBody = null;

        // Both the declared body type and the payload's runtime class must match. For example,
        // JSON_BODY with a Map payload matches no branch and ends in the exception below.
        if (type == PostBody.BodyType.STRING_BODY && body instanceof String) {
            iBody = new StringBody((String) body);
            applyBodyEncoding(postBody, iBody);
        } else if (type == PostBody.BodyType.JSON_BODY && body instanceof String) {
            iBody = new JsonBody((String) body);
            applyBodyEncoding(postBody, iBody);
        } else if (type == PostBody.BodyType.FORM_BODY && body instanceof Map) {
            iBody = new FormBody((Map)body);
            applyBodyEncoding(postBody, iBody);
        } else if (type == PostBody.BodyType.BYTE_ARRAY_BODY && body instanceof byte[]) {
            iBody = createByteArrayBody((byte[]) body);
            applyBodyEncoding(postBody, iBody);
        } else if (type == PostBody.BodyType.POST_FILE_BODY && body instanceof MultiPartEntity) {
            iBody = createMultipartBody((MultiPartEntity)body);
            applyBodyEncoding(postBody, iBody);
        } else {
            // This is also reached for any BodyType value that has no branch above.
            throw new UnsupportedOperationException("Unknown body");
        }

        return iBody;
    }

    private void applyBodyEncoding(PostBody src, IBody dst) {
        // The encoding and content type are replaced only when a content type is given and it
        // differs from the body's own. A body whose content type already equals the requested one
        // is left as it is.
        if (src.getContentTypeWithEncoding() != null && !src.getContentTypeWithEncoding().equals(dst.getContentType())) {
            dst.setParamsEncoding(src.getEncoding());
            dst.setContentType(src.getContentTypeWithEncoding());
        }
    }

    /**
     * getContentType always returns the form-urlencoded type with charset UTF-8, and create uses
     * that as the media type for the raw bytes.
     */
    private IBody createByteArrayBody(final byte[] bytes) {
        return new IBody() {
            @Override
            public okhttp3.RequestBody create() {
                return RequestBody.create(MediaType.parse(getContentType()), bytes);
            }

            @Override
            public String getParamsEncoding() {
                return "UTF-8";
            }

            @Override
            public String getContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public void setParamsEncoding(String s) {

            }

            @Override
            public void setContentType(String s) {

            }
        };
    }

    /**
     * Files are added before text params, in list order and key-set order respectively, and a null
     * file list or null text map is skipped.
     */
    private IBody createMultipartBody(MultiPartEntity multiPartEntity) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (multiPartEntity.getFileList() != null) {
            for (MultiPartEntity.FileInfo fileInfo : multiPartEntity.getFileList()) {
                builder.addFile(fileInfo.getFileKey(), fileInfo.getFileName(), fileInfo.getFile());
            }
        }

        if (multiPartEntity.getTextMap() != null) {
            for (String key : multiPartEntity.getTextMap().keySet()) {
                builder.addParam(key, multiPartEntity.getTextMap().get(key));
            }
        }
        return builder.build();
    }

    /**
     * A null parser gives the builder no converter at all.
     */
    private <T> IResponseConvert<T> wrapResponseParser(final IResponseParser<T> responseParser) {
        if (responseParser == null) {
            return null;
        }

        // String parsers get a converter with both a string path and a byte path. Any exception
        // other than IOException from the parser is wrapped in an IOException so that it fits the
        // declared throws clause.
        if (responseParser instanceof StringResponseParser) {
            return new BaseOptimizeResponseConvert<T>() {
                @Override
                public T parseBody(String responseStr, String contentType) throws IOException {
                    try {
                        return (T) ((StringResponseParser) responseParser).parse(responseStr, contentType);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }

                @Override
                public T convert(byte[] bytes, String contentType) throws IOException {
                    try {
                        return responseParser.parse(bytes, contentType);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            };
        }

        // Other parsers get a plain converter that lets any exception pass through. It reports any
        // non-null result as success data, so a null parse result counts as not successful.
        return new IResponseConvert<T>() {
            @Override
            public T convert(byte[] bytes, String contentType) throws Exception {
                return responseParser.parse(bytes, contentType);
            }

            @Override
            public boolean isSuccessData(T t) {
                return t != null;
            }
        };
    }

    /**
     * A null callback is passed on as null; otherwise each success and error call is forwarded
     * unchanged to the caller's INetworkCallback.
     */
    private <T> IHttpCallback<T> wrapCallback(final INetworkCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        return new IHttpCallback<T>() {
            @Override
            public void onResponse(T result) {
                callback.onResponse(result);
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                callback.onErrorResponse(httpException);
            }
        };
    }
}
