/*
 * Builds POST requests for the Plus account endpoints: home, interest and profit pages, upgrade
 * and account opening, password setup, OCR and photo upload, identity and bank card checks,
 * signing SMS, recharge, withdrawal, expected benefit and detail queries. Most factories fill a
 * string map and pass it through encryptContent. The ciphertext goes out as "content", with
 * CryptoToolbox.getCryptoVersion() as "w_h", to a path under PayHost.WALLET_HOST, and each
 * endpoint has its own parser and result type. getUploadPhotoRequest and getDetailsRequest send
 * their fields in plain form with a "sign" computed over the same map. getBindCardRequest sets its
 * own timeouts and retry count in place of applyDefaultTimeouts.
 */
package finance.plus.recharge.request;

import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.payinfo.PayBaseInfoUtils;
import app.request.RequestHelper;
import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.commom.utils.SecretKeyUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.JSONObjectParser;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.iqiyi.finance.smallchange.plus.model.PasswordRuleModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;
import com.iqiyi.finance.smallchange.plus.model.SaveMoney;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.UploadPhotoResultModel;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusSetPwdModel;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import plus.home.parser.AuthInfoParser;
import plus.home.parser.CustomerPredictParser;
import plus.home.parser.InterestHomeParser;
import plus.home.parser.PlusHomeParser;
import com.iqiyi.finance.smallchange.plus.parser.ProfitHomeParser;
import com.iqiyi.finance.smallchange.plus.parser.RechargeAndWithdrawParser;
import com.iqiyi.finance.smallchange.plus.parser.RechargeDataParser;
import com.iqiyi.finance.smallchange.plus.parser.SaveMoneyParser;
import com.iqiyi.finance.smallchange.plus.parser.TakeOutMoneyParser;
import com.iqiyi.finance.smallchange.plus.parser.UpgradeInfoParser;
import com.iqiyi.finance.smallchange.plus.parser.WPlusOpenAccountParser;
import com.iqiyi.finance.smallchange.plus.parser.WPlusSetPwdParser;

/**
 * 零钱 Plus 相关接口请求
 */
