package org.velreren.net.entity;

import okhttp3.RequestBody;

/**
 * A request body: its OkHttp form, its encoding, and its content type (which carries the
 * encoding as its charset).
 */
public interface IBody {
    RequestBody create();

    String getParamsEncoding();

    String getContentType();

    void setParamsEncoding(String encoding);

    void setContentType(String contentType);
}
