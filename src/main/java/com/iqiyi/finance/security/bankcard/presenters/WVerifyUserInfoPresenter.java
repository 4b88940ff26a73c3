/*
 * Handles the identity step of bank card binding. Clicks on the page go to back, two protocol web
 * pages or the next button. Next gathers the card, phone and ID fields from the view. It MD5-signs
 * them with the auth cookie and sends checkIdentity. A success reply moves the view to the
 * SMS-code page with the returned model; any other outcome shows an error.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifyUserInfoContract;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证用户信息界面
 *
 */
public class WVerifyUserInfoPresenter implements View.OnClickListener, IVerifyUserInfoContract.IPresenter {

    private Activity activity;
    private IVerifyUserInfoContract.IView view;

    /**
     * Registers itself with the view so that the view can fetch the click listener through
     * getClickListen.
     */
    public WVerifyUserInfoPresenter(Activity activity, IVerifyUserInfoContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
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
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            view.onDoBack();
        } else if (id == R.id.p_w_verify_user_info_protocol_tv) {
            // Opens the main protocol in a web page, using the title and URL the view supplies.
            PayWebConfiguration configuration = new PayWebConfiguration.Builder()
                    .setTitle(view.getProtocolName())
                    .setUrl(view.getProtocolUrl())
                    .build();
            PayWebLauncher.startWebViewActivity(activity, configuration);
        } else if (id == R.id.p_w_bank_protocol_tv) {
            // Opens the additional protocol in the same way, using the view's additional name and
            // URL.
            PayWebConfiguration configuration = new PayWebConfiguration.Builder()
                    .setTitle(view.getAdditionProtocolName())
                    .setUrl(view.getAdditionProtocolUrl())
                    .build();
            PayWebLauncher.startWebViewActivity(activity, configuration);
        } else if (id == R.id.p_w_verify_user_info_next) {
            requestVerifyUserInfo();
        }
    }

    private void requestVerifyUserInfo() {
        // With no network, an error is shown and nothing is sent.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        // The map serves only as input to the signature. Its values are then passed to
        // checkIdentity as positional arguments in a different order than they were added, so each
        // argument's position has to match that method's parameters.
        Map<String, String> params = new HashMap<>();

        String authcookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authcookie);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        String uid = view.getUid();
        params.put("uid", uid);
        String userName = view.getUserName();
        params.put("user_name", userName);
        String bankCardNum = view.getBankCardNum();
        params.put("card_num", bankCardNum);
        String cardType = view.getCardType();
        params.put("card_type", cardType);
        String telNum = view.getTelNum();
        params.put("card_mobile", telNum);
        String idCard = view.getIdCard();
        params.put("cert_num", idCard);
        String validity = view.getValidity();
        params.put("card_validity", validity);
        String securityCode = view.getSecurityCode();
        params.put("card_cvv2", securityCode);
        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        String sign = Md5Tools.md5Signature(params, authcookie);

        HttpRequest<WVerifyUserInfoModel> request = BankCardRequests.checkIdentity(
                authcookie, orderCode, uid, bankCardNum, cardType, validity, securityCode,
                telNum, idCard, platform, userName, sign);
        // Loading is shown just before sending; no shown path here dismisses it.
        view.showLoading();
        request.sendRequest(new INetworkCallback<WVerifyUserInfoModel>() {
            @Override
            public void onResponse(WVerifyUserInfoModel model) {
                if (model != null) {
                    // A00000 hands the whole model to the SMS-code page; any other code shows the
                    // server's message.
                    if ("A00000".equals(model.code)) {
                        view.toVerifyMsgCodePage(model);
                    } else {
                        view.showDataError(model.msg);
                    }
                } else {
                    // A null reply shows an error with an empty message.
                    view.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A network failure is logged, then shows an error with an empty message.
                DbLog.e(e);
                view.showDataError("");
            }
        });
    }
}
