/*
 * Builds the HTTP request objects for the bank-card payment flow: password check, card listing and
 * routing, identity and card-bin checks, SMS sending, signing and paying, order lookup and
 * preparation, promotion queries and unbinding. Each factory method starts from a new
 * HttpRequest.Builder passed through the inherited applyDefaultTimeouts. It then appends a path to
 * PayHost.WALLET_HOST, attaches fields, a parser and the matching model class, sets POST, and
 * returns the built request without sending it. Fixed-argument methods add each argument under a
 * fixed wire name, while the Map-taking methods hand the whole map to the inherited
 * addNonEmptyParams. No state is kept between calls, so the methods can be called in any order;
 * the caller supplies the sign value and runs the request.
 */
package app.bankcard.request;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.security.bankcard.models.WGetSmsModel;
import com.iqiyi.finance.security.bankcard.models.WGetVirtualOrderModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WQueryCardSignModel;
import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;
import com.iqiyi.finance.security.bankcard.models.WSmsCodeModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import com.iqiyi.finance.security.bankcard.parsers.WBankCardListParser;
import com.iqiyi.finance.security.bankcard.parsers.WBankCardPayParser;
import com.iqiyi.finance.security.bankcard.parsers.WBankCardInfoParser;
import com.iqiyi.finance.security.bankcard.parsers.WVerifyUserInfoParser;
import com.iqiyi.finance.security.bankcard.parsers.WBankCardOfferAndGiftParser;
import com.iqiyi.finance.security.bankcard.parsers.WGetVirtualOrderParser;
import com.iqiyi.finance.security.bankcard.parsers.WPromotionalInfoParser;
import com.iqiyi.finance.security.bankcard.parsers.WQueryCardSignParser;
import com.iqiyi.finance.security.bankcard.parsers.WVerifyBankCardNumParser;
import com.iqiyi.finance.security.bankcard.parsers.WGetSmsParser;
import com.iqiyi.finance.security.bankcard.parsers.WSmsCodeParser;
import com.iqiyi.finance.security.bankcard.parsers.WSetPwdParser;
import com.iqiyi.finance.security.bankcard.parsers.WVerifySmsCodeParser;
import com.iqiyi.finance.security.bankcard.parsers.WVerifySmsParser;
import com.iqiyi.finance.security.bankcard.parsers.WVerifyPwdParser;
import app.payinfo.PayBaseInfoUtils;
import app.pay.parser.BaseModelParser;
import app.request.RequestHelper;
import com.iqiyi.basefinance.constants.PayHost;

import java.util.Map;

/**
 * Holds only static factories, and inherits applyDefaultTimeouts and addNonEmptyParams from
 * RequestHelper. Every path is appended straight to PayHost.WALLET_HOST with no leading slash, so
 * that host value has to end in a separator for the resulting URLs to be well formed.
 */
public class BankCardRequests extends RequestHelper {

