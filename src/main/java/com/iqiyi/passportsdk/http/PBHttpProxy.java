/*
 * Adapts the passport HttpRequest to the network library's builder and sends it, turning JSON
 * replies into results through the request's own parser. A qd_sf value in a GET URL or in params
 * becomes a pass-sign header, and an encrypt_str value in params becomes the body. Every parsed
 * reply is logged, and replies whose code is not A00000 are also reported as error pingbacks.
 * Transport failures are reported and logged too. After a first failure, if a stored retry flag
 * and IP exist, the request is sent once more with the passport host resolved to that IP, before
 * the callback hears of any failure.
 */
package com.iqiyi.passportsdk.http;

import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.external.http.IWithHeaderCallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.net.adapter.IDnsPolicy;
import com.velreren.net.adapter.MultiHeadersNetworkCallback;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.entity.MultiPartEntity;
import com.velreren.net.adapter.parser.StringResponseParser;

import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.PassportSpStore;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

public class PBHttpProxy implements IHttpProxy {

    /**
     * Only this host is sent to the retry IP by the DNS policy.
     */
    private static final String PASSPORT_HOST_ADDRESS = "login.vendor.example";
    public static final String TAG = "PBHttpProxy";

    @Deprecated
    private static final String PINGBACK_ADDRESS2 = "pingback.legacy.example";
    /**
     * Error pingbacks skip requests to either pingback host, so a failed report is not itself
     * reported.
     */
    private static final String PINGBACK_ADDRESS = "msg.pingback.example";


    /**
     * Runs for every parsed reply, not only failures. It sends the request text plus the reply, or
     * err when there is none, and %n starts r_ok= on a new line.
     */
    private void addRequestErrorLog(String url, JSONObject jsonObject) {
        String result = String.format("%nr_ok= %s", jsonObject != null ? jsonObject.toString() : "err");
        sendToAddLogInfo(url + result);
    }

    /**
     * An SSL-related exception, spotted by its toString text, also prints a local log line. Every
     * call then sends the exception text, or onErrorResponse when e is null, as a log entry.
     */
    private void addResponseErrorLog(String url, Exception e) {
        if (e != null) {
            boolean isSSL = e.toString().contains("SSL") || e.toString().contains("ssl");
            if (isSSL) {
                PassportLog2.printLog(TAG, "网络异常");
            }
        }
        String errorMsg = e != null ? e.toString() : "onErrorResponse";
        String result = String.format("%nr_err= %s", errorMsg);
        sendToAddLogInfo(url + result);
    }

