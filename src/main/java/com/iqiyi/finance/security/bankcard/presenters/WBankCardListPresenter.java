/*
 * Drives the bank card list screen by registering itself with the view, fetching the card list
 * over the network and handling the screen's clicks. getData checks connectivity, builds a signed
 * parameter map and sends queryCardList. The callback stores the response in model, then either
 * renders it or shows an error. Clicks close the screen, start the add-card flow, or open a
 * promotion page built from the stored model, so that page can open only after a response has
 * arrived.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IBankCardListContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.bankcard.utils.WReqParamSignUtils;
import app.module.registry.ModuleLauncher;
import app.module.registry.ModuleRegistry;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡列表
 */
public class WBankCardListPresenter implements View.OnClickListener, IBankCardListContract.IPresenter {
    private Activity activity;

    private IBankCardListContract.IView view;

    /**
     * Holds the last non-null list response, even one whose code is not a success, and
     * openFreeCreditPage reads it.
     */
    private WBankCardListModel model;

    public WBankCardListPresenter(Activity activity, IBankCardListContract.IView view) {
        this.activity = activity;
        this.view = view;

        // The view gets this presenter during construction, so it can call getData or
        // getClickListen as soon as the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        // The presenter is its own click listener, and onClick dispatches on the clicked view's
        // id.
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    @Override
    public void getData() {
        // With no network the request is not sent, and the view shows the network-error string
        // instead.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
        } else {

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("user_id", UserInfoTools.getUID());
            paramMap.put("partner", view.getPartner());
            paramMap.put("client_version", PayBaseInfoUtils.getClientVersion());
            paramMap.put("authcookie", UserInfoTools.getUserAuthCookie());

            // The MD5 signature covers the four parameters above and uses the auth cookie as its
            // second argument; sign is added afterwards, so it is not part of its own input.
            String signatureValue = Md5Tools.md5Signature(paramMap, UserInfoTools.getUserAuthCookie());
            paramMap.put("sign", signatureValue);

            BankCardRequests.queryCardList(paramMap).sendRequest(new INetworkCallback<WBankCardListModel>() {
                @Override
                public void onResponse(WBankCardListModel pBankCardListModel) {
                    if (pBankCardListModel != null) {
                        // model is stored before the code check, so promotion info from a
                        // non-success response can still be used later.
                        model = pBankCardListModel;
                        // A00000 is the success code; any other code shows the server's message.
                        if ("A00000".equals(pBankCardListModel.code)) {
                            view.updateView(pBankCardListModel);
                        } else {
                            view.showDataError(pBankCardListModel.message);
                        }
                    } else {
                        // A null response and a transport error both end in an empty error
                        // message, and the transport error is also logged through DbLog.
                        view.showDataError("");
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    DbLog.e(e);
                    view.showDataError("");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (id == R.id.p_w_add_card_tv || id == R.id.p_w_not_bind_card_add_card) {
            addCard();
        } else if (id == R.id.free_credit_layout || id == R.id.p_no_card_free_credit_layout) {
            openFreeCreditPage();
        }
    }

    private void addCard() {
        // Passes whether a wallet password is set and the source tag from_my_bank_card, then sends
        // an add_card pingback.
        WReqParamSignUtils.getVirsualOrderCode(activity,view.getIsSetPwd(), "from_my_bank_card", "");
        PayPingbackHelper.sendPingback("20", "bankcard", "add_card", "add_card");
    }

    private void openFreeCreditPage() {
        // Returns silently when no response is stored yet, or when it lacks promotion info or a
        // link URL.
        if(model == null || model.card_spread_info == null || TextUtils.isEmpty(model.card_spread_info.getLink_url())){
            return;
        }
        // Builds the launch payload with biz_id 104, plugin qiyiwallet and sub id 3, placing the
        // link into biz_params as url= followed by the link text.
        String cardCreditPageData = String.format("{\"biz_id\":\"104\",\"biz_plugin\":\"qiyiwallet\",\"biz_params\":{\"biz_sub_id\":\"3\",\"biz_params\":\"url=%s\",\"biz_dynamic_params\":\"\",\"biz_extend_params\":\"\",\"biz_statistics\":\"\"}}",model.card_spread_info.getLink_url());
        // The page opens only when a ModuleLauncher is registered, but the pingback below is
        // sent either way.
        if (ModuleRegistry.get(ModuleLauncher.class) != null) {
            ModuleRegistry.get(ModuleLauncher.class).launch(activity, cardCreditPageData);
        }
        PayPingbackHelper.sendPingback("20", "bankcard", "add_card", "bankcard_credit_card");
    }
}
