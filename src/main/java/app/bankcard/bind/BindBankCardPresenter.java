/*
 * Drives the card-number binding screen: it attaches itself to the view as presenter and click
 * listener, sends pingback events, and issues signed requests for card-bin lookup, promotional
 * copy and card-number verification. Each request builds a parameter map, signs it with Md5Tools
 * keyed by the auth cookie, and passes the signature plus the same values to a BankCardRequests
 * factory. The matching callback class then works through the shared view and verifyModel fields.
 * One PayDialog is kept at a time for the bind-phone and credit-not-supported prompts, and the
 * previous one is dismissed before a new one is built.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iqiyi.basefinance.user.UserInfoTools;
import app.bankcard.contract.BindCardNumPresenter;
import app.bankcard.contract.BindCardNumView;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.platform.PlatformCodes;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡绑定展示类
 */
public class BindBankCardPresenter implements BindCardNumPresenter, View.OnClickListener {

    /**
     * Package-visible so the dialog listeners and callbacks can reach the activity for strings,
     * navigation and network checks.
     */
    Activity activity;

    /**
     * Read directly by the callback and listener classes to report results, so it must be set
     * before any request is sent.
     */
    BindCardNumView view;

    /**
     * 记录卡号校验返回数据
     */
    WVerifyBankCardNumModel verifyModel;

    /**
     * 消息提示框
     */
    private PayDialog dialog;

    public BindBankCardPresenter(Activity activity, BindCardNumView view) {
        this.activity = activity;
        this.view = view;

        // Registers this presenter with the view in the constructor, so the pairing exists before
        // any click or request.
        this.view.setPresenter(this);
    }

    /**
     * 扫描确认点击事件处理
     */
    private void confirmScanResult() {
        //发送确认页面下一步点击点击事件
        PayPingback payPingback = PingbackSender.withParam("t", "20");
        // Confirming a scan sends this event and then, through verifyCardNumber, the input page's
        // next event as well, so each confirm posts two pingbacks.
        payPingback.addParam("rpage", "bankcard_confirm");
        payPingback.addParam("block", "bank_card");
        payPingback.addParam("rseat", "bank_card");
        payPingback.post();

        //执行路由请求
        verifyCardNumber();
    }

