/*
 * Implements the two-step retrieval over HTTP, choosing the step from the request's Action.
 * GET_MOBILE builds a query from freshly generated ids and device info and sends a GET. GET_TOKEN
 * posts a header/body JSON built from the same ids plus the sign. buildQuery writes its generated
 * values into the request's auth map, so the token body and the agent's signing reuse that step's
 * msgId, timestamp and uuid. GET_SMS yields an empty URL and a null result.
 */
package com.cmcc.tuibida.phonenumber;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.HexUtil;
import com.cmcc.tuibida.phonenumber.auth.AuthBean;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动一证通取号协议对象
 */
public class PassportProtocol extends NumberProtocol {
	/**
	 * Stores a new uuid, msgId and timestamp in the auth map, together with the fixed app id and
	 * version 1.2, while the query itself sends version=1.0. userInformation is the brand and OS
	 * release joined by "@@", hex-encoded from platform-default bytes and then URL-encoded.
	 * expandParams is encoded in place, so a second call encodes it again. Any exception is
	 * swallowed, and the query built so far, possibly empty, is returned.
	 */
	public String buildQuery(AuthBean request) {
		String queryString = "";
		Map<String, String> params = request.getAuthMap();
		try {
			params.put("appId", "YOUR_APP_ID");
			params.put("version", "1.2");
			params.put("uuid", CommonUtils2.randomUuid());
			params.put("msgId", CommonUtils2.randomUuid());
			params.put("timestamp", CommonUtils2.getTimestampMillis());
			String userInformation = Build.BRAND + "@@" + Build.VERSION.RELEASE;
			userInformation = HexUtil.toHexText(userInformation.getBytes());
			params.put("userInformation", URLEncoder.encode(userInformation, "UTF-8"));
			if (!TextUtils.isEmpty(params.get("expandParams"))) {
				params.put("expandParams", URLEncoder.encode(params.get("expandParams"), "UTF-8"));
			}

			queryString += "?version=1.0&msgId=" + params.get("msgId");
			queryString += "&timestamp=" + params.get("timestamp");
			queryString += "&appId=" + "YOUR_APP_ID";
			queryString += "&uuid=" + params.get("uuid");
			queryString += "&openType=" + "1";
			queryString += "&userInformation=" + params.get("userInformation");
			if (!TextUtils.isEmpty(params.get("expandParams"))) {
				queryString += "&expandParams=" + params.get("expandParams");
			}
		} catch (Exception e) {
		}
		return queryString;
	}

	/*
	 * 组装获取token的请求体，header包括version,msgId,timestamp,appId，
	 * body包括expandParams(可选),uuid,sign
	 */
	public JSONObject buildBody(AuthBean request) {
		// Every value comes from the auth map, so buildQuery and the sign step must already have
		// run. A null msgId, timestamp, uuid or sign is dropped by JSONObject.put.
		Map<String, String> params = request.getAuthMap();
		JSONObject root = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.2");
			header.put("msgId", params.get("msgId"));
			header.put("timestamp", params.get("timestamp"));
			header.put("appId", "YOUR_APP_ID");

			JSONObject body = new JSONObject();
			if (!TextUtils.isEmpty(params.get("expandParams"))) {
				body.put("expandParams", params.get("expandParams"));
			}
			body.put("uuid", params.get("uuid"));
			body.put("sign", params.get("sign"));
			root.put("header", header);
			root.put("body", body);
		} catch (Exception e) {

		}
		return root;

	}

	/**
	 * Sends the getMobile URL as a GET through CommonUtils2 with the two fixed address strings.
	 */
	public Object fetchMobileRequest(AuthBean request) {
		String url = getMobileUrl(request);
		return CommonUtils2.httpGetWithHeaders(url, "http://203.0.113.10" +
				":8083/aoi-mobile/sdk/uniTokenValidate.do", "http://203.0.113.10");
	}

	/**
	 * Posts the serialized body to the token URL with the same fixed address strings.
	 */
	public Object fetchTokenRequest(AuthBean request) {
		JSONObject body = buildBody(request);
		String token = body.toString();
		String url = getTokenUrl();
		return CommonUtils2.httpPostWithHeaders(url, token, "http://203.0.113.10" +
				":8083/aoi-mobile/sdk/uniTokenValidate.do", "http://203.0.113.10");
	}

	/**
	 * 获取移动取号URL
	 */
	public String getMobileUrl(AuthBean request) {
		// buildQuery runs on every call, so each URL built here carries a new msgId, uuid and
		// timestamp.
		return "http://www.cmpassport.com/NumberAbility/h5/getMobile.htm" + buildQuery(request);
	}

	/**
	 * 获取token的URL
	 */
	public String getTokenUrl() {
		return "http://www.cmpassport.com/NumberAbility/h5/getToken.htm";
	}

	@Override
	public String getUrl(Context context, Object data) {
		String url = "";
		// Non-AuthBean data, or an action without a branch, gives an empty string.
		if (data != null && data instanceof AuthBean) {
			AuthBean request = (AuthBean) data;
			Action action = (Action) request.getAuthType();
			switch (action) {
				case GET_MOBILE:
					url = getMobileUrl(request);
					break;
				case GET_TOKEN:
					url = getTokenUrl();
					break;
				default:
					break;
			}
		}
		return url;
	}

	@Override
	public Object execute(Context context, Object data) {
		// Returns the raw response of the chosen step, or null for other data or actions.
		Object result = null;
		if (data != null && data instanceof AuthBean) {
			AuthBean request = (AuthBean) data;
			Action action = (Action) request.getAuthType();
			switch (action) {
				case GET_MOBILE:
					result = fetchMobileRequest(request);
					break;
				case GET_TOKEN:
					result = fetchTokenRequest(request);
					break;
				default:
					break;
			}
		}
		return result;
	}

	/**
	 * Selects the step; GET_SMS has no branch in getUrl or execute.
	 */
	enum Action {
		GET_MOBILE, GET_TOKEN, GET_SMS
	}
}
