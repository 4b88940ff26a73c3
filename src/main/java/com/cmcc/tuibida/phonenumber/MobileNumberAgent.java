/*
 * Runs the mobile number retrieval flow on the calling thread. requestPhoneNumber validates the
 * request, then fetches the getMobile step in one of two ways: through NetworkSwitcher with
 * AgentHandler, or directly by executing the protocol. onMobileResult then resets the network and
 * posts a signing request. It stores the returned sign in the request's auth map, runs the token
 * step, stores the token and posts it for validation. Only a code of 0 records success in
 * preferences and calls onSuccess. The request, callback, protocol and context sit in static
 * fields so AgentHandler can reach them, and the thread's Looper is quit once a result is handled.
 */
package com.cmcc.tuibida.phonenumber;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.tuibida.IClient;
import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.NetworkSwitcher;
import com.cmcc.tuibida.common.prefs.PrefsUtil;
import com.cmcc.tuibida.phonenumber.auth.AuthBean;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动取号代理类
 */
public class MobileNumberAgent {

	private static final String TAG = MobileNumberAgent.class.getSimpleName();
	/**
	 * Set by requestPhoneNumber before the fetch. AgentHandler reads these four static fields when
	 * the getMobile result arrives, so a later request overwrites the state of an earlier one.
	 */
	private static AuthBean request;
	private static IClient clientCallback;
	private static NumberProtocol protocol;
	/**
	 * Sent as the version field inside the message payload built by encodeParams.
	 */
	public static final String VERSION_NAME = "1.1.0";
	private static Context appContext;

	/**
	 * Single shared instance; its state lives in the static fields above.
	 */
	private static final MobileNumberAgent INSTANCE = new MobileNumberAgent();

	public static MobileNumberAgent getInstance() {
		return INSTANCE;
	}

	/**
	 * 按字段名从请求参数中取值，连同message数据一起提交到指定地址
	 *
	 * @param context
	 *            上下文环境
	 * @param url
	 *            请求地址
	 * @param authBean
	 *            取号请求参数
	 * @param fieldNames
	 *            所有参数名称
	 * @return 服务端返回内容
	 */
	private String signRequest(Context context, String url, AuthBean authBean, String[] fieldNames) {
		return buildSignedJson(context, url, authBean, fieldNames);
	}

