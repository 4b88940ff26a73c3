/*
 * Wraps one shared OkHttp client with static helpers for synchronous and asynchronous GET and POST
 * requests that return the response body as a String. Synchronous calls can attach optional
 * headers through buildHeaders, block until done, and swallow errors, returning null or false.
 * Asynchronous calls hand their outcome to enqueueCallback, which reports it through HttpCallback.
 * appendParams is a separate step for building a query string before a GET.
 */
package com.renvaza.common.utils;

import android.text.TextUtils;

import com.renvaza.common.http.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

	public enum HttpMediaType {
		URL_ENCODE, JSON, OCTET_STREAM
	}

	/**
	 * Shared by every request in this class; a connection must open within 10 seconds, and a
	 * response may pause up to 30 seconds between reads.
	 */
	private static OkHttpClient httpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS).build();

	private static final MediaType formMediaType = MediaType
			.parse("application/x-www-form-urlencoded");
	private static final MediaType jsonMediaType = MediaType
			.parse("application/json");
	private static final MediaType octetMediaType = MediaType
			.parse("application/octet-stream");

	/**
	 * A null map yields empty headers; add() keeps duplicate names rather than replacing them, and
	 * OkHttp throws on a null value or illegal characters.
	 */
	private static Headers buildHeaders(Map<String, String> headerMap) {
		Headers.Builder builder = new Headers.Builder();
		if (headerMap != null) {
			for (String key : headerMap.keySet()) {
				builder.add(key, headerMap.get(key));
			}
		}
		return builder.build();
	}

	/**
	 * A null or unlisted type falls back to the form-encoded media type, so postSync with a null
	 * type sends application/x-www-form-urlencoded.
	 */
	private static MediaType toMediaType(HttpMediaType type) {
		if (type == null) {
			return formMediaType;
		} else {
			switch (type) {
			case URL_ENCODE:
				return formMediaType;

			case JSON:
				return jsonMediaType;

			case OCTET_STREAM:
				return octetMediaType;

			default:
				return formMediaType;
			}
		}
	}

	/**
	 * The callback methods run on OkHttp's dispatcher thread, not the caller's thread, and a null
	 * callback silently drops the result.
	 */
	private static void enqueueCallback(Call call,
			final HttpCallback<String> callback) {
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFailure(e);
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				// Reading the body with string() also closes it; a failure while reading is
				// reported through onFailure instead of onResponse.
				if (response.isSuccessful()) {
					try {
						String responseBody = response.body().string();
						if (callback != null) {
							callback.onResponse(responseBody);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailure(e);
						}
					}
				} else {
					// Non-2xx responses are closed here to release the connection, and the error
					// message embeds the response's toString().
					response.body().close();
					if (callback != null) {
						callback.onFailure(new Exception("Unexpected code "
								+ response));
					}
				}
			}
		});
	}

	/**
	 * Appends each entry as key=value& with the value URL-encoded as UTF-8 and the key left as is,
	 * so a trailing & always remains. Example: "/p" with {a: "x y"} gives "/p?a=x+y&", and
	 * "/p?b=1" with {a: ""} gives "/p?b=1&a=&". A null or empty map returns url unchanged.
	 */
	public static String appendParams(String url, Map<String, String> paramMap) {
		if (paramMap != null) {
			if (!paramMap.isEmpty()) {
				// Only one separator is added: "?" when the URL has no query yet, or "&" when it
				// has one that ends in neither "?" nor "&".
				if (!url.contains("?")) {
					url = url + "?";
				} else if (!url.endsWith("?") && !url.endsWith("&")) {
					url = url + "&";
				}
			}
			StringBuilder sb = new StringBuilder(url);
			for (String key : paramMap.keySet()) {
				sb.append(key).append("=");
				if (TextUtils.isEmpty(paramMap.get(key))) {
					sb.append("&");
				} else {
					String value = paramMap.get(key);
					try {
						value = URLEncoder.encode(value, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					sb.append(value).append("&");
				}
			}
			url = sb.toString();
		}
		return url;
	}

	/**
	 * Plain GET with no custom headers; the body or the failure arrives later through the
	 * callback.
	 */
	public static void getAsync(String url, final HttpCallback<String> callback) {
		Request request = new Request.Builder().url(url).get().build();
		Call call = httpClient.newCall(request);
		enqueueCallback(call, callback);
	}

	public static String getSync(String url) {
		return getSync(url, null);
	}

	/**
	 * Blocks the calling thread until the exchange completes, so on Android it must not run on the
	 * main thread. Returns the body, or null on a non-2xx status or any I/O error.
	 */
	public static String getSync(String url, Map<String, String> headerMap) {
		String value = null;
		Request request = new Request.Builder().url(url)
				.headers(buildHeaders(headerMap)).get().build();
		Call call = httpClient.newCall(request);
		try {
			Response response = call.execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new Exception("Unexpected code " + response);
			} else {
				value = response.body().string();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Always sends the body as application/json, whereas postSync takes the content type as a
	 * parameter.
	 */
	public static void postAsync(String url, String body,
			final HttpCallback<String> callback) {
		RequestBody requestBody = RequestBody.create(jsonMediaType, body);
		Request request = new Request.Builder().url(url).post(requestBody)
				.build();
		Call call = httpClient.newCall(request);
		enqueueCallback(call, callback);
	}

	/**
	 * Uploads the file as a raw octet-stream body, and the map is sent as HTTP headers, not form
	 * fields. Returns false without any request when file is null or missing.
	 */
	public static boolean postFileSync(String url, File file,
			Map<String, String> paramMap) {
		boolean bSucceed = false;
		if (file != null && file.exists()) {
			final RequestBody requestBody = RequestBody.create(
					octetMediaType, file);
			Request request = new Request.Builder().url(url)
					.headers(buildHeaders(paramMap)).post(requestBody).build();
			Call call = httpClient.newCall(request);
			try {
				Response response = call.execute();
				// The body is closed before the status check because only the status matters here;
				// success requires exactly 200, so other 2xx codes such as 204 count as failure.
				response.body().close();
				if (!response.isSuccessful()
						|| response.code() != HttpURLConnection.HTTP_OK) {
					throw new Exception("Unexpected code " + response);
				} else {
					bSucceed = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bSucceed;
	}

	public static String postSync(String url, String body, HttpMediaType type) {
		return postSync(url, body, type, null);
	}

	/**
	 * Has the same blocking behaviour and null-on-failure result as getSync, but POSTs the body
	 * with the chosen media type and headers.
	 */
	public static String postSync(String url, String body, HttpMediaType type,
			Map<String, String> headerMap) {
		String responseBody = null;
		RequestBody requestBody = RequestBody.create(toMediaType(type), body);
		Request request = new Request.Builder().url(url)
				.headers(buildHeaders(headerMap)).post(requestBody).build();
		Call call = httpClient.newCall(request);
		try {
			Response response = call.execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new Exception("Unexpected code " + response);
			} else {
				responseBody = response.body().string();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBody;
	}
}
