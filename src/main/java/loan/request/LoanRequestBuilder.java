/*
 * Builds the POST requests for the loan wallet endpoints: user query, confirm, order and promotion
 * popup. Each static method logs its inputs, adds them as request parameters and returns an unsent
 * HttpRequest typed to the model its parser produces, leaving execution to the caller. queryFlag
 * is static state shared by all callers; buildLoanQueryRequest resets it to 0 and getQueryFlag
 * reports it as a string.
 */
package loan.request;

import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WOrderModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.velreren.net.adapter.HttpRequest;

import com.iqiyi.basefinance.constants.PayHost;
import app.log.Logger2;
import app.request.RequestHelper;
import finance.loan.parser.ConfirmParser;
import finance.loan.parser.LoanDialogParser;
import finance.loan.parser.LoanParser;
import finance.loan.parser.OrderParser;

public class LoanRequestBuilder extends RequestHelper {
    /**
     * Public and static, so there is one value for the whole process, readable and writable from
     * anywhere.
     */
    public static int queryFlag = 0;

    public static String getQueryFlag() {
        // Only exactly 1 maps to "1"; 0, 2 or -1 all yield "0".
        if (queryFlag == 1) {
            return "1";
        }
        return "0";
    }

    /**
     * loan 查询
     */
    public static HttpRequest<WLoanModel> buildLoanQueryRequest(String authCookie, String minor_version, String entryPointId
            , String clientCode, String clientVersion, String phoneNum, String sign) {
        // The log masks the auth cookie with ***. Parameters go out as authcookie, minor_version,
        // entry_point, client_code, client_version, sign and bind_phone, the last taken from
        // phoneNum.
        Logger2.log("WFinanceRequestBuilder", "getLoanMoneyQueryReq authcookie: ***" +
                "minorVersion: " + minor_version
                + "entryPointId: " + entryPointId + "clientCode: " + clientCode + "clientVersion: " + clientVersion
                + "sign: " + sign);
        // Each loan query starts with the flag reset to 0, so getQueryFlag returns "0" until
        // something sets it to 1.
        queryFlag = 0;
        // All four builders share this shape: default timeouts, a POST to PayHost.WALLET_HOST plus a
        // path, and a parser that matches the generic model type.
        return RequestHelper.applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/query")
                .addParam("authcookie", authCookie)
                .addParam("minor_version", minor_version)
                .addParam("entry_point", entryPointId)
                .addParam("client_code", clientCode)
                .addParam("client_version", clientVersion)
                .addParam("sign", sign)
                .addParam("bind_phone", phoneNum)
                .parser(new LoanParser())
                .method(HttpRequest.Method.POST)
                .genericType(WLoanModel.class)
                .build();
    }

    /**
     * 发起confirm 请求
     */
    public static HttpRequest<WConfirmModel> buildConfirmRequest(String authCookie, String deviceId
            , String productId, String entryPointId, String clientCode, String clientVersion
            , String phoneNum, String sign) {
        // The log masks the auth cookie the same way; this request adds device_id and product_id
        // and, unlike the query, sends no minor_version.
        Logger2.log("WFinanceRequestBuilder", "getConfirmReq authcookie: ***" +
                "entryPointId: " + entryPointId + "clientCode: productId: " + productId + "bindPhone: "
                + phoneNum + "deviceId: " + deviceId
                + clientCode + "clientVersion: " + clientVersion + "sign: " + sign);
        return RequestHelper.applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/confirm")
                .addParam("authcookie", authCookie)
                .addParam("device_id", deviceId)
                .addParam("product_id", productId)
                .addParam("entry_point", entryPointId)
                .addParam("client_code", clientCode)
                .addParam("client_version", clientVersion)
                .addParam("bind_phone", phoneNum)
                .addParam("sign", sign)
                .parser(new ConfirmParser())
                .method(HttpRequest.Method.POST)
                .genericType(WConfirmModel.class)
                .build();
    }

    /**
     * Order request for a product; besides the parameters the query and confirm requests use, it
     * sends bduss and channel_user_id, the latter taken from the fifth argument, and it sends no
     * bind_phone.
     */
    public static HttpRequest<WOrderModel> buildOrderRequest(String authCookie, String deviceId
            , String productId, String bduss, String baidu_userid
            , String minor_version, String entryPointId, String clientCode, String clientVersion, String sign) {
        // bduss is masked in the log like the auth cookie.
        Logger2.log("WFinanceRequestBuilder", "authcookie: ***" +
                "deviceId: " + deviceId + "productId: " + productId + "bduss: ***" + "channelUserId: "
                + baidu_userid + "minorVersion: " + minor_version
                + "entryPointId: " + entryPointId + "clientCode: " + clientCode + "clientVersion: "
                + clientVersion + "sign: " + sign);
        return RequestHelper.applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "pay-web-loan/api/v1/user/order")
                .addParam("authcookie", authCookie)
                .addParam("device_id", deviceId)
                .addParam("product_id", productId)
                .addParam("bduss", bduss)
                .addParam("channel_user_id", baidu_userid)
                .addParam("minor_version", minor_version)
                .addParam("entry_point", entryPointId)
                .addParam("client_code", clientCode)
                .addParam("client_version", clientVersion)
                .addParam("sign", sign)
                .parser(new OrderParser())
                .method(HttpRequest.Method.POST)
                .genericType(WOrderModel.class)
                .build();
    }

    /**
     * Request for the promotion popup; its path sits under promote rather than user, and it sends
     * no product_id, bind_phone or minor_version.
     */
    public static HttpRequest<WResponseLoanDialogModel> buildPopupRequest(String authCookie, String entryPointId,
                                                                                    String clientCode, String clientVersion, String deviceId,
                                                                                    String sign) {
        Logger2.log("WFinanceRequestBuilder", "getConfirmReq authcookie: ***"
                + "entryPointId: " + entryPointId + "clientCode: " + "deviceId: " + deviceId
                + clientCode + "clientVersion: " + clientVersion + "sign: " + sign);
        return RequestHelper.applyDefaultTimeouts(new HttpRequest.Builder())
                .url(PayHost.WALLET_HOST + "pay-web-loan/api/promote/popup")
                .addParam("authcookie", authCookie)
                .addParam("entry_point", entryPointId)
                .addParam("client_code", clientCode)
                .addParam("client_version", clientVersion)
                .addParam("device_id", deviceId)
                .addParam("sign", sign)
                .parser(new LoanDialogParser())
                .method(HttpRequest.Method.POST)
                .genericType(WResponseLoanDialogModel.class)
                .build();
    }

}
