/*
 * Builds unsent POST HttpRequests to three WALLET_HOST endpoints: gesture set, master-device set
 * and wallet-properties query. Each method copies its form parameters into a separate map and
 * signs that map with SecretKeyUtils.sign, using the user's auth cookie. The result goes out as
 * the "sign" parameter, so the map and the form fields must hold the same values. Responses are
 * turned into typed results by GestureSetResultParser, SetPrimaryAccountParser or
 * QueryWalletLockParser. Callers run the returned request themselves.
 */
package gesture.lock.net;

import android.content.Context;

import com.iqiyi.basefinance.constants.PayHost;
import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;
import app.request.RequestHelper;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.encryption.RSAEncryptTools;
import com.iqiyi.commom.utils.SecretKeyUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.models.WSetPrimaryAccountResultModel;
import com.velreren.net.adapter.HttpRequest;
import wallet.lock.parser.GestureSetResultParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 手势锁相关
 */
public class GestureLockApi extends RequestHelper {

    /**
     * 设置
     */
    public static HttpRequest<WGestureSetResultModel> setGestureLockStatus(int lockStatus, String gesture) {
        // An empty or null gesture is sent as an empty string. Any other gesture is replaced by
        // its Md5Tools digest before it goes into the map or the form.
        if (BaseCoreUtil.isEmpty(gesture)) {
            gesture = "";
        } else {
            gesture = Md5Tools.md5(gesture);
        }
        Logger2.log("TESTDEBUG", "setGestureLockStatus request gesture");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PayBaseInfoUtils.getUserId());
        map.put("gesture_status", String.valueOf(lockStatus));
        map.put("gesture_password", gesture);
        map.put("client_version", PayBaseInfoUtils.getAppVersion());
        // Common parameters go into the signed map here and into the form through addCommonParams
        // below. Both steps are needed so that the sign covers what is sent.
        putCommonParams(map);
        String sign = SecretKeyUtils.sign(map, UserInfoTools.getUserAuthCookie());

        HttpRequest.Builder builder = RequestHelper.applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "security/gesture/set");

        RequestHelper.addCommonParams(builder);

        return builder.addParam("gesture_status", String.valueOf(lockStatus))
                .addParam("gesture_password", gesture)
                .addParam("client_version", PayBaseInfoUtils.getAppVersion())
                .addParam("user_id", PayBaseInfoUtils.getUserId())
                .addParam("sign", sign)
                .parser(new GestureSetResultParser())
                .method(HttpRequest.Method.POST)
                .genericType(WGestureSetResultModel.class)
                .build();
    }

    /**
     * 修改主账号所在设备设置接口
     */
    public static HttpRequest<FinanceBaseResponse<WSetPrimaryAccountResultModel>> setMasterDeviceStatus(int lockStatus) {
        // The auth cookie is both a signed parameter and the signing key, so a cookie change
        // between map and builder would break the match.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", PayBaseInfoUtils.getDeviceId());
        map.put("client_version", PayBaseInfoUtils.getAppVersion());
        map.put("platform", PayBaseInfoUtils.getClientType());
        map.put("status", String.valueOf(lockStatus));
        map.put("authcookie", UserInfoTools.getUserAuthCookie());

        return RequestHelper.applyDefaultTimeouts(new SetPrimaryAccountRequest())
                .url(PayHost.WALLET_HOST + "security/masterDevice/set")
                .addParam("device_id", PayBaseInfoUtils.getDeviceId())
                .addParam("client_version", PayBaseInfoUtils.getAppVersion())
                .addParam("platform", PayBaseInfoUtils.getClientType())
                .addParam("status", String.valueOf(lockStatus))
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("sign", SecretKeyUtils.sign(map, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new SetPrimaryAccountParser())
                .build();
    }

    /**
     * 查询钱包设置接口
     */
    public static HttpRequest<FinanceBaseResponse<WQueryLockResultModel>> queryWalletProperties(Context context) {
        // These five values are encrypted into "qd_sc". The TreeMap gives them a fixed key order
        // before encryption.
        TreeMap<String, String> queryParams = new TreeMap<>();
        queryParams.put("authcookie", UserInfoTools.getUserAuthCookie());
        queryParams.put("dfp", PayBaseInfoUtils.getDfp());
        queryParams.put("device_id", PayBaseInfoUtils.getDeviceId());
        queryParams.put("agenttype", PayBaseInfoUtils.getAgentType());
        queryParams.put("ptid", PayBaseInfoUtils.getPtid());

        // Holds the same five values plus the encrypted "qd_sc", so the sign also covers the
        // encrypted blob.
        Map<String, String> param = new HashMap<>();
        param.put("authcookie", UserInfoTools.getUserAuthCookie());
        param.put("dfp", PayBaseInfoUtils.getDfp());
        param.put("device_id", PayBaseInfoUtils.getDeviceId());
        param.put("agenttype", PayBaseInfoUtils.getAgentType());
        param.put("ptid", PayBaseInfoUtils.getPtid());
        param.put("qd_sc", RSAEncryptTools.encrypParams(context, queryParams));
        // The builder reads agenttype, ptid and qd_sc back from the signed map, so those fields
        // match what was signed.
        return RequestHelper.applyDefaultTimeouts(new QueryWalletLockRequest())
                .url(PayHost.WALLET_HOST + "security/walletProperties/get")
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .addParam("device_id", PayBaseInfoUtils.getDeviceId())
                .addParam("agenttype", param.get("agenttype"))
                .addParam("ptid", param.get("ptid"))
                .addParam("qd_sc", param.get("qd_sc"))
                .addParam("sign", SecretKeyUtils.sign(param, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new QueryWalletLockParser())
                .build();
    }
}
