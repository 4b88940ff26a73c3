/*
 * Loads data for the withdraw page and routes that page's clicks. getData checks the network,
 * encrypts a JSON object holding the auth cookie and client version, and sends the withdraw page
 * request. A SUC00000 reply goes to view.updatePageView; other replies show the server message.
 * The withdraw button only opens the password verification page through the view; the withdrawal
 * itself is not submitted here.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IWithdrawContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.smallchange.oldsmallchange.request.WBalanceRequestBuilder;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现页面的 WPresenter。
 */
public class WWithdrawPresenter implements View.OnClickListener, IWithdrawContract.IPresenter {
    private Activity activity;
    private IWithdrawContract.IView view;

    public WWithdrawPresenter(Activity activity, IWithdrawContract.IView view) {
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

    @Override
    public void onClick(View v) {
        // Back closes the activity; the other buttons only call the view, which handles input
        // clearing, the fill-in of the whole balance, card choice and moving on to password
        // verification.
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (id == R.id.withdraw_btn) {
            view.toVerifyPwdPage();
        } else if (id == R.id.iv_clear_phone) {
            view.clearUserInput();
        } else if (id == R.id.withdraw_all_charges) {
            view.inputAllBalance();
        } else if (id == R.id.withdraw_to_card_layout) {
            view.toAddOrChooseCard();
        }
    }

    @Override
    public void getData() {
        // Without a network an error is shown and no parameters are built.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }
        String p = buildWithdrawParams();
        // If encryption yields an empty string, the request is skipped and a parameter error is
        // shown.
        if (!TextUtils.isEmpty(p)) {
            WBalanceRequestBuilder.getWithdrawReq(p).sendRequest(new INetworkCallback<WWithdrawModel>() {
                @Override
                public void onResponse(WWithdrawModel response) {
                    handleWithdrawResult(response);
                }

                public void handleWithdrawResult(WWithdrawModel withdraw) {
                    if (withdraw != null) {
                        // A null response shows an empty error, and a non-success code shows the
                        // response's message field.
                        if ("SUC00000".equals(withdraw.code)) {
                            view.updatePageView(withdraw);
                        } else {
                            view.showDataError(withdraw.message);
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
        } else {
            view.showDataError(activity.getString(R.string.p_w_req_param_error));
        }
    }

    /**
     * Only the auth cookie and client version are sent, as JSON encrypted with CryptoToolbox.
     */
    private String buildWithdrawParams() {
        String businessParam = null;
        Map<String, String> tempRequestParamsMap = new HashMap<String, String>();
        // 获取 authcookie
        String authCooKie = UserInfoTools.getUserAuthCookie();
        tempRequestParamsMap.put("authcookie", authCooKie);
        // 获取 version
        String currentClientVersion = PayBaseInfoUtils.getClientVersion();
        tempRequestParamsMap.put("version", currentClientVersion);
        businessParam = CryptoToolbox.encryptData(WJsonUtils.toJson(tempRequestParamsMap));
        return businessParam;
    }

}
