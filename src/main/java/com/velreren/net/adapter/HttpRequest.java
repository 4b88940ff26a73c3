/*
 * Describes one HTTP call whose result type is T and hands it to the network operator that
 * NetworkManager holds. A Builder collects the URL, method, headers, parameters, body, timeouts,
 * retry and parser settings. Its build method checks that the result type can be resolved, then
 * the request copies the builder's fields. execute, sendRequest and cancel each check
 * NetworkManager.isInit before delegating to the operator. The operator can later attach a
 * converted request, performance data and follow-up info through the setters.
 */
package com.velreren.net.adapter;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class HttpRequest<T> {
	String url = null;
	Map<String, String> headers = null;
	Method method = null;
	Map<String, String> params = null;
	PostBody body = null;
	int connectTimeout = 0;
	int readTimeout = 0;
	int writeTimeout = 0;
	int retryTime = 0;
	boolean autoAddCommonParams = false;
	boolean autoAddNetSecParams = false;
	Class<T> genericType = null;
	INetworkCallback<T> networkCallback = null;
	Map<String, Object> extraParams = null;
	IResponseParser responseParser = null;
	boolean isCancel = false;
	Object convertRequest = null;
	boolean retryOnSslError = true;
	IDnsPolicy dnsPolicy = null;
	StaticPerformanceEntity entity = null;
	Looper looper;
	boolean runOnWorkThread;
	JSONArray followUpInfo;

	public HttpRequest(Builder<T> builder) {
		this.url = builder.url;
		// The header, parameter and extra maps are the builder's own objects, not copies, so later
		// edits to an existing map through the builder show up here too.
		this.headers = builder.headers;
		this.method = builder.method;
		this.params = builder.params;
		this.body = builder.body;
		this.connectTimeout = builder.connectTimeout;
		this.readTimeout = builder.readTimeout;
		this.writeTimeout = builder.writeTimeout;
		this.retryTime = builder.retryTime;
		this.autoAddCommonParams = builder.autoAddCommonParams;
		this.autoAddNetSecParams = builder.autoAddNetSecParams;
		this.genericType = builder.genericType;
		this.networkCallback = builder.networkCallback;
		this.extraParams = builder.extraParams;
		this.responseParser = builder.responseParser;
		// The looper comes from the thread that calls build, falling back to the main looper when
		// that thread has none.
		this.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper
				.getMainLooper();
		this.runOnWorkThread = builder.runOnWorkThread;
		this.retryOnSslError = builder.retryOnSslError;
		this.dnsPolicy = builder.dnsPolicy;
	}

	public static enum Method {
		GET, POST, PUT, DELETE, HEAD
	}

	public static class Builder<T> {
		String url = null;
		Map<String, String> headers = null;
		Method method = null;
		Map<String, String> params = null;
		PostBody body = null;
		int connectTimeout = 0;
		int readTimeout = 0;
		int writeTimeout = 0;
		int retryTime = 0;
		boolean autoAddCommonParams = false;
		boolean autoAddNetSecParams = false;
		Class<T> genericType = null;
		INetworkCallback<T> networkCallback = null;
		Map<String, Object> extraParams = null;
		IResponseParser responseParser = null;
		boolean autoCheckGenericType = false;
		Type genericTemplateType = null;
		boolean runOnWorkThread = false;
		boolean retryOnSslError = true;
		IDnsPolicy dnsPolicy = null;

		/**
		 * Defaults to GET with an empty header map; params and extraParams stay null until the
		 * first value is added.
		 */
		public Builder() {
			method = Method.GET;
			headers = new HashMap<String, String>(3);
		}

		/**
		 * Resolves T only when the builder is an anonymous subclass such as new Builder<Foo>() {},
		 * since a plain Builder's generic superclass is Object. The first type argument is always
		 * kept as the template type, and it is also stored as genericType when it is a Class; for
		 * Builder<List<Foo>> only the template type is set.
		 */
		private Type readGenericType() {
			Type superClassType = this.getClass().getGenericSuperclass();
			if (superClassType instanceof ParameterizedType) {
				Type[] types = ((ParameterizedType) superClassType)
						.getActualTypeArguments();
				if (types != null && types.length > 0) {
					genericTemplateType = types[0];
					if (types[0] instanceof Class) {
						try {
							genericType = (Class<T>) types[0];
						} catch (Exception ex) {
							genericType = null;
						}
					}
				}
			}
			return genericTemplateType;
		}

		public Builder<T> addExtraParams(String name, Object value) {
			if (extraParams == null)
				extraParams = new HashMap<String, Object>();
			extraParams.put(name, value);
			return this;
		}

		/**
		 * Pairs with a null or empty name or value are dropped silently; a repeated name
		 * overwrites the earlier value.
		 */
		public Builder<T> addHeader(String name, String value) {
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
				headers.put(name, value);
			}
			return this;
		}

		/**
		 * An empty key is ignored, but a null or empty value is stored as "", so addParam("q",
		 * null) maps q to an empty string.
		 */
		public Builder<T> addParam(String key, String value) {
			if (!TextUtils.isEmpty(key)) {
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				if (params == null)
					params = new HashMap<String, String>();
				params.put(key, value);
			}

			return this;
		}

		public Builder<T> autoAddCommonParams(boolean value) {
			autoAddCommonParams = value;
			return this;
		}

		public Builder<T> autoAddSecNetParams(boolean value) {
			autoAddNetSecParams = value;
			return this;
		}

		/**
		 * Reads the type argument at once, whatever value is passed; without this call or
		 * genericType, build fails.
		 */
		public Builder<T> autoCheckGenericType(boolean value) {
			autoCheckGenericType = value;
			readGenericType();
			return this;
		}

		/**
		 * T must be known either as a Class or as a template type, and a request with only a
		 * template type (e.g. List<Foo>) also needs a parser. Example: new
		 * Builder<Foo>(){}.autoCheckGenericType(true).build() passes with no parser, because
		 * genericType becomes Foo.
		 */
		public HttpRequest<T> build() {
			if (genericType == null && genericTemplateType == null)
				throw new IllegalArgumentException(
						"genericType can't be null");
			if (genericType == null && responseParser == null) {
				throw new IllegalArgumentException(
						"Response parser can't be null when genericType is null.");
			}

			return new HttpRequest<T>(this);
		}

		public Builder<T> callBackOnWorkThread() {
			this.runOnWorkThread = true;
			return this;
		}

		public Builder<T> connectTimeout(int connectTimeOut) {
			connectTimeout = connectTimeOut;
			return this;
		}

		public Builder<T> dnsPolicy(IDnsPolicy policy) {
			dnsPolicy = policy;
			return this;
		}

		public Builder<T> genericType(Class<T> value) {
			genericType = value;
			return this;
		}

		public PostBody getBody() {
			return body;
		}

		public Type getGenericTemplateType() {
			return genericTemplateType;
		}

		public Map<String, String> getHeaders() {
			return headers;
		}

		public Method getMethod() {
			return method;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public String getUrl() {
			return url;
		}

		public Builder<T> method(Method value) {
			method = value;
			return this;
		}

		public Builder<T> parser(IResponseParser<T> parser) {
			responseParser = parser;
			return this;
		}

		public Builder<T> readTimeout(int readTimeOut) {
			readTimeout = readTimeOut;
			return this;
		}

		public Builder<T> retryOnSslError(boolean value) {
			retryOnSslError = value;
			return this;
		}

		public Builder<T> retryTime(int retryCount) {
			retryTime = retryCount;
			return this;
		}

		public Builder<T> setBody(PostBody value) {
			body = value;
			return this;
		}

		public Builder<T> url(String urlString) {
			url = urlString;
			return this;
		}

		public Builder<T> writeTimeout(int writeTimeOut) {
			writeTimeout = writeTimeOut;
			return this;
		}
	}

	/**
	 * The flag is set even when NetworkManager is not initialised, so isCancel reports true
	 * whether or not the operator was told.
	 */
	public void cancel() {
		isCancel = true;
		if (NetworkManager.getInstance().isInit())
			NetworkManager.getInstance().getNetworkOperator().cancel(this);
	}

	@SuppressWarnings("unchecked")
	public HttpResponse<T> execute() {
		// Returns null rather than throwing when NetworkManager has not been initialised.
		if (NetworkManager.getInstance().isInit())
			return NetworkManager.getInstance().getNetworkOperator()
					.execute(this);
		else
			return null;
	}

	public PostBody getBody() {
		return body;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public Object getConvertRequest() {
		return convertRequest;
	}

	public IDnsPolicy getDnsPolicy() {
		return dnsPolicy;
	}

	public Map<String, Object> getExtraParams() {
		return extraParams;
	}

	public JSONArray getFollowUpInfo() {
		return followUpInfo;
	}

	public Class<T> getGenericType() {
		return genericType;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Looper getLooper() {
		return looper;
	}

	public Method getMethod() {
		return method;
	}

	public INetworkCallback<T> getNetworkCallback() {
		return networkCallback;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public IResponseParser<T> getResponseParser() {
		return responseParser;
	}

	public int getRetryTime() {
		return retryTime;
	}

	/**
	 * Returns null until setStaticPerformanceEntity supplies a non-null entity.
	 */
	public String getServerIp() {
		if (entity != null)
			return entity.serverIp;
		else
			return null;
	}

	private StaticPerformanceEntity getStaticPerformanceEntity() {
		return entity;
	}

	public String getUrl() {
		return url;
	}

	public int getWriteTimeout() {
		return writeTimeout;
	}

	public boolean isAutoAddCommonParams() {
		return autoAddCommonParams;
	}

	public boolean isAutoAddNetSecParams() {
		return autoAddNetSecParams;
	}

	public boolean isCallBackOnWorkThread() {
		return runOnWorkThread;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public boolean isRetryOnSslError() {
		return retryOnSslError;
	}

	/**
	 * The callback is stored only on the initialised path; otherwise it is invoked at once with a
	 * "Not Initialized." error and the request's own callback is left unchanged.
	 */
	public void sendRequest(INetworkCallback<T> networkCallback) {
		if (NetworkManager.getInstance().isInit()) {
			this.networkCallback = networkCallback;

			NetworkManager.getInstance().getNetworkOperator()
					.sendRequest(this);
		} else {
			if (networkCallback != null)
				networkCallback.onErrorResponse(new Exception(
						"Not Initialized."));
		}
	}

	public void setConvertRequest(Object convertRequest) {
		this.convertRequest = convertRequest;
	}

	public void setFollowUpInfo(JSONArray followUpInfo) {
		this.followUpInfo = followUpInfo;
	}

	public void setStaticPerformanceEntity(StaticPerformanceEntity value) {
		this.entity = value;
	}
}
