/*
 * Builds, but does not send, POST requests for the wallet savings ("plus") server endpoints, each
 * returned as an HttpRequest typed with the model its parser produces. Most factories put business
 * fields into a map, pass it to getWalletPublicParam, which adds a nonce, timestamp, version and
 * client version, serializes the map to JSON and encrypts it into one "content" parameter, and
 * then add the crypto version as "w_h". getUploadIDCardRequest and detailQuery instead send each
 * field in the clear, plus an MD5 "sign" over the same values keyed with the user's auth cookie.
 * Responses go either to a dedicated parser class or to an anonymous StringResponseParser that
 * hands the body to FinanceParserUtil.fromJson, which yields a FinanceBaseResponse around the
 * model. The class declares no fields and every method is static, so calls share no state here.
 */
package com.iqiyi.finance.smallchange.plus.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.basefinance.parser.JSONObjectParser;
import com.iqiyi.basefinance.request.BaseRequestBuilder;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusIDCardUploadResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusValidatePwdResponseModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;
import com.iqiyi.finance.smallchange.plus.model.SaveMoney;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusSetPwdModel;
import com.iqiyi.finance.smallchange.plus.model.WalletPlusIndexData;
import com.iqiyi.finance.smallchange.plus.parser.AuthInfoParser;
import com.iqiyi.finance.smallchange.plus.parser.GetCustomerPredictParser;
import com.iqiyi.finance.smallchange.plus.parser.InterestHomeParser;
import com.iqiyi.finance.smallchange.plus.parser.PlusHomeParser;
import com.iqiyi.finance.smallchange.plus.parser.ProfitHomeParser;
import com.iqiyi.finance.smallchange.plus.parser.RechargeAndWithdrawParser;
import com.iqiyi.finance.smallchange.plus.parser.RechargeDataParser;
import com.iqiyi.finance.smallchange.plus.parser.SaveMoneyParser;
import com.iqiyi.finance.smallchange.plus.parser.TakeOutMoneyParser;
import com.iqiyi.finance.smallchange.plus.parser.UpgradeInfoParser;
import com.iqiyi.finance.smallchange.plus.parser.WPlusOpenAccountParser;
import com.iqiyi.finance.smallchange.plus.parser.WPlusSetPwdParser;
import com.iqiyi.finance.smallchange.plus.parser.WalletPlusIndexDataParser;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static factory methods only; extending BaseRequestBuilder gives access to getCommonHttpRequest,
 * which supplies shared builder settings, and getBaseRequestPublicSignParam, which acts on the
 * field map before encryption.
 */
public class WPlusRequestBuilder extends BaseRequestBuilder {

    /**
     * Produces the encrypted "content" value. It adds "cversion" to the caller's map and passes
     * that map to getBaseRequestPublicSignParam before copying it, so the caller's map is changed
     * in place and must be non-null and mutable. The merged map is turned into JSON and encrypted;
     * every caller pairs the result with "w_h" from CryptoToolbox.getCryptoVersion().
     */
    public static String getWalletPublicParam(Map<String, String> faceParams){
        Map<String, String>  param = new HashMap<>();
        // nounce and timestamp each come from a separate currentTimeMillis() read, so they can
        // differ by a millisecond.
        param.put("nounce", String.valueOf(System.currentTimeMillis()));
        param.put("timestamp", System.currentTimeMillis() + "");
        param.put("version", "1.0.0");

        faceParams.put("cversion", PayBaseInfoUtils.getClientVersion());
        getBaseRequestPublicSignParam(faceParams);
        String uid = PayBaseInfoUtils.getUID() + "";

        // putAll runs after the three base fields, so a caller key with the same name wins: a map
        // holding "version" -> "2.0" replaces the "1.0.0" set above.
        if(null !=faceParams) param.putAll(faceParams);
        // All fields travel inside this one JSON string; none of them is added to the request as a
        // separate parameter.
        String contents = WJsonUtils.toJson(param);

        return CryptoToolbox.encryptData(contents);
    }

