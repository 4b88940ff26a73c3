/*
 * Carries the passport SDK's HTTP requests over the app's network library. request() turns each
 * SDK HttpRequest into a library Request, setting method, retries, timeouts, multipart files,
 * headers, params and an optional fixed-IP DNS policy. Replies are parsed as JSON and routed to
 * the SDK callback as success or failure. Each call not aimed at the pingback host appends its
 * outcome to a per-request log text, which goes to the passport module on a background executor.
 * Such calls also report non-success codes and network errors to the module as pingbacks, while
 * calls to the pingback host skip parsing, logging and reporting.
 */
package com.iqiyi.pizza.login.passport;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.external.http.IWithHeaderCallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pizza.ext.ContextExtensionsKt;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.postfile.MultipartBody;
import org.velreren.net.toolbox.ConvertTool;
import org.velreren.video.module.icommunication.ModuleManager;

public class PizzaHttpProxy implements IHttpProxy {

    public static final String PINGBACK_URL_HOST = "msg.example";

    public static final String TAG = "GphoneHttpProxy";

    /**
     * Never shut down. Being static, it is shared by all instances, so log uploads from every
     * proxy run one at a time in the order they were submitted.
     */
    private static final ExecutorService LOG_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public <T> void request(HttpRequest<T> request) {

        // ip is null on this path, so the DNS override further down is never installed.
        executeRequest(request, null);
    }

    private <T> void executeRequest(final HttpRequest<T> request, final String ip) {
        // Seeded with the request's text. The parse and error paths each append one outcome line
        // and send the whole text accumulated so far as one log entry.
        final StringBuilder logBuilder = new StringBuilder(request.toString());

        final IResponseConvert convert = new IResponseConvert<T>() {
            @Override
            public T convert(byte[] bytes, String charset) throws Exception {
                JSONObject obj = ConvertTool.convertToJSONObject(bytes, charset);
                return parseObject(obj);
            }

            @Override
            public boolean isSuccessData(T t) {
                // Any non-null parse result counts as success. onResponse uses this same check to
                // choose between onSuccess and onErrorResponse.
                return t != null;
            }

            public T parseObject(JSONObject object) {
                T result = null;
                // For the pingback host nothing is parsed and null is returned. onResponse then
                // treats the reply as a failure, and onErrorResponse also skips that host, so such
                // requests never reach the SDK callback.
                if (!request.getUrl().contains(PINGBACK_URL_HOST)) {
                    logOkResponse(logBuilder, object);
                    // Any code other than A00000 is reported through pingbackBadCode, including a
                    // missing code, for which optString gives "". The reply is still handed to the
                    // SDK parser unless its code is A00101.
                    if (object != null && !"A00000".equals(object.optString("code"))) {
                        pingbackBadCode(request.getUrl(), object);
                    }

                    // Example: for a reply with code A00101, the r_ok log is sent, null is
                    // returned, and onResponse calls onErrorResponse(null). That path reports sc
                    // "-1", calls onFailed(null) and sends a second log holding both the r_ok and
                    // r_err lines.
                    if (object != null && "A00101".equals(object.optString("code"))) {
                        DebugLog.d(TAG, "code:A00101");
                    } else {
                        result = request.getParser().parse(object);
                    }
                }
                return result;
            }

        };

        org.velreren.net.Request.Builder<T> builder = new org.velreren.net.Request
                .Builder<T>()
                .method(request.getMethod() == 1 ? Request.Method.POST : Request.Method.GET)
                .url(request.getUrl())
                .parser(convert);
        if (request.isDisableAddOtherParams()) {
            builder.disableAutoAddParams();
        }

        // Zero or negative retry and timeout values leave the library's own settings untouched.
        if (request.getMaxRetry() > 0) {
            builder.maxRetry(request.getMaxRetry());
        }

        if (request.getTimeout() > 0) {
            // The one timeout value fills all three timeout arguments of the library call.
            builder.timeOut(request.getTimeout(), request.getTimeout(), request.getTimeout());
        }


        // set file params
        if (request.getFileParams() != null) {
            Map<String, Object> fileParams = request.getFileParams();
            MultipartBody.Builder fileBuilder = new MultipartBody.Builder();
            for (Map.Entry<String, Object> entry : fileParams.entrySet()) {
                // Null values are skipped. A File becomes a file part named after the file, and
                // any other value is sent as a text part through toString().
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    fileBuilder.addFileInfo(entry.getKey(), file.getName(), file);
                } else {
                    fileBuilder.addParams(entry.getKey(), entry.getValue().toString());
                }
            }
            builder.setBody(fileBuilder.build());
        }


