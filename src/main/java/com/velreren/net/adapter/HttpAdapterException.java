/*
 * Carries an error message together with response details as public fields, so a failure can still
 * expose status, headers, body and timing; isSuccessful treats 200 through 299 as success.
 */
package com.velreren.net.adapter;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpAdapterException extends Exception {

	public HttpAdapterException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public byte[] data;
	public Map<String, String> headers;
	public Map<String, List<String>> multiHeaders;
	public int statusCode;
	public String stringContent;
	public InputStream content;
	public long contentLength;
	public boolean notModified;
	public String finalUrl;
	public long networkTimeMs;
	public String protocolType;
	public String httpVersion;

	public boolean isSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}
}
