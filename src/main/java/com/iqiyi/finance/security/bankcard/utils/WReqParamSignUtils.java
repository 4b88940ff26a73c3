/*
 * Picks the order code handed to the bank-card controller. An empty fromPage or
 * "from_bank_card_pay" passes the caller's orderCode straight through; any other source page first
 * asks the server for a virtual order code and forwards that instead. The request carries the user
 * id as JSON encrypted by CryptoToolbox, and its callback later either opens the controller or
 * shows a toast, so the Activity is used again after the call returns.
 */
package com.iqiyi.finance.security.bankcard.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.models.WGetVirtualOrderModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WReqParamSignUtils {

    private WReqParamSignUtils() {

    }

    /**
     * fromPage 为空或来自银行卡支付时直接使用传入的订单号，否则先请求虚拟订单号
     */
    public static void getVirsualOrderCode(final Activity activity, final String isSetPwd, final String fromPage, final String orderCode) {
        // For example fromPage "" or "from_bank_card_pay" goes to the else branch, while
        // "from_wallet" would go through the server request.
        if (!TextUtils.isEmpty(fromPage) && !"from_bank_card_pay".equals(fromPage)) {
            // When offline, no request is sent; only the network-error toast appears.
            if (BaseCoreUtil.isNetAvailable(activity)) {
                Map<String, String> params = new HashMap<>();
                params.put("extra_common_param", "token");
                params.put("uid", UserInfoTools.getUID());
                // Serialised to JSON, then encrypted; only the encrypted string reaches
                // prepareOrder.
                String param = WJsonUtils.toJson(params);
                String paramsEncry = CryptoToolbox.encryptData(param);
                BankCardRequests.prepareOrder(paramsEncry).sendRequest(new INetworkCallback<WGetVirtualOrderModel>() {
                    @Override
                    public void onResponse(WGetVirtualOrderModel response) {
                        handleVirtualOrderModel(response);
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        DbLog.e(exception);
                        // Failures are logged and shown with the generic fetch-error text, the
                        // same one used for a null response.
                        PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
                    }

                    public void handleVirtualOrderModel(WGetVirtualOrderModel response) {
                        if (response != null) {
                            // Only the code "A00000" counts as success; any other code shows the
                            // server's message and opens nothing.
                            if ("A00000".equals(response.code)) {
                                // The returned orderCode replaces the caller's, which is ignored
                                // on this path.
                                WBankCardParamsSignUtils.toBankCardController(activity, isSetPwd, fromPage, response.orderCode);
                            } else {
                                PayToast.showCustomToast(activity, response.message);
                            }
                        } else {
                            PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
                        }
                    }
                });
            } else {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            }
        } else {
            WBankCardParamsSignUtils.toBankCardController(activity, isSetPwd, fromPage, orderCode);
        }
    }
}
