/*
 * Drives the account-open and upgrade screens behind an OpenAccountView. It sends the
 * upgrade-page, contract-SMS, account-open, card-bin, bind-card and real-name certification
 * requests, and hands each answer to its own callback class. The callbacks write upgradeInfo and
 * authInfo back into this presenter. BankCardCallback later reads upgradeInfo, so the failure text
 * for a card lookup only shows once the upgrade page has loaded. Most callbacks cast navigator to
 * PlusUpgradeFragment to dismiss its loading.
 */
package app.auth.name;

import android.app.Activity;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.velreren.net.adapter.HttpRequest;

import org.json.JSONObject;

import app.payinfo.PayBaseInfoUtils;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.user.UserInfoTools;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.OpenAccountPresenter;
import recharge.contract.OpenAccountView;

import java.util.HashMap;
import java.util.Map;

public class PlusPresenter implements OpenAccountPresenter {
    Activity activity;
    OpenAccountView navigator;
    UpgradeInfo upgradeInfo;
    AuthInfo authInfo;
    /**
     * Time of the last accepted card lookup in milliseconds; the starting value 0 lets the first
     * call through.
     */
    long lastClickTime = 0;

    public PlusPresenter(Activity activity, OpenAccountView navigator) {
        this.navigator = navigator;
        this.activity = activity;
        // A null navigator is accepted here, but the callbacks dereference navigator, so requests
        // need a non-null one.
        if (this.navigator != null) {
            this.navigator.setPresenter(this);
        }

    }

    @Override
    public void checkInfo(String type,String isplus) {
        HttpRequest<UpgradeInfo> requestUpgrade = PlusRequests.getUpgradePageInfoRequest(type,isplus);
        // The type travels with the callback: "1" shows the upgrade page and "2" the upgrade
        // result.
        requestUpgrade.sendRequest(new UpgradeInfoCallback(this, type));
    }

    @Override
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public void checkForm(Map<String, String> requestParams) {
        HttpRequest<AuthInfo> authInfoRequest = PlusRequests.getContractSmsRequest(requestParams);
        // requestParams goes to the callback too, which reads its action_type after a successful
        // answer.
        authInfoRequest.sendRequest(new AuthInfoCallback(this, requestParams));
    }

    @Override
    public void submitForm(Map<String, String> requestParams) {
        HttpRequest<WPlusOpenAccountModel> requestOpenAcount = PlusRequests.getAccountOpenRequest(requestParams);
        requestOpenAcount.sendRequest(new OpenAccountCallback(this));
    }

    @Override
    public void updateInfo(final String bankCardNum, String type) {
        long curTime = System.currentTimeMillis();
        // ignore repeated calls within 200 ms
        if (curTime - lastClickTime < 200) {
            return;
        }
        // The stamp moves only on accepted calls. With calls at 1000, 1150 and 1250 ms, the second
        // is dropped (150 < 200) and the third runs (250 after the first).
        lastClickTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        String authCookie = UserInfoTools.getUserAuthCookie();
        // The map is used only as input to Md5Tools.md5Signature, keyed with the auth cookie;
        // queryCardBin gets the cookie, the card number and the same type "1" as separate
        // arguments.
        params.put("authcookie", authCookie);
        params.put("card_num_first", bankCardNum);
        params.put("type", "1");
        params.put("cversion", PayBaseInfoUtils.getAppVersion());
        String sign = Md5Tools.md5Signature(params, authCookie);
        BankCardRequests
                .queryCardBin(
                        authCookie,
                        bankCardNum, "1", sign)
                .sendRequest(
                        new BankCardCallback(this, type));
    }

    @Override
    public void submitOpenAccount() {
        HttpRequest<JSONObject> bindCardRequest = PlusRequests.getBindCardRequest();
        // EmptyJsonCallback discards the answer.
        bindCardRequest.sendRequest(new EmptyJsonCallback(this));
    }

    @Override
    public void updateInfo(String code, String entity_id,String entity_type) {
        // This three-string overload of updateInfo runs the real-name certification, answered by
        // VerifiedNameCallback.
        HttpRequest<FinanceBaseResponse<VerifiedNameResponseModel>> certRequest = PlusRequests.getCertRequest(code, entity_id,entity_type);
        certRequest.sendRequest(new VerifiedNameCallback(this));
    }

}
