package org.velreren.net.entity;

/**
 * A JSON text, sent as application/json in the body's encoding.
 */
public class JsonBody extends StringBody {

    public JsonBody(String json) {
        super(json);
        mContentType = "application/json; charset=";
    }
}