    /**
     * 校验银行卡号
     */
    private void verifyCardNumber() {
        //用户点击首页下一步发送点击事件
        PayPingback payPingback = PingbackSender.withParam("t", "20");
        payPingback.addParam("rpage", "input_cardno");
        payPingback.addParam("rseat", "next");
        payPingback.post();

        // Checked after the pingback, so the click is recorded even offline; with no network the
        // user sees the error, and no request or loading indicator is started.
        if (!BaseCoreUtil.isNetAvailable((Context) activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }

        // The map is used only to compute the signature, while the same values go to routeBankCard
        // one by one. Its keys here (uid, is_contract) differ from queryPromotionalInfo's
        // (user_id), so each signature is computed over its own request's key names.
        Map<String, String> requestParams = new HashMap<>();
        String authCookies = UserInfoTools.getUserAuthCookie();
        requestParams.put("authcookie", authCookies);
        String orderCode = view.getOrderCode();
        requestParams.put("order_code", orderCode);
        String cardNum = view.getCardNumber();
        requestParams.put("card_num", cardNum);
        String platform = PlatformCodes.getChannelCode(activity);
        requestParams.put("platform", platform);
        String userId = UserInfoTools.getUID();
        requestParams.put("uid", userId);
        String isContract = view.getContract();
        requestParams.put("is_contract", isContract);

        // The MD5 signature covers all six entries and uses the auth cookie as its key.
        HttpRequest<WVerifyBankCardNumModel> httpRequest = BankCardRequests.routeBankCard(
                authCookies, orderCode, cardNum, platform, userId, isContract,
                Md5Tools.md5Signature(requestParams, authCookies));

        // Loading is shown just before the request goes out; the reply arrives in
        // VerifyCardNumCallback, which stores it in verifyModel.
        view.showLoading();
        httpRequest.sendRequest(new VerifyCardNumCallback(this));
    }

    /**
     * 获取绑卡界面页面
     */
    @Override
    public BindCardNumView getView() {
        return view;
    }

    /**
     * 查询营销信息
     */
    @Override
    public void queryPromotionalInfo() {
        // Unlike the other two requests, this one has no network check and no loading indicator; a
        // failure is only logged by PromotionalInfoCallback.
        Map<String, String> requestParams = new HashMap<>();
        String authCookies = UserInfoTools.getUserAuthCookie();
        requestParams.put("authcookie", authCookies);

        String orderCode = view.getOrderCode();
        requestParams.put("order_code", orderCode);
        String platform = PlatformCodes.getChannelCode(activity);
        requestParams.put("platform", platform);
        String userId = UserInfoTools.getUID();
        // The user id goes under user_id here, unlike uid in verifyCardNumber.
        requestParams.put("user_id", userId);

        HttpRequest<WPromotionalInfoModel> httpRequest = BankCardRequests.queryPromotionalDoc(authCookies,
                orderCode, platform, userId, Md5Tools.md5Signature(requestParams, authCookies));
        httpRequest.sendRequest(new PromotionalInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the four branches are ignored.
        int viewId = v.getId();

        if (viewId == ViewIds.phoneTopBack) {
            view.onExit();
        } else if (viewId == ViewIds.p_w_close_or_scan_img) {
            view.onScanClick();
        } else if (viewId == ViewIds.p_w_bind_bank_card_next) {
            // The input page's next button and the scan-confirm button both end in
            // verifyCardNumber; the confirm path posts its own pingback first.
            verifyCardNumber();
        } else if (viewId == ViewIds.qy_w_bankcardscan_result_next) {
            confirmScanResult();
        }

    }

    /**
     * 展示绑定手机号提示
     */
    @Override
    public void showBindPhoneDialog() {
        // The pingback for the bind-phone prompt is posted before the dialog is built.
        PayPingback payPingback = PingbackSender.withParam("block", "bind_phone");
        payPingback.addParam("mcnt", "2_1");
        payPingback.post();

        // Closes any dialog still open, so only one prompt is on screen when the dialog field is
        // overwritten.
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(activity.getString(StringIds.p_w_bind_tel_notice));
        // Confirm leads to the phone-binding page, while cancel dismisses and exits the view
        // through BindPhoneCancelListener.
        dialog.setPositiveBtnText(activity.getString(StringIds.p_w_bind_tel),
                new BindPhoneConfirmListener(this));
        dialog.setNegativeBtnText(activity.getString(StringIds.p_cancel),
                new BindPhoneCancelListener(this));
        dialog.show();
    }

    /**
     * 展示不支持信用卡提示
     */
    @Override
    public void showCreditNotSupportDialog() {
        dismissDialog();

        // This prompt has only a continue button. ContinueBindListener passes on whatever
        // verifyModel VerifyCardNumCallback last stored, which is null if no verification reply
        // has arrived yet.
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessage(activity.getString(StringIds.p_w_not_support_credit_notice));
        dialog.setPositiveBtnText(activity.getString(StringIds.p_w_bind_card_continue),
                new ContinueBindListener(this));
        dialog.show();
    }

    /**
     * 重置消息提示框信息
     */
    private void dismissDialog() {
        // Null until the first prompt is shown. The field is never cleared after dismissal, so
        // later calls dismiss the same old dialog again.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 根据卡取卡信息
     */
    @Override
    public void checkCardNumFirstSix(String cardNumFirst) {
        // Unlike queryPromotionalInfo, this lookup is skipped offline and an error message is
        // shown instead.
        if (!BaseCoreUtil.isNetAvailable((Context) activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> data = new HashMap<>();
        String authCookies = UserInfoTools.getUserAuthCookie();
        data.put("authcookie", authCookies);
        // No null or length check is made on the digits passed in; they are sent as given.
        String cardNuma = cardNumFirst;
        data.put("card_num_first", cardNuma);
        // The passed first digits are signed with type 0 and the app version.
        String type = "0";
        data.put("type", type);
        String cversion = PayBaseInfoUtils.getAppVersion();
        data.put("cversion", cversion);
        HttpRequest<WBankCardInfoModel> httpRequest = BankCardRequests.queryCardBin(
                authCookies, cardNuma, type, Md5Tools.md5Signature(data, authCookies));
        // The reply goes to BankCardInfoCallback, which shows either card info or a card-number
        // error.
        httpRequest.sendRequest(new BankCardInfoCallback(this));
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // The presenter is its own click listener, so the view wires its buttons to onClick above.
        return this;
    }

    @Override
    public boolean isBackInterceptable() {
        // Returns true in every case; no state is consulted.
        return true;
    }
}
