/*
 * Builds the HTTP requests for wallet security settings, bank-card verification and passport SMS
 * checks as static factories on RequestHelper. Every factory applies the default timeouts, uses
 * POST and attaches a parser. Most take a ready-made content string and add only the crypto
 * version w_h. getSecuritySettings instead assembles, signs and encrypts its own payload, and the
 * passport and card-code calls send plain fields.
 */
package security.settings.request;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.pay.parser.BalanceParser;
import app.pay.parser.BankCardVerifyParser;
import app.pay.parser.BaseModelParser;
import app.pay.parser.HasBindCardParser;
import app.pay.parser.MsgCodeParser;
import app.pay.parser.PassportMsgCodeParser;
import app.pay.parser.PassportVerifySmsParser;
import app.pay.parser.VerifyMsgCodeParser;
import app.payinfo.PayBaseInfoUtils;
import app.request.RequestHelper;
import com.iqiyi.basefinance.encryption.RSAEncryptTools;
import com.iqiyi.basefinance.user.UserInfoTools;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SecuritySettingApi extends RequestHelper {
    /**
     * The signed TreeMap keeps its keys sorted when passed to encrypParams and covers authcookie,
     * dfp, device_id, agenttype and ptid. The outer map repeats those, adds version and
     * enc_response, and carries the signature as qd_sc. That whole map is then turned into JSON
     * and encrypted into content.
     */
    public static HttpRequest<FinanceBaseResponse<WSecuritySettingModel>> getSecuritySettings(Context context, String str) {
        //签名
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        treeMap.put("dfp", PayBaseInfoUtils.getDfp());
        treeMap.put("device_id", PayBaseInfoUtils.getUserId());
        treeMap.put("agenttype", PayBaseInfoUtils.getAgentType());
        treeMap.put("ptid", PayBaseInfoUtils.getPtid());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        hashMap.put("device_id", PayBaseInfoUtils.getUserId());
        hashMap.put("dfp", PayBaseInfoUtils.getDfp());
        hashMap.put("version", "1." + "0.0");
        hashMap.put("agenttype", PayBaseInfoUtils.getAgentType());
        // enc_response is sent as the string "false".
        hashMap.put("enc_response", String.valueOf(false));
        hashMap.put("ptid", PayBaseInfoUtils.getPtid());
        hashMap.put("qd_sc", RSAEncryptTools.encrypParams(context, treeMap));
        String encryptData = CryptoToolbox.encryptData(WJsonUtils.toJson(hashMap));
        // The dedicated builder subclass types the request as
        // FinanceBaseResponse<WSecuritySettingModel>, matching SecuritySettingParser, and
        // autoCheckGenericType(true) is used here where the other factories pass genericType.
        HttpRequest.Builder addParam = applyDefaultTimeouts(new SecuritySettingRequestBuilder())
                .url(PayHost.WALLET_HOST + "security/info/get");
        // w_h carries CryptoToolbox's crypto version next to the encrypted content.
        addParam.addParam("content", encryptData).addParam("w_h", CryptoToolbox.getCryptoVersion());
        return addParam.method(HttpRequest.Method.POST).autoCheckGenericType(true).parser(new SecuritySettingParser())
                .build();
    }

    /**
     * For this and the similar calls below, content is sent as given, so the caller builds the
     * payload. Only w_h is added here.
     */
    public static HttpRequest<WGetMsgCodeModel> sendBankCardSms(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder()).url(PayHost.WALLET_HOST + "security/card/sendsms")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new MsgCodeParser())
                .method(HttpRequest.Method.POST).genericType(WGetMsgCodeModel.class).build();
    }

    /**
     * Uses the same endpoint as getSecuritySettings, but the content comes from the caller and the
     * reply is parsed as WGetBalanceModel.
     */
    public static HttpRequest<WGetBalanceModel> getSecurityInfo(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "security/info/get").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BalanceParser())
                .method(HttpRequest.Method.POST).genericType(WGetBalanceModel.class).build();
    }

    /**
     * The services/sec actions share BaseModelParser and WBaseModel and differ only in the action
     * path.
     */
    public static HttpRequest<WBaseModel> modifySettings(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder()).url(PayHost.WALLET_HOST + "services/sec/modify.action")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BaseModelParser())
                .method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    public static HttpRequest<WBaseModel> setSettings(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder()).url(PayHost.WALLET_HOST + "services/sec/set.action")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BaseModelParser())
                .method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    /**
     * The reply is parsed by BankCardVerifyParser into WVerifyBankCardModel, the card list with
     * its per-field display flags.
     */
    public static HttpRequest<WVerifyBankCardModel> getBankCardInfo(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "security/card/get").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BankCardVerifyParser())
                .method(HttpRequest.Method.POST).genericType(WVerifyBankCardModel.class).build();
    }

    public static HttpRequest<WBaseModel> validateSettings(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "services/sec/validate.action?").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BaseModelParser())
                .method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    public static HttpRequest<WBaseModel> validateIdentity(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "services/sec/validateIdentity.action?").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BaseModelParser())
                .method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    /**
     * treeMap serves twice: the whole map is signed into qd_sc, and its cellphoneNumber and vcode
     * entries are also sent as plain fields. The other fields are fixed values or come from the
     * user and device helpers.
     */
    public static HttpRequest<WPassportGetMsgCodeModel> sendPhoneMsgCode(Context context, TreeMap<String, String> treeMap) {
        // The builder is kept in a variable so that the optional vcode can be added after the
        // chain.
        HttpRequest.Builder builder = new HttpRequest.Builder<>();
        applyDefaultTimeouts(builder).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/secure_send_cellphone_authcode.action")
                .addParam("qd_sc", RSAEncryptTools.encrypParams(context, treeMap))
                .addParam("requestType", "19")
                .addParam("cellphoneNumber", treeMap.get("cellphoneNumber"))
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("serviceId", "1")
                .addParam("area_code", "86")
                .addParam("agenttype", PayBaseInfoUtils.getAgentType())
                .addParam("QC005", PayBaseInfoUtils.getUserId())
                .addParam("ptid", PayBaseInfoUtils.getPtid())
                .parser(new PassportMsgCodeParser())
                .method(HttpRequest.Method.POST).genericType(WPassportGetMsgCodeModel.class);
        // vcode is sent only when present and non-empty; a missing key gives null, which isEmpty
        // treats as empty.
        if (!TextUtils.isEmpty(treeMap.get("vcode"))) {
            builder.addParam("vcode", treeMap.get("vcode"));
        }
        return builder.build();
    }

    /**
     * Unlike sendPhoneMsgCode, nothing here is signed or encrypted. The number and code go as
     * plain fields with the auth cookie and the QC005 value from getUserId.
     */
    public static HttpRequest<WPassportVerifySmsCodeModel> verifyMobileSmsCode(Context context, String cellphoneNumber, String authCode) {
        return applyDefaultTimeouts(
                new HttpRequest.Builder()).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/verify_mobile_authcode.action?")
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("cellphoneNumber", cellphoneNumber)
                .addParam("authCode", authCode)
                .addParam("QC005", PayBaseInfoUtils.getUserId())
                .addParam("requestType", "19")
                .addParam("serviceId", "1")
                .addParam("agenttype", PayBaseInfoUtils.getAgentType())
                .parser(new PassportVerifySmsParser())
                .method(HttpRequest.Method.POST).genericType(WPassportVerifySmsCodeModel.class).build();
    }

    public static HttpRequest<WBaseModel> retrieveSettings(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "services/sec/retrieve.action").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BaseModelParser())
                .method(HttpRequest.Method.POST).genericType(WBaseModel.class).build();
    }

    /**
     * The caller supplies every field, including authcookie and the ids; nothing is encrypted and
     * no w_h is added.
     */
    public static HttpRequest<WVerifyHasBindBankCardModel> verifyBankCardPassword(String authcookie, String userId, String deviceId,
                                                                                  String version) {
        return applyDefaultTimeouts(new HttpRequest.Builder()).url(PayHost.WALLET_HOST + "security/card/pwd")
                .addParam("authcookie", authcookie).addParam("user_id", userId).addParam("device_id", deviceId)
                .addParam("version", version).parser(new HasBindCardParser()).method(HttpRequest.Method.POST)
                .genericType(WVerifyHasBindBankCardModel.class).build();
    }

    /**
     * All seven caller values pass through as plain fields, and VerifyMsgCodeParser turns the
     * reply into WVerifyMsgCodeModel.
     */
    public static HttpRequest<WVerifyMsgCodeModel> verifyBankCardMsgCode(String userId, String userCardId, String smsKey,
                                                                          String smsCode, String userMobile, String deviceId,
                                                                          String version) {
        return applyDefaultTimeouts(new HttpRequest.Builder()).url(PayHost.WALLET_HOST + "security/card/verifyCode")
                .addParam("user_id", userId).addParam("user_card_id", userCardId).addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode).addParam("user_mobile", userMobile).addParam("device_id", deviceId)
                .addParam("version", version).parser(new VerifyMsgCodeParser()).method(HttpRequest.Method.POST)
                .genericType(WVerifyMsgCodeModel.class).build();
    }
}