    /**
     * Packs the failure fields into a bundle under short keys and hands it to the passport module
     * in a bean obtained with code 316. Log entries use a bean with code 315.
     */
    private void sendErrorPingback(String requestUrl, String exception, String errorCode, String errorReason, String errorContent) {
        PassportExBean bean = PassportExBean.obtain(316);
        bean.bundle = new Bundle();
        bean.bundle.putString("uri", requestUrl);
        bean.bundle.putString("fc", exception);
        bean.bundle.putString("sc", errorCode);
        bean.bundle.putString("ec", errorReason);
        bean.bundle.putString("emsg", errorContent);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean);
    }

    private void sendErrorRequestPingback(JSONObject jsonObj, String requestUrl) {
        // An empty URL is still reported, with a note added in front of the message. A pingback
        // host returns early.
        if (CommonUtils2.isEmpty(requestUrl)) {
            PassportLog2.printLog(TAG, "request error, passport request url is null");
        } else {
            if (requestUrl.contains(PINGBACK_ADDRESS) || requestUrl.contains(PINGBACK_ADDRESS2)) {
                return;
            }
        }
        // Only replies whose code differs from A00000 are reported, with sc set to 200. A body
        // that failed JSON parsing arrives as an empty object, whose code is empty, so it is
        // reported.
        if (jsonObj != null && !"A00000".equals(jsonObj.optString("code"))) {
            PassportLog2.printLog("abnormalPingback", "code is not A00000");
            String errorReason = jsonObj.optString("code");
            String errorContent = jsonObj.optString("msg");
            sendErrorPingback(requestUrl, "", "200", errorReason, CommonUtils2.isEmpty(requestUrl) ? ("passport request url is null, request error msg is : " + errorContent) : errorContent);
        }
    }

    private void sendErrorResponsePingback(String url, Exception e) {
        if (CommonUtils2.isEmpty(url)) {
            PassportLog2.printLog(TAG, "response error, passport response url is null");
        } else {
            if (url.contains(PINGBACK_ADDRESS) || url.contains(PINGBACK_ADDRESS2)) {
                return;
            }
        }
        PassportLog2.printLog("abnormalPingback", "onErrorResponse");

        String exception = "";
        String errorContent = "";

        // The exception message fills sc and its toString fills emsg, while fc and ec stay empty.
        // A null exception leaves both as empty strings.
        if (e != null) {
            exception = e.getMessage();
            errorContent = e.toString();
        }

        sendErrorPingback(url, "", exception, "", CommonUtils2.isEmpty(url) ? ("passport response url is null, response erros msg is : " + errorContent) : errorContent);
    }

    private void sendToAddLogInfo(String log) {
        PassportExBean bean = PassportExBean.obtain(315);
        bean.bundle = new Bundle();
        bean.bundle.putString("log", log);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(bean);
    }

    @Override
    public <T> void request(HttpRequest request) {
        request(request, null);
    }

    /**
     * retryIP is null on the first attempt. A non-empty value marks the single retry and pins DNS
     * for the passport host.
     */
    private <T> void request(HttpRequest httpRequest, String retryIP) {
        StringResponseParser parser = new StringResponseParser<T>() {
            @Override
            public T parse(String data, String oriEncode) {
                JSONObject jsonObject;
                try {
                    // A body that can't be parsed becomes an empty JSONObject, so the request's
                    // parser always gets an object and the reply is still logged.
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                    jsonObject = new JSONObject();
                }
                return parseReal(jsonObject);
            }

            private T parseReal(JSONObject jsonObject) {
                addRequestErrorLog(httpRequest.toString(), jsonObject);
                sendErrorRequestPingback(jsonObject, httpRequest.getUrl());
                return (T) httpRequest.getParser().parse(jsonObject);
            }
        };
        com.velreren.net.adapter.HttpRequest.Builder<T> builder = new com.velreren.net.adapter.HttpRequest.Builder<T>() {
        };
        String url = httpRequest.getUrl();
        // Only non-empty URLs with method 0 have qd_sf moved out of the URL. Method 1 is sent as
        // POST, and any other value is sent as GET.
        if (CommonUtils2.isEmpty(url) || httpRequest.getMethod() != 0) {
            //空或者Post不做处理
        } else {
            Uri uri = Uri.parse(url);
            if (!PINGBACK_ADDRESS.equals(uri.getHost())) {
                String qdSf = uri.getQueryParameter("qd_sf");
                if (!CommonUtils2.isEmpty(qdSf)) {
                    builder.addHeader("pass-sign", qdSf);
                    // The URL is cut at the last &qd_sf=, which drops that parameter and
                    // everything after it. If qd_sf comes first (?qd_sf=), no & comes before it,
                    // index is -1, and the URL keeps it while the header is still added.
                    int index = url.lastIndexOf("&qd_sf=");
                    if (index >= 0) {
                        url = url.substring(0, index);
                    }
                }
            }
        }
        builder.method(httpRequest.getMethod() == 1 ? com.velreren.net.adapter.HttpRequest.Method.POST : com.velreren.net.adapter.HttpRequest.Method.GET)
                .url(url)
                .autoCheckGenericType(true)
                .parser(parser);
        if (httpRequest.isCallBackOnWorkThread()) {
            builder.callBackOnWorkThread();
        }
        // The library adds its own common params unless the request opts out.
        builder.autoAddCommonParams(!httpRequest.isDisableAddOtherParams());
        if (httpRequest.getMaxRetry() > 0) {
            builder.retryTime(httpRequest.getMaxRetry());
        }
        // One timeout value sets read, write and connect. Zero or a negative value leaves the
        // library defaults.
        if (httpRequest.getTimeout() > 0) {
            builder.readTimeout(httpRequest.getTimeout());
            builder.writeTimeout(httpRequest.getTimeout());
            builder.connectTimeout(httpRequest.getTimeout());
        }
        if (httpRequest.getFileParams() != null) {
            Map<String, Object> map = httpRequest.getFileParams();
            MultiPartEntity mpe = new MultiPartEntity();
            for (Map.Entry<String, Object> en : map.entrySet()) {
                // Null values are skipped, and values that are not files become text parts through
                // toString.
                if (en.getValue() != null) {
                    if (en.getValue() instanceof File) {
                        File file = (File) en.getValue();
                        mpe.addFileInfo(en.getKey(), file.getName(), file);
                    } else {
                        mpe.addText(en.getKey(), en.getValue().toString());
                    }
                }
            }
            builder.setBody(new PostBody<>(mpe, "application/x-www-form-urlencoded", PostBody.BodyType.POST_FILE_BODY));
        }

        if (httpRequest.getHeaders() != null) {
            Map<String, String> map = httpRequest.getHeaders();
            for (Map.Entry<String, String> en : map.entrySet()) {
                builder.addHeader(en.getKey(), en.getValue());
            }
        }

        // Body sources are applied in order: file parts first, then bodyMsg, then encrypt_str from
        // params.
        if (!CommonUtils2.isEmpty(httpRequest.getBodyMsg())) {
            builder.setBody(new PostBody<>(httpRequest.getBodyMsg(), "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY));
        }

        // params is changed in place. encrypt_str and qd_sf are removed after use, and bodyMsg and
        // headers are updated, so the retry call with the same request sends them from bodyMsg and
        // headers instead of params.
        if (httpRequest.getParams() != null) {
            Map<String, String> params = httpRequest.getParams();
            String encryptStr = params.get("encrypt_str");
            if (!CommonUtils2.isEmpty(encryptStr)) {
                PostBody<String> body = new PostBody<>(encryptStr, "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY);
                httpRequest.bodyMsg(encryptStr);
                builder.setBody(body);
                params.remove("encrypt_str");
            }
            String qdSf = params.get("qd_sf");
            if (!CommonUtils2.isEmpty(qdSf)) {
                HashMap<String, String> mHeaders = new HashMap<>();
                if (httpRequest.getHeaders() != null) {
                    mHeaders.putAll(httpRequest.getHeaders());
                }
                mHeaders.put("pass-sign", qdSf);
                httpRequest.headers(mHeaders);
                builder.addHeader("pass-sign", qdSf);
                params.remove("qd_sf");
            }
            for (Map.Entry<String, String> en : params.entrySet()) {
                builder.addParam(en.getKey(), en.getValue());
            }
        }
        if (!CommonUtils2.isEmpty(retryIP)) {
            // The policy returns null for other domains. For the passport host it returns just
            // retryIP, or null if that address can't be resolved.
            builder.dnsPolicy(new IDnsPolicy() {
                @Override
                public List<InetAddress> getIpAddressListByHostName(String domain) {
                    List<InetAddress> addresses = null;
                    if (PASSPORT_HOST_ADDRESS.equals(domain)) {
                        try {
                            InetAddress address = InetAddress.getByName(retryIP);
                            addresses = new ArrayList<>();
                            addresses.add(address);
                        } catch (UnknownHostException e) {
                            ExceptionLogger.logException(TAG, e);
                        }
                    }
                    return addresses;
                }
            });
        }
        PassportLog2.printLog(TAG, "url is : " + httpRequest.getUrl());
        builder.build().sendRequest(new MultiHeadersNetworkCallback<T>() {

            @Override
            public void onErrorResponse(Exception e) {
                sendErrorResponsePingback(httpRequest.getUrl(), e);
                // A retry happens only on the first attempt, and only when the stored flag and IP
                // are set. maxRetry is set to 0 so the retry gets no library retry count, and the
                // early return skips the failure callback and log for this first failure.
                if (CommonUtils2.isEmpty(retryIP) && PassportSpStore.isNeedRetry()) {
                    String ip = PassportSpStore.getRetryIp();
                    if (!CommonUtils2.isEmpty(ip)) {
                        PassportLog2.printLog(TAG, String.format("retry ip is %1$s and url is %2$s", ip, httpRequest.getUrl()));
                        httpRequest.maxRetry(0);
                        request(httpRequest, ip);
                        return;
                    }
                }
                if (httpRequest.getCallback() != null) {
                    httpRequest.getCallback().onFailed(e);
                }
                addResponseErrorLog(httpRequest.toString(), e);
            }

            @Override
            public void onResponse(T data, Map<String, List<String>> mHeaders) {
                // A null parsed result counts as a failure, so it can also start the IP retry.
                if (data != null) {
                    if (httpRequest.getCallback() != null) {
                        // Callbacks that accept headers receive the response headers along with
                        // the data.
                        if (httpRequest.getCallback() instanceof IWithHeaderCallback) {
                            ((IWithHeaderCallback) httpRequest.getCallback()).onSuccess(data, mHeaders);
                        } else {
                            httpRequest.getCallback().onSuccess(data);
                        }
                    }
                } else {
                    onErrorResponse(null);
                }
            }
        });
    }
}
