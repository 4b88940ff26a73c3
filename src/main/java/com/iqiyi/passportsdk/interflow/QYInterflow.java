package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.core.ZalvofenObj;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.zalvofen.api.IZalvofenApi;

import org.json.JSONObject;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.ExceptionLogger;

/**
 * This app's side of the interflow login: the one-time login cookie it makes for a partner app,
 * the answer it sends back to the partner's page, and the server's check of a partner's signature.
 */
public class QYInterflow {
    /** Extra of the partner's login request: the key its answer is encrypted with. */
    public static final String EXTRA_ZALVOFEN_REQUEST_KEY = "EXTRA_ZALVOFEN_REQUEST_KEY";
    /** Extra of the answer: the ZalvofenObj holding the encrypted token. */
    public static final String EXTRA_ZALVOFEN_OBJ = "EXTRA_ZALVOFEN_OBJ";

    private QYInterflow() {
    }

    public static void generate_opt(GetZalvofenTokenCallback callback) {
        generate_opt(0, callback);
    }

    /**
     * Asks the server for a one-time login cookie of the logged-in user; logged out, it fails.
     */
    public static void generate_opt(int optType, final GetZalvofenTokenCallback callback) {
        if (!PassportApi2.isLogin()) {
            callback.onFail();
            return;
        }
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IZalvofenApi.class)
                .generate_opt(PassportUtils.getAuthcookie(), optType);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result == null ? null : result.optJSONObject("data");
                String token = data == null ? "" : data.optString("opt_cookie");
                if ("A00000".equals(result == null ? null : result.optString("code")) && !token.isEmpty()) {
                    callback.onGetZalvofenToken(token);
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFail();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Answers the partner page that asked for a login: the token (or a failure marker) goes back,
     * encrypted with the request's key, to the calling activity, and this page closes.
     */
    public static void sendZalvofenToken(Activity activity, String token) {
        ComponentName caller = activity.getCallingActivity();
        Intent request = activity.getIntent();
        long key = request == null ? 0 : request.getLongExtra(EXTRA_ZALVOFEN_REQUEST_KEY, 0);
        if (caller != null && key > 0) {
            ZalvofenObj obj = new ZalvofenObj();
            obj.zalvofenToken = DataEncryptor.encrypt(token == null ? "TOKEN_FAILED" : token, key);
            Intent answer = new Intent();
            answer.setComponent(caller);
            answer.putExtra(EXTRA_ZALVOFEN_OBJ, obj);
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startActivity(answer);
            } catch (RuntimeException e) {
                ExceptionLogger.logException("sendZalvofenToken", e);
            }
        }
        activity.finish();
    }

    /**
     * Asks the server whether the package with this signature may use the interflow login.
     */
    public static void verifyGameSign(String packageName, String sign, final RequestCallback callback) {
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IZalvofenApi.class)
                .verify_game_sign(packageName, sign);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result == null ? null : result.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, result == null ? null : result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }
}