        // A null header or param map is skipped; otherwise entries are added in the map's
        // iteration order.
        if (request.getHeaders() != null) {
            Map<String, String> header = request.getHeaders();
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (request.getParams() != null) {
            Map<String, String> params = request.getParams();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }

        // The override applies only when an ip is given, and only to that single host name; the
        // policy returns null for every other host.
        if (!TextUtils.isEmpty(ip)) {
            builder.setDnsPolicy(new IDnsPolicy() {
                @Override
                public String getIpAddressByHostName(String hostname) {
                    return "passport.example".equals(hostname) ? ip : null;
                }
            });
        }

        DebugLog.d(TAG, "url is %1$s", request.getUrl());
        builder.build(request.getGenericType()).sendRequest(new MultiHeadersHttpCallback<T>() {
            @Override
            public void onResponse(T response, Map<String, List<String>> headers) {
                // A null converted response, as produced for the pingback host, for A00101 replies
                // or for a null parser result, is rerouted to onErrorResponse(null).
                if (convert.isSuccessData(response)) {
                    if (request.getCallback() != null) {
                        // Callbacks that implement IWithHeaderCallback also receive the response
                        // headers; plain callbacks get only the body.
                        if (request.getCallback() instanceof IWithHeaderCallback) {
                            ((IWithHeaderCallback) request.getCallback())
                                    .onSuccess(response, headers);
                        } else {
                            request.getCallback().onSuccess(response);
                        }
                    }
                } else {
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                if (!request.getUrl().contains(PINGBACK_URL_HOST)) {
                    pingbackNetworkError(request.getUrl(), httpException);
                    if (request.getCallback() != null) {
                        request.getCallback().onFailed(httpException);
                    }
                    // The toast appears only when the exception text contains "SSL" or "ssl", so a
                    // mixed case such as "Ssl" or a null exception never shows it.
                    if (httpException != null &&
                            (httpException.toString().contains("SSL") || httpException.toString().contains("ssl"))) {
                        ContextExtensionsKt.toast(QyContext.sAppContext, "网络异常", null);
                    }
                    logErrorResponse(logBuilder, httpException);
                }
            }
        });
    }

    /**
     * log记录处理
     */
    private void logErrorResponse(StringBuilder logBuilder, HttpException httpException) {
        // %n inserts the platform line separator, so the outcome sits on its own line after the
        // request text. A null exception is logged with the fallback text "onErrorResponse".
        logBuilder.append(String.format("%nr_err= %s", httpException != null ? httpException.toString() : "onErrorResponse"));
        sendPingbackLog(logBuilder.toString());
    }

    private void logOkResponse(StringBuilder logBuilder, JSONObject obj) {
        logBuilder.append(String.format("%nr_ok= %s",
                obj != null ? obj.toString() : "err"));
        sendPingbackLog(logBuilder.toString());
    }

    private void sendPingbackLog(final String msg) {
        // Each log is sent on a shared single-thread executor, off the calling thread.
        LOG_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Request code 315 carries the accumulated log text in the bundle under the key
                // "log".
                PassportExBean expbean = PassportExBean.obtain(315);
                expbean.bundle = new Bundle();
                expbean.bundle.putString("log", msg);
                ModuleManager.getInstance().getPassportModule().sendDataToModule(expbean);
            }
        });
    }

    /**
     * pingback 记录处理
     */
    private void pingbackNetworkError(String url, HttpException httpException) {
        DebugLog.d("abnormalPingback", "onErrorResponse");
        String fc = "";
        // Without an exception, or without a network response inside it, the reported status is
        // "-1"; an HTTP 500 response would give "500". fc and ec stay empty on this path.
        String sc = "-1";
        String ec = "";
        String emsg = "";
        if (httpException != null) {
            sc = "" + (httpException.getNetworkResponse() != null
                    ? httpException.getNetworkResponse().statusCode : -1);
            emsg = httpException.toString();
        }

        sendPingback(url, fc, sc, ec, emsg);
    }

    private void pingbackBadCode(String url, JSONObject obj) {
        DebugLog.d("abnormalPingback", "code is not A00000");
        String fc = "";
        // The status is always "200" here because a bad code is only seen in a parsed reply. ec
        // and emsg come from the reply's code and msg fields and are empty if those are absent.
        String sc = "200";
        String ec = obj.optString("code");
        String emsg = obj.optString("msg");
        sendPingback(url, fc, sc, ec, emsg);
    }

    private void sendPingback(String url, String fc, String sc, String ec, String emsg) {
        // Request code 316 sends the five fields as bundle strings. Unlike sendPingbackLog, this
        // runs directly on the caller's thread rather than on the executor.
        PassportExBean expbean = PassportExBean.obtain(316);
        expbean.bundle = new Bundle();
        expbean.bundle.putString("uri", url);
        expbean.bundle.putString("fc", fc);
        expbean.bundle.putString("sc", sc);
        expbean.bundle.putString("ec", ec);
        expbean.bundle.putString("emsg", emsg);

        ModuleManager.getInstance().getPassportModule().sendDataToModule(expbean);
    }

}
