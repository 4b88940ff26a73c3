/*
 * Loads the user's bank cards for a payment-method picker. getData signs the user id, partner,
 * client version and auth cookie, shows loading and queries the card list. An A00000 response is
 * passed to the view, and any other code, a null response or a network error is shown as an error.
 * The back button is the only click it handles.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IPopBankCardListContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import app.bankcard.request.BankCardRequests;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式
 *
 */
public class WPopBankCardListPresenter implements View.OnClickListener, IPopBankCardListContract.IPresenter {

    private IPopBankCardListContract.IView view;
    private Activity activity;

    public WPopBankCardListPresenter(final Activity activity, final IPopBankCardListContract.IView view) {

        this.activity = activity;
        this.view = view;
        // Registers this presenter with the view during construction, so the view can forward
        // clicks at once.
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        // Returns true, unlike the bank-card pay presenter's false for the same contract method.
        return true;
    }

    @Override
    public void getData() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
        } else {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", UserInfoTools.getUID());
            map.put("partner", view.getPartner());
            map.put("client_version", PayBaseInfoUtils.getClientVersion());
            map.put("authcookie", UserInfoTools.getUserAuthCookie());

            // The signature is computed before "sign" is added, so it covers only the four entries
            // above.
            String sign = Md5Tools.md5Signature(map, UserInfoTools.getUserAuthCookie());
            map.put("sign", sign);
            HttpRequest<WBankCardListModel> request = BankCardRequests.queryCardList(map);

            // Loading is shown only when online, after the request has been built.
            view.showLoading();

            request.sendRequest(new INetworkCallback<WBankCardListModel>() {
                @Override
                public void onResponse(WBankCardListModel response) {
                    if (response != null) {
                        if ("A00000".equals(response.code)) {

                            view.updateView(response);

                        } else {
                            // The error text comes from the response's message field here.
                            view.showDataError(response.message);
                        }
                    } else {
                        view.showDataError("");
                    }

                }

                @Override
                public void onErrorResponse(final Exception exception) {
                    DbLog.e(exception);
                    view.showDataError("");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top back button is handled. All other clicks are ignored.
        if (v.getId() == R.id.phoneTopBack) {
            view.doback();
        }
    }
}
