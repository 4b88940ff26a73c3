/*
 * Static entry points that pass each call on unchanged to a navigation helper. The balance page
 * request goes to WBalanceJumpUtil with its page name and result listener, and the three wallet
 * requests go to QYWalletJumpController. No state is held, so the methods can be called in any
 * order, and any argument checking is left to the helpers.
 */
package com.iqiyi.finance.external;

import android.content.Context;

import com.iqiyi.finance.security.pay.listeners.IPayResultListener;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.pay.wallet.utils.QYWalletJumpController;

/**
 * 余额模块外部调用控制类
 */
public class FinanceExternalControlJumpUtil {

    public static void toBalanceControllerPages(Context context, String jumpPageName,
                                                IPayResultListener mPayResultListener) {
        WBalanceJumpUtil.toBalanceControllerPages(context, jumpPageName, mPayResultListener);
    }

    public static void toMyChargePlusPage(Context context,String from) {
        QYWalletJumpController.toMyChargePlusPage(context,from);
    }

    public static void toMyBankCardPage(Context context, String verifyToken) {
        QYWalletJumpController.toMyBankCardPage(context, verifyToken);
    }

    public static void toMyChargePage(Context context) {
        QYWalletJumpController.toMyChargePage(context);
    }
}
