/*
 * Wraps a request body of any type with its content type, its character encoding and a BodyType
 * tag naming its kind. The shorter constructor defaults the encoding to UTF-8.
 */
package com.velreren.net.adapter;

import android.text.TextUtils;

public class PostBody<T> {
	public final static String ENCODING_UTF8 = "UTF-8";
	/**
	 * application/json
	 */
	public final static String CONTENT_TYPE_JSON = "application/json";
	/**
	 * application/x-www-form-urlencoded
	 */
	public final static String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

	/**
	 * @deprecated Replace with {@link #CONTENT_TYPE_FORM}
	 */
	@Deprecated
	public final static String CONTENT_TYPE_FROM = "application/x-www-form-urlencoded";

	/**
	 * application/octet-stream
	 */
	public final static String CONTENT_TYPE_STREAM = "application/octet-stream";

	public static enum BodyType {
		STRING_BODY, JSON_BODY, BYTE_ARRAY_BODY, FORM_BODY, POST_FILE_BODY
	}

	BodyType bodyType;
	T body;
	String contentType;
	String encoding;

	public PostBody(T body, String contentType,
			BodyType bodyType) {
		this(body, contentType, ENCODING_UTF8, bodyType);
	}

	public PostBody(T body, String contentType, String encoding, BodyType bodyType) {
		this.body = body;
		this.contentType = contentType;
		this.encoding = encoding;
		this.bodyType = bodyType;
	}

	public T getBody() {
		return body;
	}

	public BodyType getBodyType() {
		return bodyType;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Returns null when no content type is set and the bare type when the encoding is empty;
	 * otherwise it joins the two, e.g. application/json with UTF-8 gives "application/json;
	 * charset=UTF-8".
	 */
	public String getContentTypeWithEncoding() {
		if (TextUtils.isEmpty(contentType))
			return null;

		if (TextUtils.isEmpty(encoding)) {
			return contentType;
		}
		return contentType + "; charset=" + encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	public PostBody<T> setBody(T body) {
		this.body = body;
		return this;
	}

	public PostBody<T> setBodyType(BodyType bodyType) {
		this.bodyType = bodyType;
		return this;
	}

	public PostBody<T> setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	/**
	 * 默认"UTF-8"
	 */
	public void setEncoding(String encoding) {
		// Unlike the other setters this one does not return the body, so it cannot be chained; a
		// null or empty value drops the charset part from getContentTypeWithEncoding.
		this.encoding = encoding;
	}
}