	/**
	 * Copies each named field from the auth map into a JSON object, adds the URL-encoded message
	 * and posts it. A name missing from the map maps to null, which JSONObject.put drops. An
	 * exception while building is only printed, so a partial object is still posted.
	 */
	private String buildSignedJson(Context context, String url, AuthBean authBean, String[] fieldNames) {
		JSONObject jsonObject = new JSONObject();
		Map<String, String> map = authBean.getAuthMap();
		try {
			for (int i = 0; i < fieldNames.length; i++) {
				String fieldName = fieldNames[i];
				jsonObject.put(fieldName, map.get(fieldName));
			}
			jsonObject.put("message", encodeParams(context, authBean.getDeviceToken(), authBean.getBsmsAppId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CommonUtils2.httpPost(url, jsonObject.toString());
	}

	/**
	 * 构建message数据
	 */
	private String encodeParams(Context context, String token, String appId) throws UnsupportedEncodingException {
		// Builds the message as a hand-written JSON string of token, app id, device brand, OS
		// version, first IMSI and IMEI, with the second IMSI and IMEI left empty. It then
		// URL-encodes the whole string as UTF-8. A null token becomes an empty string; the other
		// values are inserted without JSON escaping.
		String deviceName = CommonUtils2.getDeviceBrand();
		String os = "android " + CommonUtils2.getOsVersion();
		String imsi = CommonUtils2.getSubscriberId(context);
		Log.i(TAG, "imsi1 " + imsi);
		String imei = CommonUtils2.getImei(context);
		String result = URLEncoder.encode("{\"token\":\"" + (TextUtils.isEmpty(token) ? "" : token) + "\"," +
				"\"appid\":\"" + appId + "\"," +
				"\"device\":\"" + deviceName + "\"," +
				"\"os\":\"" + os + "\"," +
				"\"imsi1\":\"" + imsi + "\"," +
				"\"imsi2\":\"\"," +
				"\"imei1\":\"" + imei + "\",\"imei2\":\"\"," +
				"\"version\":\"" + VERSION_NAME + "\"}", "UTF-8");
		Log.i(TAG, "encode result:" + result);
		// The decoded copy is only logged; the encoded form is what gets returned.
		String decode = URLDecoder.decode(result);
		Log.i(TAG, "decode result:" + decode);
		return result;
	}

	/**
	 * 获取移动用户的手机号
	 *
	 * @param context 上下文环境
	 * @param data 取号请求参数
	 * @param callback 取号结果回调
	 */
	public void requestPhoneNumber(Context context, Object data, IClient callback) {
		// Prepares a Looper on the calling thread so AgentHandler can be created here. Looper.loop
		// below returns once the looper is quit, which happens after the result is handled in
		// either branch.
		Looper.prepare();
		// Returns without calling the callback, as does the missing-parameter check below.
		if (data == null || context == null || !(data instanceof AuthBean)) {
			return;
		}

		AuthBean request = (AuthBean) data;
		// deviceToken,bsmsAppId为必须参数，取号时需要。
		if (TextUtils.isEmpty(request.getDeviceToken()) || TextUtils.isEmpty(request.getBsmsAppId())) {
			return;
		}
		// 是否需要拿着sim卡去做取号流程
		if (!CommonUtils2.needGetPhoneNumber(context)) {
			if (callback != null) {
				callback.onError("不需要取号！");
			}
			return;
		}

		final NumberProtocol protocol = new DefaultProtocolFactory().create();

		// Marks the first step so the protocol's getUrl and execute pick the getMobile URL and
		// request.
		request.setAuthType(PassportProtocol.Action.GET_MOBILE);

		NetworkSwitcher.initConnectivityManager(context);

		appContext = context;
		clientCallback = callback;
		this.protocol = protocol;
		this.request = request;
		AgentHandler agentHandler = new AgentHandler(this);
		// With CHANGE_NETWORK_STATE, the getMobile URL is handed to NetworkSwitcher together with
		// agentHandler, whose handleMessage expects the response string in msg.obj. Without the
		// permission, the protocol is executed directly on this thread.
		if (CommonUtils2.hasPermissions(context, new String[]{Manifest.permission.CHANGE_NETWORK_STATE})) {
			NetworkSwitcher.switchToMobileRequest(context, protocol.getUrl(context, request), "http://203.0.113.10" +
					":8083/aoi-mobile/sdk/uniTokenValidate.do", "http://203.0.113.10", agentHandler);
		} else {
			String mobileResult = (String) protocol.execute(appContext, request);
			onMobileResult(appContext, clientCallback, mobileResult, this.protocol, this.request);
			Looper.myLooper().quit();
		}
		Looper.loop();
	}

	/**
	 * Continues the flow on the looper thread with the response in msg.obj, then quits the looper
	 * so requestPhoneNumber returns. The agent is held weakly; if it has been collected, the flow
	 * stops but the looper is still quit.
	 */
	private static class AgentHandler extends Handler {
		private final WeakReference<MobileNumberAgent> mActivity;

		public AgentHandler(MobileNumberAgent activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			String mobileResult = (String) msg.obj;
			MobileNumberAgent activity = mActivity.get();
			if (activity != null) {
				activity.onMobileResult(appContext, clientCallback, mobileResult, protocol, request);
			}
			getLooper().quit();
		}
	}

	private void onMobileResult(Context context, IClient callback, String mobileResult,
								NumberProtocol protocol, AuthBean request) {
		// The network is reset first, before the signing, token and validation requests below.
		NetworkSwitcher.resetNetwork(context);
		// An empty response, or one containing "header" or "body", is reported as an error. When
		// callback is null this check is skipped and the flow continues.
		if (callback != null && (TextUtils.isEmpty(mobileResult) || mobileResult.contains
				("header") || mobileResult.contains("body"))) {
			callback.onError("getMobileResult " + mobileResult);
			return;
		}

		/* 取签名，传递 url 获取签名*/
		String signRequestUrl = "http://203.0.113.10:8083/aoi-mobile/sdk/getAutographSign.do";
		// Signs the values buildQuery stored in the auth map during the getMobile step.
		String signJson = signRequest(context, signRequestUrl, request, new String[]{"appId", "msgId",
				"timestamp", "uuid", "version"});
		String sign = "";
		try {
			// The sign is parsed from the reply's "result" field. A malformed reply or a missing
			// field leaves sign empty.
			JSONObject json = new JSONObject(signJson);
			sign = CommonUtils2.parseToken(json.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (callback != null && TextUtils.isEmpty(sign)) {
			callback.onError("getSign error " + signJson);
			return;
		}

		// buildBody reads the sign from the auth map, so it must be stored before the token step.
		request.getAuthMap().put("sign", sign);

		// 执行 url 获取 token
		request.setAuthType(PassportProtocol.Action.GET_TOKEN);
		String tokenResult = (String) protocol.execute(context, request);
		String token = "";

		if (TextUtils.isEmpty(tokenResult)) {
			if (callback != null) {
				callback.onError("getTokenResult " + tokenResult);
			}
			return;
		} else {
			try {
				// The token is read from the reply's body object. tokenResult is replaced with
				// that body's text, so a missing-token error reports only the body.
				JSONObject jsonObject = new JSONObject(tokenResult);
				JSONObject tokenJson = jsonObject.getJSONObject("body");
				tokenResult = tokenJson.toString();
				token = tokenJson.getString("token");
				request.getAuthMap().put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onError("getTokenResult " + e);
				}
				return;
			}
		}

		if (callback != null && TextUtils.isEmpty(token)) {
			callback.onError("getTokenResult " + tokenResult);
			return;
		}

		// 根据token换取手机号
		String mobileTokenUrl = "http://203.0.113.10:8083/aoi-mobile/sdk/uniTokenValidate.do";
		// Sends the token for validation with the listed fields plus the message. Only code "0"
		// counts as success; an empty code from an empty or unparsable reply is treated as an
		// error.
		String errorCode = requestErrorCode(context, mobileTokenUrl, request, new String[]{"appId",
				"msgId", "uuid", "version", "expandParams", "token", "userInformation"});

		if (TextUtils.isEmpty(errorCode) || !"0".equals(errorCode)) {
			if (callback != null) {
				callback.onError("getMaskMobile errorCode " + errorCode);
			}
		} else {
			// On success, clears the need-to-retrieve flag and stores the current IMSI.
			PrefsUtil.putPref(context, "key_need_get_phone_number", false);
			// 获取手机号成功，记录该 SIM 卡的 IMSI 码
			PrefsUtil.putPref(context, "imsi", CommonUtils2.getSubscriberId(context));
			if (callback != null) {
				callback.onSuccess(context);
			}
		}
	}

	/**
	 * Posts the same way as the signing call and returns the integer "code" from the reply as
	 * text, so code 0 gives "0". An empty reply or a missing code gives "".
	 */
	private String requestErrorCode(Context context, String url, AuthBean request, String[] fieldNames) {
		String rsp = buildSignedJson(context, url, request, fieldNames);
		if (TextUtils.isEmpty(rsp)) {
			return "";
		}

		String errorCode = "";
		try {
			JSONObject jsonObject = new JSONObject(rsp);
			errorCode = jsonObject.getInt("code") + "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

}