    /**
     * Pre-transaction info for the recharge/withdraw page under the hbp path. type is sent as its
     * decimal text (3 becomes "3"), the product id goes under "prod" and the coupon under "v_fc",
     * all inside the encrypted content.
     */
    public static HttpRequest<RechargeAndWithdrawHomeModel> getRechargeAndWithdraRequest(int type, String productId, String coupon) {
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("type", String.valueOf(type));
        faceParams.put("prod", productId);
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<RechargeAndWithdrawHomeModel> builder = new HttpRequest.Builder<>();
        // getCommonHttpRequest is given the builder and the chain continues on what it returns;
        // builder itself is what build() is later called on, so these settings are expected to
        // land on that same object.
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/preTransaction/preInfo")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .genericType(RechargeAndWithdrawHomeModel.class)
                .parser(new RechargeAndWithdrawParser())
                .method(HttpRequest.Method.POST);

        // build() only creates the request object; the caller is responsible for executing it and
        // handling the parsed result.
        return builder.build();
    }

    /**
     * 充值页数据请求
     */
    @Deprecated
    public static HttpRequest<RechargeData> getRechargeDataRequest(int type) {
        // Older recharge-page variant: it calls the "services" path rather than "hbp" and sends
        // only type, with no coupon, product or device fingerprint.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("type", String.valueOf(type));
        HttpRequest.Builder<RechargeData> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/preTransaction/preInfo")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .genericType(RechargeData.class)
                .parser(new RechargeDataParser())
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 存钱请求
     */
    public static HttpRequest<SaveMoney> getSaveMoneyRequest(long saveMoney, String password,String coupon,
                                                             String smsKey, String smsTradeNo, String smsCode,String productId) {
        // The amount is sent as the long's decimal text, so 1000 becomes "1000"; no scaling or
        // formatting is applied. The device fingerprint, coupon and productId keys are always put,
        // even when their value is null.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("fee", String.valueOf(saveMoney));
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());
        // Password and the three SMS fields are optional: when BaseCoreUtil.isEmpty reports a
        // value as empty, its key is left out of the map entirely rather than sent as an empty
        // value.
        if (!BaseCoreUtil.isEmpty(password)) {
            faceParams.put("password", password);
        }
        faceParams.put("v_fc", coupon);
        if (!BaseCoreUtil.isEmpty(smsKey)) {
            faceParams.put("sms_key", smsKey);
        }
        if (!BaseCoreUtil.isEmpty(smsTradeNo)) {
            faceParams.put("sms_trade_no", smsTradeNo);
        }
        if (!BaseCoreUtil.isEmpty(smsCode)) {
            faceParams.put("sms_code", smsCode);
        }
        faceParams.put("productId", productId);
        HttpRequest.Builder<SaveMoney> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/recharge/mobile")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new SaveMoneyParser())
                .genericType(SaveMoney.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 取钱请求
     */
    public static HttpRequest<TakeOutMoney> getTakeOutMoneyRequest(long fee, String password, String coupon, long earning,String productId) {
        // Withdrawal. Unlike getSaveMoneyRequest, the password is always put, with no emptiness
        // check, and no SMS fields are accepted.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("fee", String.valueOf(fee));
        faceParams.put("password", password);
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        // The earning argument travels under the key "predictTotalFee", again as decimal text of
        // the long.
        faceParams.put("predictTotalFee", String.valueOf(earning));
        faceParams.put("productId",productId);
        HttpRequest.Builder<TakeOutMoney> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/withdraw/mobile")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new TakeOutMoneyParser())
                .genericType(TakeOutMoney.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 为您估算收益请求
     */
    public static HttpRequest<GetCustomerPredictModel> getPredictRequest(long fee, String productId,String coupon) {
        // Asks the benefit/calculate endpoint for an estimate for the given amount. The product
        // key here is "productId", whereas getRechargeAndWithdraRequest sends it as "prod".
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("fee", String.valueOf(fee));
        faceParams.put("v_fc",coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        faceParams.put("productId",productId);
        HttpRequest.Builder<GetCustomerPredictModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/benefit/calculate")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new GetCustomerPredictParser())
                .genericType(GetCustomerPredictModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 实名认证
     *
     * @param name         姓名
     * @param idCard       身份证
     */
    public static HttpRequest<FinanceBaseResponse<VerifiedNameResponseModel>> getVerifiedUser(String name,
                                                                                              String idCard,
                                                                                              String coupon) {
        // Real-name verification request; name and ID number are placed inside the encrypted
        // content, not as plain parameters.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("real_name", name);
        faceParams.put("id_no", idCard);
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());

        // The trailing {} creates an anonymous subclass, so the full type
        // FinanceBaseResponse<VerifiedNameResponseModel> is kept in the class's generic superclass
        // and remains readable at runtime despite erasure. No genericType(...) is set on this
        // chain, unlike the single-model requests above.
        HttpRequest.Builder<FinanceBaseResponse<VerifiedNameResponseModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<VerifiedNameResponseModel>>() {
        };

        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/cert")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    // parse must return Object to match StringResponseParser, so it forwards to
                    // parseResult, which carries the precise return type.
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<VerifiedNameResponseModel> parseResult(String data, String charset) throws Exception {
                        // fromJson receives the inner model class and returns a
                        // FinanceBaseResponse wrapping it, matching the builder's declared type.
                        return FinanceParserUtil.fromJson(data, VerifiedNameResponseModel.class);
                    }
                });
        return builder.build();
    }

    /**
     * 开户
     */
    public static HttpRequest<WPlusOpenAccountModel> getOpenAccountReq(Map<String, String> faceParams) {
        // The caller supplies the whole field map, and getWalletPublicParam adds "cversion" and
        // the base sign fields to it, so the map should not be reused expecting its original
        // contents.
        HttpRequest.Builder<WPlusOpenAccountModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/accountOpen")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WPlusOpenAccountParser())
                .genericType(WPlusOpenAccountModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 绑卡
     */
    public static HttpRequest<JSONObject> getBindCardRequest() {
        // The map starts empty, yet the encrypted content still carries nounce, timestamp,
        // version, cversion and whatever getBaseRequestPublicSignParam adds.
        Map<String, String> faceParams = new HashMap<>();
        HttpRequest.Builder<JSONObject> builder = new HttpRequest.Builder<>();
        // Configured on the bare builder without getCommonHttpRequest, with
        // autoAddCommonParams(false), so only the settings listed here apply: read, write and
        // connect timeouts of 20 * 1000 = 20000 each, and retryTime(1).
        builder.url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/upgrade/bindCard")
                .addParam("content", getWalletPublicParam(faceParams))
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
     * 新设置密码
     *
     * @param pwd 密码
     */
    public static HttpRequest<WPlusSetPwdModel> getSetPwdRequest(String pwd) {
        // The new password travels under "pwd"; getTakeOutMoneyRequest and validatePwdRequest use
        // the key "password" instead.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("pwd", pwd);
        HttpRequest.Builder<WPlusSetPwdModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/upgrade/setUserPwd")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WPlusSetPwdParser())
                .genericType(WPlusSetPwdModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 首页数据请求
     */
    public static HttpRequest<WalletPlusIndexData> getIndexDataReq() {
        // Hits the same home/index URL as getPlusHomeData, but with an empty map, so no coupon or
        // device fingerprint, and it parses into WalletPlusIndexData rather than PlusHomeModel.
        HttpRequest.Builder<WalletPlusIndexData> builder = new HttpRequest.Builder<>();
        Map<String, String> faceParams = new HashMap<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/home/index")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WalletPlusIndexDataParser())
                .method(HttpRequest.Method.POST)
                .genericType(WalletPlusIndexData.class);
        return builder.build();
    }


    /**
     * plus首页数据
     */
    public static HttpRequest<PlusHomeModel> getPlusHomeData(String coupon) {
        // Plus home page data, built the same way as getIndexDataReq but carrying the coupon and
        // device fingerprint and using PlusHomeParser.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<PlusHomeModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/home/index")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new PlusHomeParser())
                .genericType(PlusHomeModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * plus收益首页数据
     */
    public static HttpRequest<ProfitHomeModel> getProfitHomeData(String coupon) {
        // Profit home page: coupon and fingerprint as fields, result parsed by ProfitHomeParser.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<ProfitHomeModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/profit/home/index ")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new ProfitHomeParser())
                .genericType(ProfitHomeModel.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * plus权益首页数据
     */
    public static HttpRequest<InterestHomeModel> getInterestHomeData(String coupon) {
        // Rights home page: same fields as the profit page, with InterestHomeParser.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<InterestHomeModel> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/right/home/index ")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new InterestHomeParser())
                .method(HttpRequest.Method.POST)
                .genericType(InterestHomeModel.class);
        return builder.build();
    }

    /**
     * Sends the caller's map to the contractSms/send endpoint and parses with AuthInfoParser.
     * sendSmsCode builds its map and delegates here, so both share this endpoint and parser.
     */
    public static HttpRequest<AuthInfo> getAuthInfo(Map<String, String> faceParams) {
        HttpRequest.Builder<AuthInfo> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/contractSms/send")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new AuthInfoParser())
                .genericType(AuthInfo.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 用于小额钱包引导获取升级所需信息
     */
    public static HttpRequest<UpgradeInfo> getUpgradeInfoRequest(String step, String coupon) {
        // Guide page information for upgrading; step is passed through unchanged as a string
        // alongside the coupon and fingerprint.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("step", step);
        faceParams.put("v_fc",coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<UpgradeInfo> builder = new HttpRequest.Builder<>();
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/promote/pageInfo")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new UpgradeInfoParser())
                .genericType(UpgradeInfo.class)
                .method(HttpRequest.Method.POST);
        return builder.build();
    }

    /**
     * 获取支持的银行卡列表
     */
    public static HttpRequest<FinanceBaseResponse<BankCardListProxyModel>> getBankCardList(@NonNull String coupon) {
        // Supported-bank list; the response is decoded through fromJson into
        // FinanceBaseResponse<BankCardListProxyModel> by the anonymous parser below.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp",PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<FinanceBaseResponse<BankCardListProxyModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<BankCardListProxyModel>>() {
        };
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/supportBank/query")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    // Same delegation as the other anonymous parsers: parse returns parseResult's
                    // typed value as Object.
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<BankCardListProxyModel> parseResult(String data, String charset) {
                        return FinanceParserUtil.fromJson(data, BankCardListProxyModel.class);
                    }
                });
        return builder.build();
    }


    /**
     * 获取银行卡相关信息，包括银行名称
     */
    public static HttpRequest<FinanceBaseResponse<BankCardInfoModel>> getBankCardInfo(@NonNull String card_num_first, @NonNull String coupon) {
        // Looks up card details from card_num_first, the leading digits the caller supplies, on
        // the cardBin/query endpoint.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("card_num_first", card_num_first);
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());
        HttpRequest.Builder<FinanceBaseResponse<BankCardInfoModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<BankCardInfoModel>>() {
        };
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/cardBin/query")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<BankCardInfoModel> parseResult(String data, String charset) {
                        return FinanceParserUtil.fromJson(data, BankCardInfoModel.class);
                    }
                });
        return builder.build();
    }

    /**
     * Photo upload that bypasses getWalletPublicParam: every field is added as a plain parameter,
     * and "sign" is computed with Md5Tools over the params map, keyed with the auth cookie.
     */
    public static HttpRequest<FinanceBaseResponse<PlusIDCardUploadResponseModel>> getUploadIDCardRequest(String coupon, int isFront, String photoBase64) {
        // This map exists only to feed the signature and must hold the same keys and values that
        // are added with addParam below. A field added to one but not the other would make the
        // sent values and the signed values disagree.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        // isFront is sent as decimal text, for example 1 becomes "1"; the same conversion is
        // repeated in the addParam call so both sides match.
        params.put("isFront", String.valueOf(isFront));
        params.put("photoBase64", photoBase64);
        params.put("platform", PayBaseInfoUtils.getClientCode());
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("cversion", PayBaseInfoUtils.getClientVersion());
        params.put("v_fc", coupon);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());
        params.put("version", "1.0.0");

        HttpRequest.Builder<FinanceBaseResponse<PlusIDCardUploadResponseModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<PlusIDCardUploadResponseModel>>() {
        };
        // The getters are called again for each addParam instead of reading from params, so the
        // sent values match the signed ones only if each getter returns the same value on both
        // calls.
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/photo/upload")
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("isFront", String.valueOf(isFront))
                .addParam("photoBase64", photoBase64)
                .addParam("platform", PayBaseInfoUtils.getClientCode())
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("cversion", PayBaseInfoUtils.getClientVersion())
                .addParam("v_fc", coupon)
                .addParam("version", "1.0.0")
                .addParam("device_dfp", PayBaseInfoUtils.getDfp())
                .addParam("sign", Md5Tools.md5Signature(params, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<PlusIDCardUploadResponseModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, PlusIDCardUploadResponseModel.class);
                    }
                });
        return builder.build();
    }

    /**
     * Account open-or-prompt request on the services/photo path; the coupon, enter_type and
     * fingerprint go through the encrypted content path.
     */
    public static HttpRequest<FinanceBaseResponse<PlusOpenAccountResponseModel>> openAccountRequest(String coupon, String enterType) {
        Map<String, String> params = new HashMap<>();
        params.put("v_fc", coupon);
        params.put("enter_type", enterType);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());

        HttpRequest.Builder<FinanceBaseResponse<PlusOpenAccountResponseModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<PlusOpenAccountResponseModel>>() {
        };
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/services/photo/accountOpenOrPrompt")
                .addParam("content", getWalletPublicParam(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    // Delegates to the typed parseResult like the parsers above.
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<PlusOpenAccountResponseModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, PlusOpenAccountResponseModel.class);
                    }
                });
        return builder.build();

    }

    /**
     * 获取OCR描述信息
     */
    public static HttpRequest<FinanceBaseResponse<OcrDescInfoResponseModel>> getOcrDescInfo(String coupon, String enterType) {
        // Same three fields as openAccountRequest but sent to the OCR pageInfo endpoint, decoded
        // into OcrDescInfoResponseModel.
        Map<String, String> params = new HashMap<>();
        params.put("v_fc", coupon);
        params.put("enter_type", enterType);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());

        HttpRequest.Builder<FinanceBaseResponse<OcrDescInfoResponseModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<OcrDescInfoResponseModel>>() {
        };
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/ocr/pageInfo")
                .addParam("content", getWalletPublicParam(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<OcrDescInfoResponseModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, OcrDescInfoResponseModel.class);
                    }
                });
        return builder.build();

    }

