/*
 * Drives the page for recharging the balance from a bank card. getData loads the page data keyed
 * "recharge" for the current uid and passes it to view.updateView. The submit button builds an
 * encrypted order request and, on success, hands the order to view.toBankCardPayPage, where
 * password checking follows. Page-load failures go to view.showDataError, while order failures are
 * shown as toasts.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IRechargeContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.smallchange.oldsmallchange.request.WBalanceRequestBuilder;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WRechargePresenter implements View.OnClickListener, IRechargeContract.IPresenter {
    private Activity activity;
    private IRechargeContract.IView view;

    public WRechargePresenter(Activity activity, IRechargeContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    /**
     * The back button closes the activity; the card, clear and submit buttons are handled by the
     * view or by submitRechargeOrder.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (id == R.id.p_w_bank_card_rel) {
            view.toAddOrChooseCard();
        } else if (id == R.id.p_w_close_img) {
            view.clearAmount();
        } else if (id == R.id.p_w_submit) {
            submitRechargeOrder();
        }

    }


    /**
     * 从服务器拉取充值零钱页面需要用到的数据
     */
    @Override
    public void getData() {
        // Without a network the page shows an error and no request is made.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }
        // 与服务器建立连接
        String pageKey = "recharge";
        String uid = UserInfoTools.getUID();
        WBalanceRequestBuilder.getRechargeReq(pageKey, uid).sendRequest(new INetworkCallback<WRechargeModel>() {
            @Override
            public void onResponse(WRechargeModel response) {
                handleRechargeResult(response);
            }

            private void handleRechargeResult(WRechargeModel recharge) {
                if (recharge != null) {
                    // Only SUC00000 counts as success; any other code shows the server's msg, and
                    // a null response shows an empty error.
                    if ("SUC00000".equals(recharge.code)) {
                        view.updateView(recharge);
                    } else {
                        view.showDataError(recharge.msg);
                    }
                } else {
                    view.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                DbLog.e(exception);
                view.showDataError("");
            }
        });
    }

    /**
     * 提交从银行卡充值零钱的订单
     */
    private void submitRechargeOrder() {
        // The network check for submission shows a toast, not a page error, so the page stays
        // usable.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        String businessParam = buildRechargeParams();
        // An empty encrypted parameter string means encryption failed, so no order request is
        // sent.
        if (!TextUtils.isEmpty(businessParam)) {
            BaseCoreUtil.hideSoftkeyboard(activity);
            view.showLoading();
            WBalanceRequestBuilder.getRechargeOrderReq(businessParam).sendRequest(new INetworkCallback<WRechargeOrderModel>() {
                @Override
                public void onResponse(WRechargeOrderModel response) {
                    handleRechargeOrderResult(response);
                }

                private void handleRechargeOrderResult(WRechargeOrderModel rechargeOrder) {
                    // Loading is dismissed before any branch, and also in onErrorResponse, so the
                    // spinner never outlives the request.
                    view.dismissLoad();
                    if (rechargeOrder != null) {
                        if ("SUC00000".equals(rechargeOrder.code)) {
                            view.toBankCardPayPage(rechargeOrder);
                        } else {
                            // Order failures use the response's message field, not msg as in
                            // getData.
                            PayToast.showCustomToast(activity, rechargeOrder.message);
                        }
                    } else {
                        PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    view.dismissLoad();
                    DbLog.e(exception);
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
                }
            });
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_w_req_param_error));
        }

    }

    /**
     * Fee, pay type CARDPAY, auth cookie, platform, device id and client version are put into one
     * JSON object and encrypted with CryptoToolbox; the result is returned as is, possibly empty.
     */
    private String buildRechargeParams() {
        String businessParam;
        Map<String, String> tempRequestParamsMap = new HashMap<String, String>();
        // 获取充值金额
        String fee = view.getFee();
        tempRequestParamsMap.put("fee", fee);
        // 支付类型为 CARDPAY
        tempRequestParamsMap.put("pay_type", "CARDPAY");
        // 获取 authcookie
        String authCooKie = UserInfoTools.getUserAuthCookie();
        tempRequestParamsMap.put("authcookie", authCooKie);
        // 获取 platform
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        tempRequestParamsMap.put("platform", platform);
        // 手机的 qiyi id
        String QYID = PayBaseInfoUtils.getQiyiId();
        tempRequestParamsMap.put("device_id", QYID);
        //获取version
        String clientVersion = PayBaseInfoUtils.getClientVersion();
        tempRequestParamsMap.put("version", clientVersion);
        businessParam = CryptoToolbox.encryptData(WJsonUtils.toJson(tempRequestParamsMap));
        return businessParam;
    }
}
