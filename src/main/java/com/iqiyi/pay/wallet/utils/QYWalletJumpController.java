/*
 * Static entry points for wallet navigation, each forwarding to a page helper. Charge, charge-plus
 * and transaction-record pages go through an ISmallChangeExternal, which must be registered first
 * with setSmallChangeExternal; until then those calls do nothing. Bank card, security settings and
 * loan pages go straight to their jump utilities. Credit card pages are wrapped in a web view bean
 * and passed to PayBaseInfoUtils.
 */
package com.iqiyi.pay.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.CommonBusinessConstants;
import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.pay.external.ISmallChangeExternal;
import com.iqiyi.pay.finance.utils.WFinanceJumpUtil;

public class QYWalletJumpController {

    /**
     * One process-wide holder. The last setSmallChangeExternal call wins, and while it is null the
     * small-change methods skip navigation silently.
     */
    public static ISmallChangeExternal smallChangeExternal;

    private QYWalletJumpController(){};

    public static void setSmallChangeExternal(ISmallChangeExternal smallChangeExternal) {
        QYWalletJumpController.smallChangeExternal = smallChangeExternal;
    }

    public static ISmallChangeExternal getSmallChangeExternal() {
        return smallChangeExternal;
    }

    public static void toMyChargePage(Context context) {
        DbLog.i("QYWalletJumpController", "toMyChargePage: ");
        if(getSmallChangeExternal() != null) {
            getSmallChangeExternal().toMyChargePage(context);
        }
    }

    public static void toMyBankCardPage(Context context, String isWalletPwdSet){
        DbLog.i("QYWalletJumpController", "toMyBankCardPage: isWalletPwdSet-->"+isWalletPwdSet);
        WBankCardJumpUtil.toMyBankCardListPage(context, isWalletPwdSet);
    }

    public static void toMyChargePlusPage(Context context, String eventSource) {
        DbLog.i("QYWalletJumpController", "toMyChargePlusPage: ");
        if(getSmallChangeExternal() != null) {
            getSmallChangeExternal().toMyChargePlusPage(context, eventSource);
        }
    }

    public static void toMyChargePlusPage(Context context) {
        // Uses an empty string as the event source when the caller gives none.
        toMyChargePlusPage(context, "");
    }

    public static void toSecuritySetPage(Context context) {
        WPwdJumpUtil.toSecuritySettingPage(context);
    }

    public static void toSecuritySetPage(Context context, String fc) {
        // fc is written into the shared CommonBusinessConstants.V_FC before navigating and stays
        // set after this call returns. The one-argument overload leaves V_FC unchanged.
        CommonBusinessConstants.V_FC = fc;
        WPwdJumpUtil.toSecuritySettingPage(context, fc);
    }

    public static void toTransactionRecordPage(Context context) {
        if(getSmallChangeExternal() != null) {
            getSmallChangeExternal().toTransactionRecordPage(context);
        }
    }

    public static void toLoanPage(Context context, String url){
        DbLog.i("QYWalletJumpController", "toLoanPage: ");
        WFinanceJumpUtil.toLoanPage(context, url);
    }

    public static void toCreditCardPage(Context context, String url){
        // A null or empty URL opens nothing. Otherwise the bean carries only the URL and the
        // credit-card flag.
        if(!TextUtils.isEmpty(url)) {
            QYPayWebviewBean bean = new QYPayWebviewBean.Builder()
                    .setUrl(url)
                    .setCreditCard(true)
                    .build();
            PayBaseInfoUtils.toWebview(context, bean);
        }
    }
}
