/*
 * Builds the POST requests for the wallet loan endpoints: a user query, a confirm step, an order
 * step and a promotional popup. Each static method logs most of its inputs through DbLog and
 * starts from the builder returned by the base class's getCommonHttpRequest. It then sets a URL
 * under PayHost.WALLET_HOST, adds its arguments as named parameters, and pairs a parser with the
 * matching model class so the built HttpRequest yields that model. The only shared state is the
 * static sIsLoanBindPhone flag, which the query method clears and createBindPhoneParams turns into
 * "1" or "0".
 */
package com.iqiyi.pay.finance.request;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.request.BaseRequestBuilder;
import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WOrderModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.iqiyi.pay.finance.parsers.WConfirmParser;
import com.iqiyi.pay.finance.parsers.WLoanDialogParser;
import com.iqiyi.pay.finance.parsers.WLoanParser;
import com.iqiyi.pay.finance.parsers.WOrderParser;
import com.velreren.net.adapter.HttpRequest;

/**
 * Every member is static. The string constants are the parameter keys the server reads, so
 * changing a constant's value changes what goes on the wire.
 */
public class WFinanceRequestBuilder extends BaseRequestBuilder {
    public static final String AUTHCOOKIE = "authcookie";
    public static final String MINOR_VERDION = "minor_version";
    public static final String CLIENT_CODE = "client_code";
    public static final String CLIENT_VERSION = "client_version";
    public static final String SIGN = "sign";
    public static final String BDUSS = "bduss";
    public static final String BIND_PHONE = "bind_phone";

    public static final String MINOR_VERSION_LOAN_PRODUCT_QUERY = "1.4";
    /**
     * Has the same value as BIND_PHONE, so the query request and the confirm request both send
     * their bind-phone argument under the "bind_phone" key.
     */
    public static final String BING_PHONE = BIND_PHONE;
    public static final String PRODUCT_ID = "product_id";
    public static final String DEVICE_ID = "device_id";
    public static final String ENTRY_POINT = "entry_point";
    public static final String CHANNEL_USER_ID = "channel_user_id";

    //0 无手机号，1有手机号
    public static int sIsLoanBindPhone = 0;

    /**
     * Any value other than 1 gives "0". For example, flag 1 gives "1" and flag 2 gives "0". The
     * flag is static, so every caller in the process sees the same value, including a 0 just left
     * by getLoanMoneyQueryReq.
     */
    public static String createBindPhoneParams() {
        return sIsLoanBindPhone == 1 ? "1" : "0";
    }

    /**
     * 用户金额查询
     *
     * @param authcookie     登陆令牌
     * @param minorVersion   次版本号
     * @param entryPointId   入口id
     * @param clientCode     业务编码
     * @param clientVersion  app客户端版本号
     * @param bindPhoneParam 绑定手机参数
     * @param sign           签名信息
     */
    public static HttpRequest<WLoanModel> getLoanMoneyQueryReq(String authcookie,
                                                               String minorVersion,
                                                               String entryPointId,
                                                               String clientCode,
                                                               String clientVersion,
                                                               String bindPhoneParam,
                                                               String sign) {
        // The log leaves out authcookie and bindPhoneParam; the other arguments are printed.
        DbLog.d("WFinanceRequestBuilder", "getLoanMoneyQueryReq " +
                "minorVersion: " + minorVersion +
                "entryPointId: " + entryPointId +
                "clientCode: " + clientCode +
                "clientVersion: " + clientVersion +
                "sign: " + sign);
        // Clears the shared flag each time a query is built, so createBindPhoneParams returns "0"
        // until something sets it back to 1. The flag does not feed this request, which sends
        // bindPhoneParam exactly as passed in.
        sIsLoanBindPhone = 0;
        // The endpoint URL and parameters are added on top of whatever getCommonHttpRequest has
        // already put into the fresh builder.
        HttpRequest.Builder builder = getCommonHttpRequest(new HttpRequest.Builder());
        // The sign argument is added as given; nothing in this class computes or checks it.
        builder.url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/query")
                .addParam(AUTHCOOKIE, authcookie)
                .addParam(MINOR_VERDION, minorVersion)
                .addParam(ENTRY_POINT, entryPointId)
                .addParam(CLIENT_CODE, clientCode)
                .addParam(CLIENT_VERSION, clientVersion)
                .addParam(SIGN, sign)
                .addParam(BING_PHONE, bindPhoneParam)
                .parser(new WLoanParser())
                .method(HttpRequest.Method.POST)
                .genericType(WLoanModel.class);

        // WLoanParser turns the response into the WLoanModel named by genericType; the parser and
        // the class must match for the typed result to work.
        return builder.build();
    }

