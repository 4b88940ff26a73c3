/*
 * Encodes a string map as key=value pairs joined by '&', stores the bytes in the inherited mBody,
 * and wraps them in an OkHttp RequestBody using the content type the base class reports.
 */
package org.velreren.net.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormBody extends BaseBody<byte[]> {

    public FormBody(Map<String, String> params) {
        // A null or empty map leaves the body null rather than an empty array, while a map whose
        // entries all have a null key or value still yields an empty array.
        if (params != null && params.size() > 0) {
            mBody = encodeParams(params, getParamsEncoding());
        } else {
            mBody = null;
        }
    }

    /**
     * Example: {a="x y", b=null} becomes "a=x+y", because URLEncoder turns a space into '+' and
     * the pair with a null value is skipped; the '&' after the last kept pair is then cut off.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            String before = encodedParams.toString();
            /** remove the trailing character &, if exists */
            if (before.endsWith("&")) {
                before = before.substring(0, before.length() - 1);
            }
            // getBytes() takes the platform default charset; URL-encoded text holds only ASCII
            // characters, so the bytes come out the same under common charsets.
            return before.getBytes();
        } catch (UnsupportedEncodingException uee) {
            // An encoding name the JVM doesn't know surfaces as an unchecked exception thrown from
            // the constructor.
            throw new RuntimeException(
                    "Encoding not supported: " + paramsEncoding, uee
            );
        }
    }

    @Override
    public RequestBody create() {
        return RequestBody.create(MediaType.parse(getContentType()), getBody());
    }
}
