/*
 * Builds the POST requests for the balance, recharge, withdraw and balance-pay flows. Each factory
 * starts from getCommonHttpRequest on a fresh typed builder, adds a path to PayHost.WALLET_HOST,
 * adds form parameters, and attaches a parser and model class so the response comes back as the
 * matching model. All but getRechargeReq send a caller-built json string as "content" together
 * with "w_h", the value from CryptoToolbox.getCryptoVersion(). No state is shared, and every call
 * returns a new request that has not been sent.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.request;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.request.BaseRequestBuilder;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WBalanceParser;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WBalancePayParser;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WRechargeOrderParse;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WRrechargeParse;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WWithdrawParser;
import com.iqiyi.finance.smallchange.oldsmallchange.parsers.WWithdrawVerifyPwdParser;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;

/**
 * Holds only static factories. The common setup inherited from BaseRequestBuilder is applied
 * first, so each factory only adds its own URL, parameters, parser and result type.
 */
public class WBalanceRequestBuilder extends BaseRequestBuilder {
    /**
     * The json argument is passed through unchanged as "content". The "w_h" parameter goes with
     * it, as in every other json-based factory here.
     */
    public static HttpRequest<WBalanceModel> getMyBalanceReq(String json) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBalanceModel>())
                .url(PayHost.WALLET_HOST + "security/info/get")
                .addParam("content", json)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WBalanceParser())
                .genericType(WBalanceModel.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Only this factory sends plain fields instead of a "content" json, and it adds no "w_h"
     * parameter. op and userId are passed through as given.
     */
    public static HttpRequest<WRechargeModel> getRechargeReq(String op, String userId) {
        return getCommonHttpRequest(new HttpRequest.Builder<WRechargeModel>())
                .url(PayHost.WALLET_HOST + "services/query/quota")
                .addParam("op", op)
                .addParam("user_id", userId)
                .parser(new WRrechargeParse())
                .genericType(WRechargeModel.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * The trailing "?" is part of the URL string itself. The parameters are added through addParam
     * rather than by concatenation here, and the same applies to the later paths that end in "?".
     */
    public static HttpRequest<WRechargeOrderModel> getRechargeOrderReq(String json) {
        return getCommonHttpRequest(new HttpRequest.Builder<WRechargeOrderModel>())
                .url(PayHost.WALLET_HOST + "services/mobile/recharge.action?")
                .addParam("content", json)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WRechargeOrderParse())
                .genericType(WRechargeOrderModel.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * The WWithdrawVerifyPwdModel parsed from this response is what
     * WPopVerifyPwdState.toResultPage reads bank, bank_card_no and fee from on the withdraw path.
     */
    public static HttpRequest<WWithdrawVerifyPwdModel> getWithdrawVerifyPwdReq(String json) {
        return getCommonHttpRequest(new HttpRequest.Builder<WWithdrawVerifyPwdModel>())
                .url(PayHost.WALLET_HOST + "pay-service-wallet-transfer/withdraw/create?")
                .addParam("content", json)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WWithdrawVerifyPwdParser())
                .method(HttpRequest.Method.POST)
                .genericType(WWithdrawVerifyPwdModel.class)
                .build();
    }

    /**
     * Same shape as the other content requests, with the result parsed into WWithdrawModel.
     */
    public static HttpRequest<WWithdrawModel> getWithdrawReq(String json) {
        return getCommonHttpRequest(new HttpRequest.Builder<WWithdrawModel>())
                .url(PayHost.WALLET_HOST + "pay-service-wallet-transfer/withdraw/info.action?")
                .addParam("content", json)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WWithdrawParser())
                .method(HttpRequest.Method.POST)
                .genericType(WWithdrawModel.class)
                .build();
    }

    /**
     * Sends the balance payment json to the gateway path. The result is parsed into
     * WBalancePayModel by WBalancePayParser.
     */
    public static HttpRequest<WBalancePayModel> getPayByBalanceReq(String json) {
        return getCommonHttpRequest(new HttpRequest.Builder<WBalancePayModel>())
                .url(PayHost.WALLET_HOST + "pay/gateway.action?")
                .addParam("content", json)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .parser(new WBalancePayParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBalancePayModel.class)
                .build();
    }
}
