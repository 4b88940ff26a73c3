/*
 * Rebuilds an OkHttp request after the request's modifier has run. A RequestModifierEntity is
 * passed to the modifier, which returns a URL and may fill query, body and header maps. These are
 * applied to a builder copied from the original request in the order URL, POST body, headers, then
 * Content-length. Parts the modifier left empty keep their original values.
 */
package org.velreren.net.httpengine.impl;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.velreren.net.HttpLog;

class RequestModifierHelper {
    RequestModifierHelper() {
    }

    static Request generateNewRequest(Request request, org.velreren.net.Request qiyiRequest) {
        // The start time is only taken when debug logging is on, and only then is the cost logged.
        long currentTimeMillis = HttpLog.DEBUG ? System.currentTimeMillis() : 0L;
        RequestModifierEntity requestModifierEntity = new RequestModifierEntity(request, qiyiRequest);
        String newUrl = qiyiRequest.getRequestModifier().modifyRequest(requestModifierEntity);
        int contentLength = -1;
        Request.Builder newBuilder = request.newBuilder();
        Map<String, String> queryParams = requestModifierEntity.getQueryParams();
        if (queryParams != null && queryParams.size() > 0) {
            // The original HttpUrl is reused when the returned URL matches it ignoring letter
            // case; otherwise the returned string is parsed.
            HttpUrl.Builder urlBuilder = newUrl.equalsIgnoreCase(requestModifierEntity.getUrl()) ? request.url().newBuilder() : HttpUrl.parse(newUrl).newBuilder();
            for (String key : queryParams.keySet()) {
                // setQueryParameter replaces every existing value for the key, so with original
                // ?a=1&a=2 and a modifier entry a to 3 the URL ends with a=3 only.
                urlBuilder.setQueryParameter(key, queryParams.get(key));
            }
            newBuilder.url(urlBuilder.build());
        } else if (!newUrl.equalsIgnoreCase(requestModifierEntity.getUrl())) {
            newBuilder.url(newUrl);
        }
        if (request.method().equals("POST")) {
            Map<String, String> bodyParams = requestModifierEntity.getBodyParams();
            if (bodyParams != null && bodyParams.size() > 0) {
                Map<String, String> postParams = requestModifierEntity.getPostParams();
                // Original POST params are merged in without overriding the modifier's: original
                // x=1, y=2 with modifier y=9 encodes y=9 and x=1.
                for (String key : postParams.keySet()) {
                    if (!bodyParams.containsKey(key)) {
                        bodyParams.put(key, postParams.get(key));
                    }
                }
                byte[] body = qiyiRequest.encodeParameters(bodyParams, qiyiRequest.getParamsEncoding());
                contentLength = body.length;
                newBuilder.post(RequestBody.create(MediaType.parse(qiyiRequest.getBodyContentType()), body));
            }
        }
        Map<String, String> headers = requestModifierEntity.getHeaders();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                newBuilder.header(key, headers.get(key));
            }
        }
        if (contentLength >= 0) {
            // Reached only when the body was re-encoded, since contentLength stays -1 otherwise;
            // set after the custom headers, it replaces any value the modifier gave under that
            // name.
            newBuilder.header("Content-length", String.valueOf(contentLength));
        }
        Request build = newBuilder.build();
        if (HttpLog.DEBUG) {
            HttpLog.log("generateNewRequest cost time: " + (System.currentTimeMillis() - currentTimeMillis), new Object[0]);
        }
        return build;
    }
}