    /**
     * 校验密码
     */
    public static HttpRequest<FinanceBaseResponse<PlusValidatePwdResponseModel>> validatePwdRequest(String pwd) {
        // Password rule check. Its URL is WALLET_HOST plus "security/pwd/rule", outside the
        // pay-web-qiyiwallet prefix that every other endpoint here uses.
        Map<String, String> params = new HashMap<>();
        params.put("password", pwd);
        params.put("device_dfp", PayBaseInfoUtils.getDfp());

        HttpRequest.Builder<FinanceBaseResponse<PlusValidatePwdResponseModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<PlusValidatePwdResponseModel>>() {
        };
        // Beyond the URL, it is configured the same way as the other FinanceBaseResponse requests.
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "security/pwd/rule")
                .addParam("content", getWalletPublicParam(params))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<PlusValidatePwdResponseModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, PlusValidatePwdResponseModel.class);
                    }
                });
        return builder.build();

    }

    /**
     * 发送验证码
     */
    public static HttpRequest<AuthInfo> sendSmsCode(String coupon, @NonNull String actionType, @Nullable String card_id, @Nullable String card_num,
                                                     @Nullable String reg_mobile, @NonNull String bank_code, @Nullable String sms_key, @Nullable String sms_trade_no) {
        // Builds the SMS-send fields and hands them to getAuthInfo. "method" is fixed to
        // "promote". The nullable fields are put even when null, unlike getSaveMoneyRequest, which
        // drops empty ones, so the keys are present with null values in the map passed to
        // getWalletPublicParam.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("method", "promote");
        faceParams.put("action_type", actionType);
        faceParams.put("card_id", card_id);
        faceParams.put("bank_code", bank_code);
        faceParams.put("card_num", card_num);
        faceParams.put("reg_mobile", reg_mobile);
        faceParams.put("sms_key", sms_key);
        faceParams.put("sms_trade_no", sms_trade_no);
        faceParams.put("v_fc", coupon);
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());
        // The returned request is getAuthInfo's, so it has that method's URL, crypto-version
        // parameter and AuthInfoParser.
        return getAuthInfo(faceParams);
    }

    /**
     * 用于小额钱包引导开户,校验短信验证码
     */
    public static HttpRequest<FinanceBaseResponse<OpenAccountInfoModel>> openSmsAccount(String coupon, @Nullable String card_id, @Nullable String card_num, @Nullable String bank_name,
                                                                                         @Nullable String reg_mobile, @NonNull String bank_code,
                                                                                         @Nullable String sms_key,
                                                                                         @Nullable String sms_trade_no, @NonNull String sms_code) {
        // Checks the SMS code for opening an account. The card, mobile and SMS session fields are
        // put unconditionally, null ones included, and sms_key and sms_trade_no come from the
        // earlier send step's response, supplied by the caller.
        Map<String, String> faceParams = new HashMap<>();
        faceParams.put("v_fc", coupon);
        faceParams.put("card_id", card_id);
        faceParams.put("card_num", card_num);
        faceParams.put("bank_name", bank_name);
        faceParams.put("reg_mobile", reg_mobile);
        faceParams.put("bank_code", bank_code);
        faceParams.put("sms_key", sms_key);
        faceParams.put("sms_trade_no", sms_trade_no);
        faceParams.put("sms_code", sms_code);
        faceParams.put("device_dfp", PayBaseInfoUtils.getDfp());

        // The anonymous subclass again keeps FinanceBaseResponse<OpenAccountInfoModel> available
        // at runtime for autoCheckGenericType(true).
        HttpRequest.Builder<FinanceBaseResponse<OpenAccountInfoModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<OpenAccountInfoModel>>() {
        };
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/sms/verify")
                .addParam("content", getWalletPublicParam(faceParams))
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    public FinanceBaseResponse<OpenAccountInfoModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, OpenAccountInfoModel.class);
                    }
                });
        return builder.build();
    }

    /**
     * 根据subject 标识获取对应页面的的详情列表
     */
    public static HttpRequest<FinanceBaseResponse<DetailModel>> detailQuery(int subject, int page, int num) {
        // Paged detail list, signed rather than encrypted. subject, page and num go out as decimal
        // text, so subject 2, page 1 and num 20 become "2", "1" and "20".
        Map<String, String> params = new HashMap<>();
        params.put("subject", String.valueOf(subject));
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(num));
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("cversion", PayBaseInfoUtils.getClientVersion());
        params.put("platform", PayBaseInfoUtils.getClientCode());
        // Timestamp and nonce are built here by hand because getWalletPublicParam is not used; as
        // there, they come from two separate clock reads.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("nounce", String.valueOf(System.currentTimeMillis()));
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("version", "1.0.0");

        HttpRequest.Builder<FinanceBaseResponse<DetailModel>> builder = new HttpRequest.Builder<FinanceBaseResponse<DetailModel>>() {
        };
        // Each addParam reads its value back out of params, so what is sent is exactly what
        // md5Signature signed. Keeping new fields in params first and then reading them back
        // preserves that match.
        getCommonHttpRequest(builder)
                .url(PayHost.WALLET_HOST + "pay-web-qiyiwallet/hbp/details/query")
                .addParam("subject", params.get("subject"))
                .addParam("page", params.get("page"))
                .addParam("num", params.get("num"))
                .addParam("device_id", params.get("device_id"))
                .addParam("cversion", params.get("cversion"))
                .addParam("platform", params.get("platform"))
                .addParam("timestamp", params.get("timestamp"))
                .addParam("nounce", params.get("nounce"))
                .addParam("authcookie", params.get("authcookie"))
                .addParam("version", params.get("version"))
                .addParam("sign", Md5Tools.md5Signature(params, UserInfoTools.getUserAuthCookie()))
                .method(HttpRequest.Method.POST)
                .autoCheckGenericType(true)
                .parser(new StringResponseParser() {
                    // parse forwards to parseResult so that the result is typed as
                    // FinanceBaseResponse<DetailModel>.
                    @Override
                    public Object parse(String data, String charset) throws Exception {
                        return parseResult(data, charset);
                    }

                    // fromJson wraps a DetailModel decoded from the body in FinanceBaseResponse,
                    // in the same way as the other anonymous parsers.
                    public FinanceBaseResponse<DetailModel> parseResult(String data, String charset) throws Exception {
                        return FinanceParserUtil.fromJson(data, DetailModel.class);
                    }
                });
        return builder.build();
    }

}