    /**
     * Sends one prepared content string with no card or user fields beside it. The w_h field
     * carries whatever CryptoToolbox.getCryptoVersion() returns when this method builds the
     * request, not when the request is later sent.
     */
    public static HttpRequest<WVerifyPwdModel> checkPassword(String content) {
        // applyDefaultTimeouts hands back the builder it was given, which is why the chain can
        // continue straight from its result.
        return applyDefaultTimeouts(new HttpRequest.Builder<WVerifyPwdModel>())
                .url(PayHost.WALLET_HOST + "security/pwd/check")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WVerifyPwdParser())
                .genericType(WVerifyPwdModel.class)
                .method(HttpRequest.Method.POST).build();
    }

    /**
     * The field set is whatever the caller put in params. The builder is configured first and kept
     * in a local variable so the map entries can be added to that same builder before it is built.
     */
    public static HttpRequest<WBankCardListModel> queryCardList(Map<String, String> params) {
        HttpRequest.Builder<WBankCardListModel> httpRequestBuilder = new HttpRequest.Builder<>();
        applyDefaultTimeouts(httpRequestBuilder).url(PayHost.WALLET_HOST + "pay-web-frontend/bank/cardList")
                .parser(new WBankCardListParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardListModel.class);
        // This step has to come before build() on the next line, which turns the builder's state
        // at that moment into the returned request.
        addNonEmptyParams(params, httpRequestBuilder);
        return httpRequestBuilder.build();
    }

    // 发送验证码
    public static HttpRequest<WSmsCodeModel> sendSms(String authcookie, String orderCode,
                                                     String cacheKey, String platform,
                                                     String sign) {
        // Names the pending payment by order_code and cache_key. signAndPay later sends the same
        // authcookie, order_code, cache_key and platform fields, together with the SMS code.
        return applyDefaultTimeouts(new HttpRequest.Builder<WSmsCodeModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/bank/sendsms?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new WSmsCodeParser())
                .method(HttpRequest.Method.POST).genericType(WSmsCodeModel.class).build();
    }

    // 解绑定卡
    public static HttpRequest<WBaseModel> unbindCard(String authcookie, String cardId,
                                                     String userId, String platform,
                                                     String sign) {
        // Only the generic BaseModelParser and WBaseModel read the reply, not a card-specific
        // model. The userId argument travels as uid, while queryOfferAndGift, queryPromotionalDoc
        // and querySign send the user as user_id.
        return applyDefaultTimeouts(new HttpRequest.Builder<WBaseModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/frontend/unbind?")
                .addParam("authcookie", authcookie)
                .addParam("card_id", cardId)
                .addParam("uid", userId)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new BaseModelParser())
                .genericType(WBaseModel.class)
                .method(HttpRequest.Method.POST).build();
    }

    // SMS 绑卡支付请求
    public static HttpRequest<WVerifySmsModel> smsCardPay(Map<String, String> params) {
        // Follows the same configure-then-map sequence as queryCardList, with the reply parsed
        // into WVerifySmsModel.
        HttpRequest.Builder<WVerifySmsModel> builder = new HttpRequest.Builder<>();
        applyDefaultTimeouts(builder).url(PayHost.WALLET_HOST + "pay-web-frontend/bank/smsCardPay")
                .parser(new WVerifySmsParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifySmsModel.class);
        addNonEmptyParams(params, builder);
        return builder.build();
    }

    // 查询绑卡支付银行活动及赠品信息
    public static HttpRequest<WBankCardOfferAndGiftModel> queryOfferAndGift(String cardId,
                                                                            String userId,
                                                                            String orderCode,
                                                                            String platform,
                                                                            String authcookie,
                                                                            String sign) {
        // Sends both card_id and order_code, so offers are looked up for one card against one
        // order. The path sits directly under the host, not under pay-web-frontend.
        return applyDefaultTimeouts(new HttpRequest.Builder<WBankCardOfferAndGiftModel>())
                .url(PayHost.WALLET_HOST + "bank/order/activity")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("authcookie", authcookie)
                .addParam("sign", sign)
                .parser(new WBankCardOfferAndGiftParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardOfferAndGiftModel.class).build();
    }

    // 携带短信验证码签约并支付
    public static HttpRequest<WVerifySmsCodeModel> signAndPay(String authcookie, String orderCode,
                                                              String cacheKey, String platform,
                                                              String transSeq, String uid,
                                                              String smsKey, String smsCode,
                                                              String fingerprint, String appId,
                                                              String qyId, String deviceId,
                                                              String clientVersion, String clientCode,
                                                              String pluginVersion, String osVersion,
                                                              String android_id, String android_imei,
                                                              String sign) {
        // Besides the order and SMS fields, this sends client and device details. fingerprint goes
        // out as dfp and osVersion as client_os_version. clientCode is declared before
        // pluginVersion but added after osVersion, so the wire order differs from the argument
        // order. All nineteen arguments are Strings, so swapping two of them at a call site still
        // compiles.
        return applyDefaultTimeouts(new HttpRequest.Builder<WVerifySmsCodeModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/bank/signAndPay?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("trans_seq", transSeq)
                .addParam("uid", uid)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("dfp", fingerprint)
                .addParam("appid", appId)
                .addParam("qiyi_id", qyId)
                .addParam("device_id", deviceId)
                .addParam("client_version", clientVersion)
                .addParam("plugin_version", pluginVersion)
                .addParam("client_os_version", osVersion)
                .addParam("client_code", clientCode)
                .addParam("android_id", android_id)
                .addParam("android_imei", android_imei)
                .addParam("sign", sign)
                .parser(new WVerifySmsCodeParser())
                .method(HttpRequest.Method.POST).genericType(WVerifySmsCodeModel.class).build();
    }

    // 查询订单
    public static HttpRequest<WVerifySmsCodeModel> queryOrder(Map<String, String> params) {
        // Reuses WVerifySmsCodeParser and WVerifySmsCodeModel from signAndPay, so an order-query
        // reply is parsed into the same model type as a sign-and-pay reply.
        HttpRequest.Builder<WVerifySmsCodeModel> builder = new HttpRequest.Builder<>();
        applyDefaultTimeouts(builder).url(PayHost.WALLET_HOST + "pay-web-frontend/bank/order/query")
                .parser(new WVerifySmsCodeParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifySmsCodeModel.class);
        addNonEmptyParams(params, builder);
        return builder.build();
    }

    /**
     * Takes all its fields from the caller's map. Its reply is parsed into WGetSmsModel, not the
     * WVerifyUserInfoModel that checkIdentity produces.
     */
    public static HttpRequest<WGetSmsModel> secondCheckIdentity(Map<String, String> params) {
        HttpRequest.Builder<WGetSmsModel> builder = new HttpRequest.Builder<>();
        applyDefaultTimeouts(builder).url(PayHost.WALLET_HOST + "pay-web-frontend/bank/secondCheckIdentity")
                .parser(new WGetSmsParser())
                .method(HttpRequest.Method.POST)
                .genericType(WGetSmsModel.class);
        addNonEmptyParams(params, builder);
        return builder.build();
    }

    // 绑卡支付请求
    public static HttpRequest<WBankCardPayModel> payByCard(String cardId, String uid, String pwd,
                                                           String orderCode, String smsKey,
                                                           String smsCode, String platform,
                                                           String authcookie, String fingerprint,
                                                           String appId, String qyId,
                                                           String deviceId, String clientVersion,
                                                           String clientCode, String pluginVersion,
                                                           String osVersion, String android_id,
                                                           String android_imei, String sign) {
        // Pays with the card named by card_id, sending the password, the SMS key and code, and the
        // same device fields as signAndPay under the same wire names. Its nineteen String
        // arguments are matched only by position, so the call site must follow this exact order.
        return applyDefaultTimeouts(new HttpRequest.Builder<WBankCardPayModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/bank/pay?")
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("password", pwd)
                .addParam("order_code", orderCode)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("platform", platform)
                .addParam("authcookie", authcookie)
                .addParam("dfp", fingerprint)
                .addParam("appid", appId)
                .addParam("qiyi_id", qyId)
                .addParam("device_id", deviceId)
                .addParam("client_version", clientVersion)
                .addParam("plugin_version", pluginVersion)
                .addParam("client_os_version", osVersion)
                .addParam("client_code", clientCode)
                .addParam("android_id", android_id)
                .addParam("android_imei", android_imei)
                .addParam("sign", sign)
                .parser(new WBankCardPayParser())
                .method(HttpRequest.Method.POST).genericType(WBankCardPayModel.class).build();
    }

    // 预下单接口
    public static HttpRequest<WGetVirtualOrderModel> prepareOrder(String content) {
        // Uses the same content and w_h pairing as checkPassword, with the reply parsed into
        // WGetVirtualOrderModel. The path ends in .action and sits outside pay-web-frontend.
        return applyDefaultTimeouts(new HttpRequest.Builder<WGetVirtualOrderModel>())
                .url(PayHost.WALLET_HOST + "card/prepareOrder.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WGetVirtualOrderParser())
                .method(HttpRequest.Method.POST).genericType(WGetVirtualOrderModel.class).build();
    }

    // 通过订单号设置支付密码
    public static HttpRequest<WSetPwdModel> setPasswordByOrder(String authcookie, String orderNo,
                                                               String newPwd, String platform,
                                                               String sign) {
        // Ties the new password to an order. orderNo is sent as order_code, the same wire name the
        // other order-based requests use, and newPwd is sent as password, the same field payByCard
        // uses for its pwd argument.
        return applyDefaultTimeouts(new HttpRequest.Builder<WSetPwdModel>())
                .url(PayHost.WALLET_HOST + "security/pwd/set_by_order?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderNo)
                .addParam("password", newPwd)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new WSetPwdParser())
                .method(HttpRequest.Method.POST)
                .genericType(WSetPwdModel.class).build();
    }

    // 查询银行活动文案
    public static HttpRequest<WPromotionalInfoModel> queryPromotionalDoc(String authcookie,
                                                                         String orderCode,
                                                                         String platform,
                                                                         String userId,
                                                                         String sign) {
        // Unlike queryOfferAndGift, this sends no card_id, so the text is requested per order and
        // user only.
        return applyDefaultTimeouts(new HttpRequest.Builder<WPromotionalInfoModel>())
                .url(PayHost.WALLET_HOST + "bank/activity/doc?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("user_id", userId)
                .addParam("sign", sign)
                .parser(new WPromotionalInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WPromotionalInfoModel.class)
                .build();
    }

    // 查询卡签约状态
    public static HttpRequest<WQueryCardSignModel> querySign(String cardId, String userId,
                                                             String authCookie, String sign) {
        // Like queryCardBin, this sends neither platform nor order_code. The authCookie argument
        // still goes out under the lowercase authcookie name shared by the other requests.
        return applyDefaultTimeouts(new HttpRequest.Builder<WQueryCardSignModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/frontend/query/sign")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("authcookie", authCookie)
                .addParam("sign", sign)
                .parser(new WQueryCardSignParser())
                .method(HttpRequest.Method.POST)
                .genericType(WQueryCardSignModel.class)
                .build();
    }

    // 银行卡路由接口
    public static HttpRequest<WVerifyBankCardNumModel> routeBankCard(String authcookie, String orderCode,
                                                                     String cardNum, String platform,
                                                                     String uid, String isContract,
                                                                     String sign) {
        // Sends the full card number as card_num together with the order. isContract is passed
        // through as a String, so the caller chooses its exact textual form.
        return applyDefaultTimeouts(new HttpRequest.Builder<WVerifyBankCardNumModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/bank/route?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("card_num", cardNum)
                .addParam("platform", platform)
                .addParam("uid", uid)
                .addParam("is_contract", isContract)
                .addParam("sign", sign)
                .parser(new WVerifyBankCardNumParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifyBankCardNumModel.class).build();
    }

    // 绑卡支付用户信息验证
    public static HttpRequest<WVerifyUserInfoModel> checkIdentity(String authcookie, String orderCode,
                                                                  String uid, String cardNum,
                                                                  String cardType, String cardValidity,
                                                                  String cardCvv2, String cardMobile,
                                                                  String certNum, String platform,
                                                                  String userName, String sign) {
        // Carries every card and holder field in one POST: number, type, validity, CVV2, mobile,
        // certificate number and name. The values are added exactly as given, with no formatting
        // or checking here, so any trimming or validation must happen before this call.
        return applyDefaultTimeouts(new HttpRequest.Builder<WVerifyUserInfoModel>())
                .url(PayHost.WALLET_HOST + "pay-web-frontend/bank/checkIdentity?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("uid", uid)
                .addParam("card_num", cardNum)
                .addParam("card_type", cardType)
                .addParam("card_validity", cardValidity)
                .addParam("card_cvv2", cardCvv2)
                .addParam("card_mobile", cardMobile)
                .addParam("cert_num", certNum)
                .addParam("platform", platform)
                .addParam("user_name", userName)
                .addParam("sign", sign)
                .parser(new WVerifyUserInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifyUserInfoModel.class).build();
    }

    // 查询卡bin等信息
    public static HttpRequest<WBankCardInfoModel> queryCardBin(String authcookie, String cardNumFirst,
                                                               String type, String sign) {
        // Sends only the leading card digits as card_num_first, plus type. cversion is read from
        // PayBaseInfoUtils.getAppVersion() each time this method runs. Apart from the two w_h
        // requests, this is the only method here that adds a version field on its own rather than
        // taking it from its arguments.
        return applyDefaultTimeouts(new HttpRequest.Builder<WBankCardInfoModel>())
                .url(PayHost.WALLET_HOST + "bank/cardBin")
                .addParam("authcookie", authcookie)
                .addParam("card_num_first", cardNumFirst)
                .addParam("type", type)
                .addParam("sign", sign)
                .addParam("cversion", PayBaseInfoUtils.getAppVersion())
                .parser(new WBankCardInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardInfoModel.class).build();
    }
}
