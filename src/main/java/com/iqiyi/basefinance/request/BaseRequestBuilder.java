/*
 * Shared helpers for payment HTTP requests. They copy non-empty parameters into a request builder,
 * apply common timeouts and the retry count, and add the authcookie, device_id and platform values
 * either to a map or to a builder.
 */
package com.iqiyi.basefinance.request;

import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.velreren.net.adapter.HttpRequest;

import java.util.Map;

public abstract class BaseRequestBuilder {
	
	protected BaseRequestBuilder(){}
	
	//连接及读取超时20s，重试次数1次
	public final static int PAY_RETRY_DEFAULT = 1;
	
	protected static void addParams(Map<String, String> params, HttpRequest.Builder<? extends FinanceBaseModel> builder){
		if(params != null){
			for(Map.Entry<String, String> entry : params.entrySet()) {
				// Skips null or empty values, so e.g. {a="1", b=""} adds only a.
				if(TextUtils.isEmpty(entry.getValue())){
					continue;
				}
				builder.addParam(entry.getKey(), entry.getValue());
			}
		}
	}



	/**
	 * 设置读写连接超时时间和重试次数
	 * @param builder
	 * @param <T>
	 * @return
	 */
	public static <T> HttpRequest.Builder<T> getCommonHttpRequest(HttpRequest.Builder<T> builder) {
		// Also turns off automatic common parameters, so authcookie, device_id and platform come
		// only from getCommonParams or getBaseRequestPublicSignParam.
		return builder.readTimeout(20000)
				.writeTimeout(20000)
				.connectTimeout(20000)
				.autoAddCommonParams(false)
				.retryTime(PAY_RETRY_DEFAULT);
	}

	public static void getBaseRequestPublicSignParam(Map<String, String> params) {
		// put overwrites any existing values for these three keys; the map must be non-null.
		params.put("authcookie", UserInfoTools.getUserAuthCookie());
		params.put("device_id", PayBaseInfoUtils.getQiyiId());
		params.put("platform",PayBaseInfoUtils.getClientCode());
	}

	public  static HttpRequest.Builder getCommonParams(HttpRequest.Builder builder) {
		builder.addParam("authcookie", UserInfoTools.getUserAuthCookie());
		builder.addParam("device_id", PayBaseInfoUtils.getQiyiId());
		builder.addParam("platform",PayBaseInfoUtils.getClientCode());
		return builder;
	}
}
