/*
 * Builds the wallet HTTP requests, each a POST to a path under PayHost.WALLET_HOST with
 * RequestHelper's default timeouts and a parser that turns the reply into the matching model. Five
 * builders take a single content string and send it with the CryptoToolbox version as w_h. The
 * quota request is the only one that sends plain op and user_id parameters and no w_h.
 */
package wallet.pay.request;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

import com.iqiyi.basefinance.constants.PayHost;
import app.request.RequestHelper;
import wallet.parser.BalanceParser;
import wallet.parser.BalancePayParser;
import wallet.parser.RechargeOrderParser;
import wallet.parser.RechargeParser;
import wallet.parser.WithdrawParser;
import wallet.parser.WithdrawVerifyParser;

public class WalletRequests extends RequestHelper {

    /**
     * Sends content to security/info/get and parses the reply with BalanceParser.
     */
    public static HttpRequest<WBalanceModel> balanceRequest(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WBalanceModel>()).url(PayHost.WALLET_HOST + "security/info/get")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new BalanceParser()).genericType(WBalanceModel.class).method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Sends to the pay gateway; the builder calls are in a different order, but the result is the
     * same POST setup.
     */
    public static HttpRequest<WBalancePayModel> balancePayRequest(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WBalancePayModel>()).url(PayHost.WALLET_HOST + "pay/gateway.action?").addParam("content",
                content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new BalancePayParser()).method(HttpRequest.Method.POST)
                .genericType(WBalancePayModel.class).build();
    }

    /**
     * Its WRechargeOrderModel reply has the code and message fields that RechargeOrderCallback
     * checks.
     */
    public static HttpRequest<WRechargeOrderModel> rechargeOrderRequest(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WRechargeOrderModel>()).url(PayHost.WALLET_HOST + "services/mobile/recharge.action?")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new RechargeOrderParser()).genericType(WRechargeOrderModel.class).method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Fetches withdraw information; the reply is parsed by WithdrawParser into WWithdrawModel.
     */
    public static HttpRequest<WWithdrawModel> withdrawInfoRequest(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WWithdrawModel>()).url(PayHost.WALLET_HOST + "pay-service-wallet-transfer/withdraw/info.action?").addParam("content",
                content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WithdrawParser()).method(HttpRequest.Method.POST)
                .genericType(WWithdrawModel.class).build();
    }

    /**
     * Used by the withdraw submit with the encrypted JSON of the withdraw fields; the
     * WWithdrawVerifyPwdModel reply also has the SMS fields that sendSmsCode reads on the withdraw
     * path.
     */
    public static HttpRequest<WWithdrawVerifyPwdModel> withdrawCreateRequest(String content) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WWithdrawVerifyPwdModel>()).url(PayHost.WALLET_HOST + "pay-service-wallet-transfer/withdraw/create?").addParam("content",
                content).addParam("w_h", CryptoToolbox.getCryptoVersion()).parser(new WithdrawVerifyParser()).method(HttpRequest.Method.POST)
                .genericType(WWithdrawVerifyPwdModel.class).build();
    }

    /**
     * Sends op and user_id as plain parameters with no w_h; its WRechargeModel reply is what
     * RechargeCallback checks for code SUC00000.
     */
    public static HttpRequest<WRechargeModel> rechargeQuotaRequest(String op, String user_id) {
        return applyDefaultTimeouts(new HttpRequest.Builder<WRechargeModel>()).url(PayHost.WALLET_HOST + "services/query/quota").addParam("op", op)
                .addParam("user_id", user_id).parser(new RechargeParser()).genericType(WRechargeModel.class)
                .method(HttpRequest.Method.POST).build();
    }
}
