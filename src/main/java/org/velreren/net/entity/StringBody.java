/*
 * Builds the OkHttp request body: the string's bytes in getParamsEncoding, under the media type
 * that getContentType joins from the stored type and that encoding.
 */
package org.velreren.net.entity;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Plain text, sent in the body's encoding.
 */
public class StringBody extends BaseBody<String> {

    public StringBody(String body) {
        mBody = body;
        mContentType = "text/plain; charset=";
    }

    @Override
    public RequestBody create() {
        try {
            return RequestBody.create(MediaType.parse(getContentType()), mBody.getBytes(getParamsEncoding()));
        } catch (UnsupportedEncodingException e) {
            // Turns the checked exception into an unchecked one that names the encoding.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }
}