public class PlusRequests extends RequestHelper {
    /**
     * 充值 和 提现 转出 初始化
     *
     * @param type  类型
     * @param prod  产品
     * @return 首页
     */
    public static HttpRequest<RechargeAndWithdrawHomeModel> getPreTransactionInfo(int type, String prod, String v_fc) {
        // The raw Map is passed to encryptContent, which expects Map<String, String>, so every
        // value put here is a String; the int type goes through String.valueOf, e.g. 2 becomes
        // "2".
        Map params = new HashMap<>();
        params.put("type",String.valueOf(type));
        params.put("prod",prod);
        params.put("v_fc",v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new HttpRequest.Builder<RechargeAndWithdrawHomeModel>();
        // The value returned by this chain is dropped and not reassigned to builder, so build()
        // below is called on the original builder object.
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/preTransaction/preInfo")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .genericType(RechargeAndWithdrawHomeModel.class)
                .parser(new RechargeAndWithdrawParser())
                .method(HttpRequest.Method.POST);
        // The response is parsed by RechargeAndWithdrawParser into RechargeAndWithdrawHomeModel,
        // matching the genericType set in the chain.
        return builder.build();
    }

    /**
     * 权益 首页
     */
    public static HttpRequest<InterestHomeModel> getInterestHomeRequest(String v_fc) {
        // Only v_fc and the getDfp() value are set by this method; cversion, the common parameters
        // and the nounce/timestamp/version envelope are added inside encryptContent.
        Map params = new HashMap<>();
        params.put("v_fc", v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // This chain's result is assigned back to builder, unlike getPreTransactionInfo, but both
        // then call build() on that variable.
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/right/home/index ")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new InterestHomeParser())
                .method(HttpRequest.Method.POST)
                .genericType(InterestHomeModel.class);
        return builder.build();
    }

    /**
     * 升级开户
     *
     * @param params 参数
     */
    public static HttpRequest<WPlusOpenAccountModel> getAccountOpenRequest(Map<String, String> params) {
        // The caller's map is encrypted as given and is also changed: encryptContent writes
        // "cversion" and the common parameters into it, so a map reused after this call already
        // holds those keys.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/accountOpen")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WPlusOpenAccountParser())
                .genericType(WPlusOpenAccountModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 加密内容
     */
    public static String encryptContent(Map<String, String> params) {
        // The envelope starts with nounce, timestamp and version. The caller's entries are merged
        // after these are set, so a caller key with one of these names replaces the envelope
        // value.
        Map treeMap = new HashMap();
        // nounce and timestamp come from two separate currentTimeMillis calls, so they can differ
        // by a millisecond or more.
        treeMap.put("nounce", String.valueOf(System.currentTimeMillis()));
        treeMap.put("timestamp", System.currentTimeMillis() + "");
        treeMap.put("version", "1.0.0");
        // This writes into the caller's map rather than the envelope, and it runs before the null
        // check below, so params must not be null here. The value reaches the envelope through the
        // putAll merge.
        params.put("cversion", PayBaseInfoUtils.getAppVersion());
        // putCommonParams is inherited from RequestHelper. Whatever it adds to params is merged
        // and encrypted together with the request fields.
        putCommonParams(params);

        String content = "" + PayBaseInfoUtils.getUserCookie();

        // Merging last gives caller entries priority. If params held "version" as "2.0", the
        // encrypted JSON would carry "2.0" instead of "1.0.0".
        if (params != null) {
            treeMap.putAll(params);
        }

        // The merged map is serialized with sorted keys (WJsonUtils.toJson), then encrypted. Every
        // caller sends the result as "content" alongside w_h from
        // CryptoToolbox.getCryptoVersion().
        return CryptoToolbox.encryptData(WJsonUtils.toJson(treeMap));
    }

    /**
     * 设置用户密码
     *
     * @param pwd 密码
     */
    public static HttpRequest<WPlusSetPwdModel> getSetPasswordRequest(String pwd) {
        // Only pwd is set here. Unlike most requests in this class, no v_fc or device_dfp is
        // added, and the path sits under upgrade/ rather than hbp/.
        Map params = new HashMap<>();
        params.put("pwd", pwd);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/upgrade/setUserPwd")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WPlusSetPwdParser())
                .genericType(WPlusSetPwdModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 检验密码规则请求
     * @param password 密码
     */
    public static HttpRequest<FinanceBaseResponse<PasswordRuleModel>> getPasswordRuleRequest(String password) {
        // The password is sent inside the encrypted content, never as a plain parameter.
        Map params = new HashMap<>();
        params.put("password", password);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        // No genericType is set. Every method here whose result is wrapped in FinanceBaseResponse
        // uses a dedicated builder subclass, autoCheckGenericType(true) and its own parser.
        HttpRequest.Builder builder = new ResponseRequestBuilder();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "security/pwd/rule")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new SimpleResponseParser());
        return builder.build();
    }

    /**
     * plus首页
     */
    public static HttpRequest<PlusHomeModel> getPlusHomeRequest(String v_fc) {
        // The Plus home request sends the same two fields as the interest and profit home requests
        // and differs only in path and parser.
        Map params = new HashMap<>();
        params.put("v_fc", v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/home/index")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new PlusHomeParser())
                .genericType(PlusHomeModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 发送签约验证码
     *
     * @param params 签约参数
     */
    public static HttpRequest<AuthInfo> getContractSmsRequest(Map<String, String> params) {
        // The caller supplies the whole field set; getPromoteRequest is one such caller and fills
        // it with card, mobile and SMS fields.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/contractSms/send")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new AuthInfoParser())
                .genericType(AuthInfo.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }


    /**
     * 收益 首页
     */
    public static HttpRequest<ProfitHomeModel> getProfitHomeRequest(String v_fc) {
        // The profit home request is built the same way as the interest home one, with
        // ProfitHomeParser producing ProfitHomeModel.
        Map params = new HashMap<>();
        params.put("v_fc", v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/profit/home/index ")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new ProfitHomeParser())
                .genericType(ProfitHomeModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 交易预信息
     *
     * @param type 类型
     * @return 充值预信息
     */
    @Deprecated
    public static HttpRequest<RechargeData> getPreInfoRequest(int type) {
        // Only type is sent, with no v_fc or device_dfp. The path is
        // services/preTransaction/preInfo, while getPreTransactionInfo uses the
        // hbp/preTransaction/preInfo path.
        Map params = new HashMap<>();
        params.put("type", String.valueOf(type));
        HttpRequest.Builder builder = new HttpRequest.Builder<RechargeData>();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/preTransaction/preInfo")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .genericType(RechargeData.class)
                .parser(new RechargeDataParser())
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 获取ocr拍照页面信息
     *
     * @param enterType 入口类型
     * @return 请求
     */
    public static HttpRequest<FinanceBaseResponse<OcrDescInfoResponseModel>> getOcrPageInfoRequest(String vFc, String enterType) {
        // enter_type is passed through as given. vFc is stored under the key "v_fc", as in the
        // other requests.
        Map params = new HashMap<>();
        params.put("v_fc", vFc);
        params.put("enter_type", enterType);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new OcrDescRequestBuilder();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/ocr/pageInfo")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new OcrDescParser());
        return builder.build();
    }

    /**
     * 升级页面信息接口
     *
     * @param step 步骤
     */
    public static HttpRequest<UpgradeInfo> getUpgradePageInfoRequest(String step, String v_fc) {
        // step selects which upgrade page the server describes. It is sent verbatim inside the
        // encrypted content together with v_fc.
        Map params = new HashMap<>();
        params.put("step", step);
        params.put("v_fc", v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/pageInfo")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new UpgradeInfoParser())
                .genericType(UpgradeInfo.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 请求开户或者开户提示。
     *
     * @param enterType 入口类型
     * @return 请求
     */
    public static HttpRequest<FinanceBaseResponse<PlusOpenAccountResponseModel>> getAccountOpenOrPromptRequest(String v_fc, String enterType) {
        // This request targets the services/photo path rather than hbp/. Its result is wrapped in
        // FinanceBaseResponse through PlusOpenAccountRequestBuilder.
        Map params = new HashMap<>();
        params.put("v_fc", v_fc);
        params.put("enter_type", enterType);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new PlusOpenAccountRequestBuilder();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/photo/accountOpenOrPrompt")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new PlusOpenAccountParser());
        return builder.build();
    }

    /**
     * 充值
     */
    public static HttpRequest<SaveMoney> getRechargeRequest(long fee, String pwd, String v, String smsKey, String smsTradeNo, String smsCode, String productId) {
        // fee is a long sent as a decimal string, e.g. 1000 becomes "1000".
        Map params = new HashMap<>();
        params.put("fee", String.valueOf(fee));
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        // Password and SMS fields are added only when BaseCoreUtil.isEmpty reports a value. A call
        // with pwd null or empty sends no "password" key at all, rather than an empty one.
        if (!BaseCoreUtil.isEmpty(pwd)) {
            params.put("password", pwd);
        }
        params.put("v_fc", v);
        // Each of the three SMS fields is checked on its own. A call carrying only smsCode sends
        // just "sms_code" among them.
        if (!BaseCoreUtil.isEmpty(smsKey)) {
            params.put("sms_key", smsKey);
        }
        if (!BaseCoreUtil.isEmpty(smsTradeNo)) {
            params.put("sms_trade_no", smsTradeNo);
        }
        if (!BaseCoreUtil.isEmpty(smsCode)) {
            params.put("sms_code", smsCode);
        }
        // productId and v_fc are put without checks, so a null argument enters the map as a null
        // value.
        params.put("productId", productId);
        HttpRequest.Builder builder = new HttpRequest.Builder<SaveMoney>();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/recharge/mobile")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new SaveMoneyParser())
                .genericType(SaveMoney.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 提现
     */
    public static HttpRequest<TakeOutMoney> getWithdrawRequest(long fee, String pwd, String v, long predictTotalFee, String productId) {
        // Unlike getRechargeRequest, the password is put unconditionally here, so an empty or null
        // pwd is still placed under "password".
        Map params = new HashMap<>();
        params.put("fee", String.valueOf(fee));
        params.put("password", pwd);
        params.put("v_fc", v);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        // predictTotalFee is a long sent as a decimal string alongside fee, e.g. 5000 becomes
        // "5000".
        params.put("predictTotalFee", String.valueOf(predictTotalFee));
        params.put("productId", productId);
        HttpRequest.Builder builder = new HttpRequest.Builder<TakeOutMoney>();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/withdraw/mobile")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new TakeOutMoneyParser())
                .genericType(TakeOutMoney.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }


    /**
     * 预期收益（充值提现）
     */
    public static HttpRequest<GetCustomerPredictModel> getBenefitCalculateRequest(long fee, String productId, String v_fc) {
        // Uses the same fee and productId keys as the recharge and withdraw requests, so the same
        // amount and product can be passed to all three.
        Map params = new HashMap<>();
        params.put("fee", String.valueOf(fee));
        params.put("v_fc", v_fc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        params.put("productId", productId);
        HttpRequest.Builder builder = new HttpRequest.Builder<GetCustomerPredictModel>();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/benefit/calculate")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new CustomerPredictParser())
                .genericType(GetCustomerPredictModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 身份认证接口请求
     */
    public static HttpRequest<FinanceBaseResponse<VerifiedNameResponseModel>> getCertRequest(String realName, String idNo, String vFc) {
        // The real name and ID number travel only inside the encrypted content. No plain parameter
        // carries them.
        Map params = new HashMap<>();
        params.put("real_name", realName);
        params.put("id_no", idNo);
        params.put("v_fc", vFc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new VerifiedNameRequestBuilder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/cert")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new VerifiedNameParser());
        return builder.build();
    }

    /**
     * 绑卡接口请求
     * 单独设置超时时间
     */
    public static HttpRequest<JSONObject> getBindCardRequest() {
        // This builder is never passed to applyDefaultTimeouts.
        HttpRequest.Builder builder = new HttpRequest.Builder<JSONObject>();
        // The read, write and connect timeouts are each 20 * 1000 = 20000 ms, and retryTime is 1.
        // autoAddCommonParams(false) is set while encryptContent still adds its own fields. Even
        // with an empty map, content carries nounce, timestamp, version, cversion and whatever
        // putCommonParams adds.
        builder = builder
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/upgrade/bindCard")
                .addParam("content", encryptContent(new HashMap<>()))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .parser(new JSONObjectParser())
                .genericType(JSONObject.class)
                .readTimeout(20 * 1000)
                .writeTimeout(20 * 1000)
                .connectTimeout(20 * 1000)
                .autoAddCommonParams(false)
                .retryTime(1);
        return builder.build();
    }

    /**
     * 支持银行卡列表请求
     */
    public static HttpRequest<FinanceBaseResponse<BankCardListProxyModel>> getSupportBankRequest(String vFc) {
        // Only v_fc and the getDfp() value are sent. BankCardListParser turns the response into
        // BankCardListProxyModel.
        Map params = new HashMap<>();
        params.put("v_fc", vFc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new BankCardListRequestBuilder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/supportBank/query")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new BankCardListParser());
        return builder.build();
    }

    /**
     * 银行卡信息查询请求
     *
     * @param cardNumFirst 银行卡号开头部分
     */
    public static HttpRequest<FinanceBaseResponse<BankCardInfoModel>> getCardBinRequest(String cardNumFirst, String vFc) {
        // card_num_first carries the leading digits of the card number as the caller passes them;
        // this method does no length check or trimming.
        Map params = new HashMap<>();
        params.put("card_num_first", cardNumFirst);
        params.put("v_fc", vFc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new BankCardInfoRequestBuilder();
        builder = applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/cardBin/query")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new BankCardInfoParser());
        return builder.build();
    }

    /**
     * 图片上传请求
     *
     * @param isFront      正反面
     * @param photoBase64 图片
     */
    public static HttpRequest<FinanceBaseResponse<UploadPhotoResultModel>> getUploadPhotoRequest(String vFc, int isFront, String photoBase64) {
        // The map is not encrypted. It exists only as input to SecretKeyUtils.sign, keyed with the
        // user auth cookie, and it holds "version" itself because no encryptContent envelope is
        // used.
        Map params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("isFront", String.valueOf(isFront));
        params.put("photoBase64", photoBase64);
        params.put("platform", PayBaseInfoUtils.getClientType());
        params.put("device_id", PayBaseInfoUtils.getUserId());
        params.put("cversion", PayBaseInfoUtils.getAppVersion());
        params.put("v_fc", vFc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        params.put("version", "1.0.0");

        // All fields go out as plain parameters, and no "w_h" is sent.
        HttpRequest.Builder builder = new ResultRequestBuilder();
        // The nine fields added before "sign" match the nine keys of the signed map. The sign is
        // computed from the map, not from these calls, so a field changed on one side only leaves
        // the sign covering different data than is sent.
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/photo/upload")
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("isFront", String.valueOf(isFront))
                .addParam("photoBase64", photoBase64)
                .addParam("platform", PayBaseInfoUtils.getClientType())
                .addParam("device_id", PayBaseInfoUtils.getUserId())
                .addParam("cversion", PayBaseInfoUtils.getAppVersion())
                .addParam("v_fc", vFc)
                .addParam("version", "1.0.0")
                .addParam("device_dfp",PayBaseInfoUtils.getDfp())
                .addParam("sign", SecretKeyUtils.sign(params, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new ResultParser());
        // The result is wrapped as FinanceBaseResponse<UploadPhotoResultModel> through
        // ResultRequestBuilder and ResultParser.
        return builder.build();
    }

    /**
     * 签约短信发送
     *
     * @param actionType   动作类型
     * @param cardNum     银行卡号
     * @param regMobile   预留手机号
     * @param bankCode    银行编码
     * @param smsKey      验证码key
     */
    public static HttpRequest<AuthInfo> getPromoteRequest(String vFc, String actionType, String cardId, String cardNum, String regMobile, String bankCode, String smsKey, String smsTradeNo) {
        // A typed map tagged with method "promote" is handed to getContractSmsRequest. This
        // request therefore shares the contractSms/send path and AuthInfoParser.
        Map<String, String> params = new HashMap<>();
        params.put("method", "promote");
        params.put("action_type", actionType);
        params.put("card_id", cardId);
        params.put("bank_code", bankCode);
        params.put("card_num", cardNum);
        params.put("reg_mobile", regMobile);
        // Every argument is put without empty checks, unlike getRechargeRequest, so null SMS or
        // card values become null entries in the map.
        params.put("sms_key", smsKey);
        params.put("sms_trade_no", smsTradeNo);
        params.put("v_fc", vFc);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        // getContractSmsRequest passes this map to encryptContent, which also adds cversion and
        // the common parameters to it.
        return getContractSmsRequest(params);
    }

    /**
     * 验证签约验证码请求
     *
     * @param cardNum    银行卡号
     * @param bankName   银行名称
     * @param regMobile  预留手机号
     * @param bankCode   银行代码
     * @param smsKey     key
     * @param smsTradeNo id
     * @param smsCode    验证码
     */
    public static HttpRequest<FinanceBaseResponse<OpenAccountInfoModel>> getVerifySmsRequest(String vFc, String cardId, String cardNum, String bankName, String regMobile, String bankCode, String smsKey, String smsTradeNo, String smsCode) {
        // Sends the same card, mobile, bank_code, sms_key and sms_trade_no keys as
        // getPromoteRequest, plus bank_name and the user-entered sms_code.
        Map params = new HashMap<>();
        params.put("v_fc", vFc);
        params.put("card_id", cardId);
        params.put("card_num", cardNum);
        params.put("bank_name", bankName);
        params.put("reg_mobile", regMobile);
        params.put("bank_code", bankCode);
        params.put("sms_key", smsKey);
        params.put("sms_trade_no", smsTradeNo);
        params.put("sms_code", smsCode);
        params.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder builder = new OpenAccountInfoRequestBuilder();
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/sms/verify")
                .addParam("content", encryptContent(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new OpenAccountInfoParser());
        // The result arrives as FinanceBaseResponse<OpenAccountInfoModel> through
        // OpenAccountInfoRequestBuilder and OpenAccountInfoParser.
        return builder.build();
    }

    /**
     * 查询明细
     *
     * @param subject 类别
     * @param page    页
     * @param num     条数
     */
    public static HttpRequest<FinanceBaseResponse<DetailModel>> getDetailsRequest(int subject, int page, int num) {
        // subject, page and num are ints sent as decimal strings, e.g. page 1 with num 20 gives
        // "1" and "20".
        Map params = new HashMap<>();
        params.put("subject", String.valueOf(subject));
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(num));
        params.put("device_id", PayBaseInfoUtils.getUserId());
        params.put("cversion", PayBaseInfoUtils.getAppVersion());
        params.put("platform", PayBaseInfoUtils.getClientType());
        // The map builds its own timestamp, nounce, authcookie and version instead of calling
        // encryptContent. Each value is computed once here, and the two clock readings can differ.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("nounce", String.valueOf(System.currentTimeMillis()));
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("version", "1.0.0");
        HttpRequest.Builder builder = new DetailRequestBuilder();
        // Each addParam reads its value back from params, so the ten sent fields hold exactly the
        // values that SecretKeyUtils.sign receives, including the single timestamp and nounce
        // captured above.
        applyDefaultTimeouts(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/details/query")
                .addParam("subject", (String) params.get("subject"))
                .addParam("page", (String) params.get("page"))
                .addParam("num", (String) params.get("num"))
                .addParam("device_id", (String) params.get("device_id"))
                .addParam("cversion", (String) params.get("cversion"))
                .addParam("platform", (String) params.get("platform"))
                .addParam("timestamp", (String) params.get("timestamp"))
                .addParam("nounce", (String) params.get("nounce"))
                .addParam("authcookie", (String) params.get("authcookie"))
                .addParam("version", (String) params.get("version"))
                .addParam("sign", SecretKeyUtils.sign(params, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new DetailParser());
        // The result is wrapped as FinanceBaseResponse<DetailModel> through DetailRequestBuilder
        // and DetailParser.
        return builder.build();
    }

}