    /**
     * The confirm step sends device_id and product_id, which the query does not, and it omits
     * minor_version. It takes the bind-phone value as phoneParams and leaves sIsLoanBindPhone
     * untouched.
     */
    public static HttpRequest<WConfirmModel> getConfirmReq(String authcookie,
                                                           String deviceId,
                                                           String productId,
                                                           String entryPointId,
                                                           String clientCode,
                                                           String clientVersion,
                                                           String phoneParams,
                                                           String sign) {
        DbLog.d("WFinanceRequestBuilder", "getConfirmReq " +
                "entryPointId: " + entryPointId +
                "clientCode: " + "productId: " + productId +
                "bindPhone: " + phoneParams +
                "deviceId: " + deviceId +
                clientCode +
                "clientVersion: " + clientVersion +
                "sign: " + sign);
        HttpRequest.Builder builder = getCommonHttpRequest(new HttpRequest.Builder());
        // This uses the same builder pattern as the query, against the confirm path, with
        // WConfirmParser producing WConfirmModel.
        builder.url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/confirm")
                .addParam(AUTHCOOKIE, authcookie)
                .addParam(DEVICE_ID, deviceId)
                .addParam(PRODUCT_ID, productId)
                .addParam(ENTRY_POINT, entryPointId)
                .addParam(CLIENT_CODE, clientCode)
                .addParam(CLIENT_VERSION, clientVersion)
                .addParam(BIND_PHONE, phoneParams)
                .addParam(SIGN, sign)
                .parser(new WConfirmParser())
                .method(HttpRequest.Method.POST)
                .genericType(WConfirmModel.class);

        return builder.build();
    }

    /**
     * The order step has the widest parameter set: it adds bduss and channel_user_id to the
     * device, product and version fields. No bind-phone parameter is sent.
     */
    public static HttpRequest<WOrderModel> getOrderReq(String authcookie,
                                                       String deviceId,
                                                       String productId,
                                                       String bdussParam,
                                                       String channelUserId,
                                                       String minorVersion,
                                                       String entryPointId,
                                                       String clientCode,
                                                       String clientVersion,
                                                       String sign) {
        // The log prints a fixed "***" in place of the bduss value and, like the other builders,
        // leaves out authcookie.
        DbLog.d("WFinanceRequestBuilder", "deviceId: " + deviceId +
                "productId: " + productId +
                "bduss: ***" +
                "channelUserId: " + channelUserId +
                "minorVersion: " + minorVersion +
                "entryPointId: " + entryPointId +
                "clientCode: " + clientCode +
                "clientVersion: " + clientVersion +
                "sign: " + sign);

        HttpRequest.Builder builder = getCommonHttpRequest(new HttpRequest.Builder());
        // Posts to the order path; WOrderParser produces the WOrderModel result.
        builder.url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/order")
                .addParam(AUTHCOOKIE, authcookie)
                .addParam(DEVICE_ID, deviceId)
                .addParam(PRODUCT_ID, productId)
                .addParam(BDUSS, bdussParam)
                .addParam(CHANNEL_USER_ID, channelUserId)
                .addParam(MINOR_VERDION, minorVersion)
                .addParam(ENTRY_POINT, entryPointId)
                .addParam(CLIENT_CODE, clientCode)
                .addParam(CLIENT_VERSION, clientVersion)
                .addParam(SIGN, sign)
                .parser(new WOrderParser())
                .method(HttpRequest.Method.POST)
                .genericType(WOrderModel.class);

        return builder.build();
    }

    /**
     * The popup request goes to the promote path instead of a user path. It sends no product,
     * minor-version or phone parameter.
     */
    public static HttpRequest<WResponseLoanDialogModel> getLoanDialogReq(String authcookie,
                                                                         String entryPointId,
                                                                         String clientCode,
                                                                         String clientVersion,
                                                                         String deviceId,
                                                                         String sign) {
        DbLog.d("WFinanceRequestBuilder", "getConfirmReq " +
                "entryPointId: " + entryPointId +
                "clientCode: " +
                "deviceId: " + deviceId +
                clientCode +
                "clientVersion: " + clientVersion +
                "sign: " + sign);
        HttpRequest.Builder builder = getCommonHttpRequest(new HttpRequest.Builder());
        // The parameters are the authcookie, entry point, client code and version, device id and
        // sign. The response is parsed by WLoanDialogParser into WResponseLoanDialogModel.
        builder.url(PayHost.WALLET_HOST + "pay-web-loan/api/promote/popup")
                .addParam(AUTHCOOKIE, authcookie)
                .addParam(ENTRY_POINT, entryPointId)
                .addParam(CLIENT_CODE, clientCode)
                .addParam(CLIENT_VERSION, clientVersion)
                .addParam(DEVICE_ID, deviceId)
                .addParam(SIGN, sign)
                .parser(new WLoanDialogParser())
                .method(HttpRequest.Method.POST)
                .genericType(WResponseLoanDialogModel.class);

        return builder.build();
    }
}
