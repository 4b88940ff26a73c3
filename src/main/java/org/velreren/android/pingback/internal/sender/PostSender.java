/*
 * Sends pingbacks that share one path as POST requests whose form body is msg= followed by a JSON
 * array of per-pingback parameter objects. send cuts the stored list into chunks of the configured
 * batch size. sendBatch turns each chunk into one or more bodies kept near half the configured
 * body size limit. doPost adds the rn query value, reports to QosMonitor, executes the request and
 * dispatches the response. Subclasses can override sendBatch and reuse doPost and encodeValue.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.PostBody;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * {@code POST} 请求发送器
 */
class PostSender extends AbstractSender {

    /**
     * The path and the flag come from the first pingback, and pingbacks added later are posted
     * with these values.
     */
    String url;
    boolean secNetEnabled;
    //先存起来，发送时再分批处理
    private List<Pingback> pingbacks;

    PostSender(Pingback pingback) {
        url = pingback.getPath();
        secNetEnabled = pingback.isExtraParams();

        pingbacks = new LinkedList<>();
        pingbacks.add(pingback);
    }

    /**
     * 构建Json字符串的参数列表
     */
    private JSONStringer buildParams(Pingback pingback) {
        // Url params are put last, so they override params with the same key. LinkedHashMap keeps
        // the params order first.
        Map<String, String> mutableParams = new LinkedHashMap<>(pingback.getParams());
        Map<String, String> urlParams = pingback.getUrlParams();
        if (urlParams != null && !urlParams.isEmpty()) {
            mutableParams.putAll(urlParams);
        }

        if (mutableParams.isEmpty()) {
            //判空一下，防止解析出来的JSONStringer为{}
            return null;
        }

        try {
            JSONStringer jsonStringer = new JSONStringer().object();
            for (Map.Entry<String, String> paramPair : mutableParams.entrySet()) {
                String key = paramPair.getKey();
                String value = paramPair.getValue();
                if (value == null) {
                    value = "";
                }

                jsonStringer.key(key).value(encodeValue(value));
            }

            jsonStringer.endObject();

            return jsonStringer;
        } catch (JSONException e) {
            PingbackLog.logException("PingbackManager.PingbackRequestPost", e);
        }

        return null;
    }

    public void addPingback(Pingback pingback) {
        pingbacks.add(pingback);
    }

    /**
     * 针对value的特殊字符做一次编码。
     */
    String encodeValue(String value) {
        // The body is form-urlencoded and msg is not encoded as a whole, so a raw & would end the
        // field and a + would be read as a space.
        if (value.contains("&") || value.contains("+")) {
            return StringUtils.encode(value);
        }
        return value;
    }

    /**
     * 批量发送pingback
     */
    protected void sendBatch(List<Pingback> list, SenderCallback callback) {
        if (list.isEmpty()) {
            return;
        }

        final boolean secNetEnabled = this.secNetEnabled;

        final int maxByteLength = getMaxBodySize();

        List<Pingback> pingbackList = new LinkedList<>();
        StringBuilder requestBodyBuilder = new StringBuilder("[");

        int len = 0;
        for (Pingback pingback : list) {
            JSONStringer params = buildParams(pingback);
            if (params == null) {
                PingbackLog.e("PingbackManager.PingbackRequestPost", "Empty parameter set found, Skipping...");
                continue;
            }

            String paramsStr = params.toString();
            // The size counts only the object's bytes in the default charset, not brackets or
            // commas, so a body can run slightly over maxByteLength.
            int byteLength = paramsStr.getBytes().length;

            // 调试模式下，单条超过上限时丢弃
            if (PingbackLog.isDebug() && byteLength > maxByteLength) {
                PingbackLog.e("PingbackManager.PingbackRequestPost", "Content too large to be posted, dropping...",
                        "(expected: ", maxByteLength, ", actual: ", byteLength, "), ", pingback);
                continue;
            }

            // The non-empty check means the first item of a group is always taken, whatever its
            // size.
            if (!pingbackList.isEmpty() && len + byteLength > maxByteLength) {
                requestBodyBuilder.deleteCharAt(requestBodyBuilder.length() - 1)
                        .append("]");

                doPost(pingbackList, callback, requestBodyBuilder.toString(), secNetEnabled);

                //发送了之后，就要重置这些循环中的临时变量了
                requestBodyBuilder = new StringBuilder("[");
                len = 0;
                pingbackList = new LinkedList<>();
            }

            //没达到上限，先保存起来
            len += byteLength;
            pingbackList.add(pingback);

            requestBodyBuilder.append(paramsStr);
            //最后一个逗号会被替换成]
            requestBodyBuilder.append(",");
        }

        int itemSize = pingbackList.size();

        //发送剩余的数据
        if (itemSize > 0) {
            // Swaps the trailing comma for the closing bracket.
            requestBodyBuilder.deleteCharAt(requestBodyBuilder.length() - 1)
                    .append("]");
            doPost(pingbackList, callback, requestBodyBuilder.toString(), secNetEnabled);
        }
    }

    int getMaxBodySize() {
        // Integer half of the configured limit, so 1001 gives 500.
        return PingbackConfiguration.getBodySizeLimit(PingbackContextHolder.getContext()) / 2;
    }

    @Override
    final void send(SenderCallback callback) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        int pingbacksCount = pingbacks.size();

        final int configBatchSize = PingbackConfig.getBatchSize();
        for (int index = 0; index < pingbacksCount; ) {
            int end = index + configBatchSize;
            if (end > pingbacksCount) {
                end = pingbacksCount;
            }

            //截取出片段之后，批量发送
            sendBatch(pingbacks.subList(index, end), callback);
            index = end;
        }
    }

    void doPost(List<Pingback> list, SenderCallback callback, String msg, boolean secNetEnabled) {
        String path = this.url;
        //在URL后面加一个rn参数,让每个URL都独一无二
        String deviceId = BuiltinParametersInternal.getDeviceSessionId();
        String rn = deviceId + "_" + System.currentTimeMillis();
        if (path.contains("?")) {
            path += "&rn=" + rn;
        } else {
            path += "?rn=" + rn;
        }

        // QosMonitor is told of the batch before the request runs, so it counts attempts whether
        // or not they succeed.
        QosMonitor.getInstance().onRequestBatch(list);

        HttpRequest.Builder<Object> builder = newRequestBuilder()
                .url(path)
                .method(HttpRequest.Method.POST)
                .autoAddCommonParams(false)
                .autoAddSecNetParams(secNetEnabled)
                .genericType(Object.class);

        //msg参数放在请求体中
        String requestBody = "msg" + "=" + msg;
        // msg is appended as built and relies on encodeValue for the characters that form encoding
        // treats specially.
        builder.setBody(new PostBody<>(requestBody, "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY));

        HttpRequest<Object> request = builder.build();
        HttpResponse<Object> response = request.execute();
        dispatchResponse(list, response, callback);
    }
}
