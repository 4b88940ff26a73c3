/*
 * Drives a page where the user enters identity and card details. The next tap sends these with the
 * order code in a signed identity check, and VerifyUserInfoCallback turns the reply into the next
 * page or an error. Two protocol links each open a web page whose title and URL come from the
 * view. Back goes to the view's close handler and other ids are ignored.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.velreren.net.adapter.HttpRequest;

import app.bankcard.contract.VerifyUserInfoPresenterContract;
import app.bankcard.contract.VerifyUserInfoView;
import app.bankcard.request.BankCardRequests;
import app.platform.PlatformCodes;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.util.HashMap;

public class UserInfoPresenter implements VerifyUserInfoPresenterContract, View.OnClickListener {

    VerifyUserInfoView view;
    private Activity activity;

    public UserInfoPresenter(Activity activity, VerifyUserInfoView view) {
        this.activity = activity;
        this.view = view;

        this.view.setPresenter(this);
    }


    private void submitUserInfo() {
        // With no network, the error is shown and no loading indicator appears.
        if (!BaseCoreUtil.isNetAvailable((Context) this.activity)) {
            this.view.showError(this.activity.getString(StringIds.p_network_error));
        } else {
            HashMap params = new HashMap();
            String authCookie = UserInfoTools.getUserAuthCookie();
            params.put("authcookie", authCookie);
            String orderCode = this.view.getOrderCode();
            params.put("order_code", orderCode);
            String uid = this.view.getUid();
            params.put("uid", uid);
            String userName = this.view.getUserName();
            params.put("user_name", userName);
            String cardNum = this.view.getCardNumber();
            params.put("card_num", cardNum);
            String cardType = this.view.getCardType();
            params.put("card_type", cardType);
            String cardMobile = this.view.getTelephone();
            params.put("card_mobile", cardMobile);
            String certNum = this.view.getIdCard();
            params.put("cert_num", certNum);
            String cardValidity = this.view.getExpireDate();
            params.put("card_validity", cardValidity);
            String cardCvv2 = this.view.getCvv();
            params.put("card_cvv2", cardCvv2);
            String platform = PlatformCodes.getChannelCode(this.activity);
            params.put("platform", platform);
            // The sign covers the eleven params in the map. checkIdentity takes the values in its
            // own order, with the user name just before the sign, so the argument list must follow
            // its signature, not the map's order.
            HttpRequest<WVerifyUserInfoModel> request = BankCardRequests.checkIdentity(authCookie, orderCode, uid, cardNum,
                    cardType, cardValidity, cardCvv2, cardMobile, certNum, platform, userName, Md5Tools.md5Signature(params, authCookie));
            // Loading is shown only once the request is built, just before it is sent.
            this.view.showLoading();
            request.sendRequest(new VerifyUserInfoCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            view.onCloseClicked();
        } else if (id == ViewIds.p_w_verify_user_info_protocol_tv) {
            // Each link builds a new web configuration from the view's current name and URL, so
            // the values are read at tap time.
            PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
            builder.setTitle(this.view.getBankProtocolName());
            builder.setUrl(this.view.getBankProtocolUrl());
            PayWebConfiguration present = builder.build();
            PayWebLauncher.startWebViewByComponent(this.activity, present);
        } else if (id == ViewIds.p_w_bank_protocol_tv) {
            PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
            builder.setTitle(view.getAdditionProtocolName());
            builder.setUrl(view.getAdditionProtocolUrl());
            PayWebConfiguration present = builder.build();
            PayWebLauncher.startWebViewByComponent(activity, present);
        } else if (id == ViewIds.p_w_verify_user_info_next) {
            submitUserInfo();
        }
    }

    @Override
    public boolean isBackInterceptable() {
        // This page never intercepts the back press.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
