package org.velreren.net.entity;

/**
 * A body holding content of type T. The content type is kept without its charset value (for
 * example "application/json; charset="), and getContentType appends the encoding, so a body with
 * an empty encoding reports its bare type.
 */
public abstract class BaseBody<T> implements IBody {
    protected T mBody;
    protected String mEncoding = "UTF-8";
    protected String mContentType = "application/x-www-form-urlencoded; charset=";

    public T getBody() {
        return mBody;
    }

    public void setBody(T body) {
        this.mBody = body;
    }

    @Override
    public String getParamsEncoding() {
        return mEncoding;
    }

    @Override
    public String getContentType() {
        if ("".equals(mEncoding) && mContentType != null) {
            int end = mContentType.lastIndexOf(';');
            if (end >= 0 && mContentType.endsWith("=")) {
                return mContentType.substring(0, end).trim();
            }
        }
        return mContentType + mEncoding;
    }

    @Override
    public void setParamsEncoding(String encoding) {
        this.mEncoding = encoding == null ? "" : encoding;
    }

    @Override
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }
}
