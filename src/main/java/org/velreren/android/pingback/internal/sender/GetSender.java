/*
 * Sends one pingback as a GET request. It appends an rn query value, made of the device session id
 * and the current time, to the pingback's url. It then reports the request to QosMonitor, adds
 * every parameter encoded, executes the request and hands the response to dispatchResponse as a
 * one-item list.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;

import java.util.Collections;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * {@code GET} 请求发送器
 */
class GetSender extends AbstractSender {

    private Pingback pingback;

    GetSender(Pingback pingback) {
        this.pingback = pingback;
    }

    @Override
    void send(SenderCallback callback) {
        String url = pingback.getUrl();
        // With an empty url nothing is sent and the callback is never called.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        String deviceId = BuiltinParametersInternal.getDeviceSessionId();
        String rn = deviceId + "_" + System.currentTimeMillis();
        // Chooses & or ? so the rn value either joins an existing query string or starts one.
        if (url.contains("?")) {
            url += "&rn=" + rn;
        } else {
            url += "?rn=" + rn;
        }

        QosMonitor.getInstance().onRequest(pingback);

        HttpRequest.Builder<Object> builder = newRequestBuilder()
                .method(HttpRequest.Method.GET)
                .url(url)
                .autoAddCommonParams(false)
                .autoAddSecNetParams(pingback.isExtraParams())
                .genericType(Object.class);

        //添加所有的参数来生成最后的数据
        for (Map.Entry<String, String> entry : pingback.getParams().entrySet()) {
            // Unlike the POST path, every value is encoded here, not only values containing & or
            // +.
            builder.addParam(entry.getKey(), StringUtils.encode(entry.getValue()));
        }

        HttpRequest<Object> request = builder.build();
        HttpResponse<Object> response = request.execute();
        dispatchResponse(Collections.singletonList(pingback), response, callback);
    }
}
