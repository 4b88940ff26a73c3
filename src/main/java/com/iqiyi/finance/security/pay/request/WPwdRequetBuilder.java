/*
 * Static factories that build the HTTP requests used by the payment-password, SMS-code, identity,
 * bank-card and balance security flows. Each request factory starts from the inherited
 * getCommonHttpRequest, sets a URL under one of two PayHost roots, adds form parameters, a parser
 * and POST, then calls build. Most wallet-host calls send a single encrypted content field plus
 * w_h, the crypto version from CryptoToolbox, so the caller must encrypt the payload first.
 * getPublicParam and the inline JSON in getUserSecurityInfoReq show that encryption. The
 * passport-host calls send plain form fields instead, and the SMS-send call also attaches an
 * RSA-encrypted qd_sc built from a TreeMap.
 */
package com.iqiyi.finance.security.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.encryption.RSAEncryptTools;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.basefinance.request.BaseRequestBuilder;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.finance.security.pay.parsers.WBaseParser;
import com.iqiyi.finance.security.pay.parsers.WGetBalanceParser;
import com.iqiyi.finance.security.pay.parsers.WGetMsgCodeParser;
import com.iqiyi.finance.security.pay.parsers.WPassportGetMsgCodeParse;
import com.iqiyi.finance.security.pay.parsers.WPassportVerifySmsCodeParse;
import com.iqiyi.finance.security.pay.parsers.WVerifyBankCardParser;
import com.iqiyi.finance.security.pay.parsers.WVerifyHasBindBankCardParser;
import com.iqiyi.finance.security.pay.parsers.WVerifyMsgCodeParser;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class WPwdRequetBuilder extends BaseRequestBuilder {

    /**
     * Puts the caller's entries over a base of nounce, timestamp and version, so a caller key with
     * the same name wins after putAll. It then serialises the merged map to JSON and encrypts it.
     * The caller's map is changed in place: cversion is added and the map is passed to
     * getBaseRequestPublicSignParam before the merge.
     */
    public static String getPublicParam(Map<String, String> params) {
        Map<String, String> publicParam = new HashMap<String, String>();
        // nounce and timestamp come from two separate currentTimeMillis calls, so the two values
        // can differ by a millisecond.
        publicParam.put("nounce", String.valueOf(System.currentTimeMillis()));
        publicParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
        publicParam.put("version", "1.0.0");
        params.put("cversion", PayBaseInfoUtils.getClientVersion());
        getBaseRequestPublicSignParam(params);
        String userid = PayBaseInfoUtils.getUID() + "";
        if (params != null) {
            publicParam.putAll(params);
        }
        String param = WJsonUtils.toJson(publicParam);

        return CryptoToolbox.encryptData(param);
    }

    public static HttpRequest<FinanceBaseResponse<WSecuritySettingModel>> getUserSecurityInfoReq(Context context, String version) {
        // The TreeMap sorts keys, so the RSA helper receives agenttype, authcookie, device_id,
        // dfp, ptid in that order whatever the insertion order.
        TreeMap<String, String> qdparams = new TreeMap<>();
        qdparams.put("authcookie", UserInfoTools.getUserAuthCookie());
        qdparams.put("dfp", PayBaseInfoUtils.getDfp());
        qdparams.put("device_id", PayBaseInfoUtils.getQiyiId());
        qdparams.put("agenttype", PayBaseInfoUtils.getAgentType());

        qdparams.put("ptid", PayBaseInfoUtils.getPtid());
        Map<String, String> params = new HashMap<String, String>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("dfp", PayBaseInfoUtils.getDfp());
        params.put("version", "1.0.0");
        params.put("agenttype", PayBaseInfoUtils.getAgentType());
        // Sent as the string "false", not as a boolean.
        params.put("enc_response", String.valueOf(false));
        params.put("ptid", PayBaseInfoUtils.getPtid());
        // The RSA-encrypted qd_sc becomes one field inside params, and the whole map is then
        // encrypted again as the content parameter.
        params.put("qd_sc", RSAEncryptTools.encrypParams(context, qdparams));

        // The empty braces make an anonymous builder subclass whose generic superclass keeps the
        // full response type available through reflection. This request sets
        // autoCheckGenericType(true) instead of an explicit genericType.
        HttpRequest<FinanceBaseResponse<WSecuritySettingModel>> request = getCommonHttpRequest(new HttpRequest.Builder<FinanceBaseResponse<WSecuritySettingModel>>() {
        }).url(PayHost.WALLET_HOST + "security/info/get").addParam("content", CryptoToolbox.encryptData(WJsonUtils.toJson(params))).addParam("w_h", CryptoToolbox.getCryptoVersion()).method(HttpRequest.Method.POST).autoCheckGenericType(true).parser(new StringResponseParser() {

            @Override
            public Object parse(String data, String contentEncoding) throws Exception {
                return parseSecuritySettingResponse(data, contentEncoding);
            }

            public FinanceBaseResponse<WSecuritySettingModel> parseSecuritySettingResponse(String response, String contentEncoding) throws Exception {
                return FinanceParserUtil.fromJson(response, WSecuritySettingModel.class);
            }
        }).build();

        return request;
    }

    /**
     * cellphoneNumber is read from the same map that is RSA-encrypted, so the number is sent both
     * inside qd_sc and as a plain field. requestType, serviceId and area_code are fixed strings.
     */
    public static HttpRequest<WPassportGetMsgCodeModel> getMsgCodeReq(Context context, TreeMap<String, String> qd_sc) {
        HttpRequest.Builder<WPassportGetMsgCodeModel> builder = new HttpRequest.Builder<WPassportGetMsgCodeModel>();
        // The builder is kept in a local variable so that an optional vcode can be added after the
        // chain and before build.
        getCommonHttpRequest(builder).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/secure_send_cellphone_authcode.action").addParam("qd_sc", RSAEncryptTools.encrypParams(context, qd_sc)).addParam("requestType", "19").addParam("cellphoneNumber", qd_sc.get("cellphoneNumber")).addParam("authcookie", UserInfoTools.getUserAuthCookie()).addParam("serviceId", "1").addParam("area_code", "86").addParam("agenttype", PayBaseInfoUtils.getAgentType()).addParam("QC005", PayBaseInfoUtils.getQiyiId()).addParam("ptid", PayBaseInfoUtils.getPtid()).parser(new WPassportGetMsgCodeParse()).method(HttpRequest.Method.POST).genericType(WPassportGetMsgCodeModel.class);

        // vcode is added only when present. A null or empty value leaves the field out entirely.
        if (!TextUtils.isEmpty(qd_sc.get("vcode"))) {
            builder.addParam("vcode", qd_sc.get("vcode"));
        }

        return builder.build();
    }

    /**
     * Sends the phone number and typed auth code as plain POST fields under the same requestType
     * and serviceId as the send call. The trailing "?" in the URL carries no query.
     */
    public static HttpRequest<WPassportVerifySmsCodeModel> getVerifySmsCodeReq(Context context, String cellphoneNumber, String mobileValidateCode) {
        return getCommonHttpRequest(new HttpRequest.Builder<WPassportVerifySmsCodeModel>()).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/verify_mobile_authcode.action?").addParam("authcookie", UserInfoTools.getUserAuthCookie()).addParam("cellphoneNumber", cellphoneNumber).addParam("authCode", mobileValidateCode).addParam("QC005", PayBaseInfoUtils.getQiyiId()).addParam("requestType", "19").addParam("serviceId", "1").addParam("agenttype", PayBaseInfoUtils.getAgentType()).parser(new WPassportVerifySmsCodeParse()).method(HttpRequest.Method.POST).genericType(WPassportVerifySmsCodeModel.class).build();
    }

    /**
     * content is sent exactly as given. An encrypted string such as getPublicParam returns fits
     * this field.
     */
    public static HttpRequest<WBaseModel> getVerifyUserInfoReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>()).url(PayHost.WALLET_HOST + "services/sec/validateIdentity.action?").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    /**
     * This factory and the next three share one shape: encrypted content plus w_h, parsed by
     * WBaseParser into WBaseModel. They differ only in the action path: set, modify, retrieve and
     * validate.
     */
    public static HttpRequest<WBaseModel> getSetPwdReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>()).url(PayHost.WALLET_HOST + "services/sec/set.action").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    public static HttpRequest<WBaseModel> getReSetPwdReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>()).url(PayHost.WALLET_HOST + "services/sec/modify.action").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    public static HttpRequest<WBaseModel> getForgetPwdReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>()).url(PayHost.WALLET_HOST + "services/sec/retrieve.action").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    public static HttpRequest<WBaseModel> getVerifyOriginPwdReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>()).url(PayHost.WALLET_HOST + "services/sec/validate.action?").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    /**
     * Same content and w_h pattern, but the reply is parsed into WVerifyBankCardModel.
     */
    public static HttpRequest<WVerifyBankCardModel> getVerifyBankCardInfoReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyBankCardModel>()).url(PayHost.WALLET_HOST + "security/card/get").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WVerifyBankCardParser()).method(HttpRequest.Method.POST).genericType(WVerifyBankCardModel.class).build();
    }

    /**
     * Arguments go out unencrypted in this order: uid as authcookie, userCardId as user_id,
     * version as device_id and serialNumber as version. Callers must pass values in that order.
     */
    public static HttpRequest<WVerifyHasBindBankCardModel> getVerifyHasBindBankCardReq(String uid, String userCardId, String version, String serialNumber) {
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyHasBindBankCardModel>()).url(PayHost.WALLET_HOST + "security/card/pwd").addParam("authcookie", uid).addParam("user_id", userCardId).addParam("device_id", version).addParam("version", serialNumber).parser(new WVerifyHasBindBankCardParser()).method(HttpRequest.Method.POST).genericType(WVerifyHasBindBankCardModel.class).build();
    }

    /**
     * This wallet-host overload of getMsgCodeReq takes an already encrypted content and returns
     * WGetMsgCodeModel. The Context overload goes to the passport host instead.
     */
    public static HttpRequest<WGetMsgCodeModel> getMsgCodeReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WGetMsgCodeModel>()).url(PayHost.WALLET_HOST + "security/card/sendsms").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WGetMsgCodeParser()).method(HttpRequest.Method.POST).genericType(WGetMsgCodeModel.class).build();

    }

    /**
     * Plain form fields. cardToken is sent as user_card_id, checkOrderId as sms_key and checkCode
     * as sms_code.
     */
    public static HttpRequest<WVerifyMsgCodeModel> getVerifyMsgCodeReq(String uid, String cardToken, String checkOrderId,
                                                                       String checkCode, String phone, String deviceId, String version) {

        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyMsgCodeModel>()).url(PayHost.WALLET_HOST + "security/card/verifyCode").addParam("user_id", uid).addParam("user_card_id", cardToken).addParam("sms_key", checkOrderId).addParam("sms_code", checkCode).addParam("user_mobile", phone).addParam("device_id", deviceId).addParam("version", version).parser(new WVerifyMsgCodeParser()).method(HttpRequest.Method.POST).genericType(WVerifyMsgCodeModel.class).build();
    }

    /**
     * Uses the same security/info/get path as getUserSecurityInfoReq, but with caller-supplied
     * content and an explicit genericType. Its reply is parsed into WGetBalanceModel.
     */
    public static HttpRequest<WGetBalanceModel> getMyBalanceReq(String content) {
        return getCommonHttpRequest(new HttpRequest.Builder<WGetBalanceModel>()).url(PayHost.WALLET_HOST + "security/info/get").addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WGetBalanceParser()).method(HttpRequest.Method.POST).genericType(WGetBalanceModel.class).build();
    }
}
