/*
 * Reports a loan order to the server without waiting for the result: it builds a parameter map,
 * signs it, sends a request built from the same values and only logs the reply. The loan jump
 * paths call it, passing an empty channel token and channel user id when no channel session
 * exists.
 */
package com.iqiyi.pay.finance.utils;

import android.content.Context;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.pay.finance.models.WOrderModel;
import com.iqiyi.pay.finance.request.WFinanceRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WSendDataToServerUtil {
    private WSendDataToServerUtil () {}

    /**
     * Returns before the request completes and gives callers no result or error; a failed report
     * only produces a log line.
     */
    public static void sendOrderToServer (final Context context, String ust,String channelUserId, String productId, String entryPointId) {
        Map<String, String> params = new HashMap<>();
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String qiyiId = PayBaseInfoUtils.getQiyiId();
        params.put("device_id", qiyiId);
        params.put("product_id", productId);
        // The channel session token is sent under "bduss" and is "" for web view launches and for
        // WTianChuangUtil launches.
        params.put("bduss", ust);
        params.put("channel_user_id", channelUserId);
        params.put("minor_version", "1.2");
        params.put("entry_point", entryPointId);
        String clientCode = PayBaseInfoUtils.getDynamicClientCode();
        params.put("client_code", clientCode);
        String clientVersion = PayBaseInfoUtils.getDynamicClientVersion();
        params.put("client_version", clientVersion);

        // The signed map and the arguments to getOrderReq must carry the same values, including
        // the "1.2" minor version, for the signature to match what is sent.
        final String sign = Md5Tools.md5Signature(params, "YOUR_SIGN_KEY");
        HttpRequest<WOrderModel> orderRequest = WFinanceRequestBuilder.getOrderReq(authCookie, qiyiId, productId, ust, channelUserId,
                "1.2", entryPointId, clientCode, clientVersion, sign);

        orderRequest.sendRequest(new INetworkCallback<WOrderModel>() {
            @Override
            public void onResponse(WOrderModel response) {
                if (null != response) {
                    DbLog.d("LEE", "WOrderModel: ");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.d("LEE", "Exception: ");
            }
        });
    }
}
