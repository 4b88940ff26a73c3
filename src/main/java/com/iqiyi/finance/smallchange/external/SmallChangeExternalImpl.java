/*
 * Implements the external small-change entry points by passing each call and its context to a jump
 * helper. Two calls go through WBalanceJumpUtil and one goes through PlusJumpUtil, and the class
 * holds no state.
 */
package com.iqiyi.finance.smallchange.external;

import android.content.Context;

import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.pay.external.ISmallChangeExternal;

public class SmallChangeExternalImpl implements ISmallChangeExternal {
    @Override
    public void toMyChargePage(Context context) {
        WBalanceJumpUtil.toMyBalancePage(context);
    }

    @Override
    public void toMyChargePlusPage(Context context,String pageFrom) {
        PlusJumpUtil.toHomePage(context,pageFrom);
    }

    @Override
    public void toTransactionRecordPage(Context context) {
        // Passes 1002 and "transaction_record" unchanged to the balance controller pages.
        WBalanceJumpUtil.toBalanceControllerPages(context, 1002, "transaction_record");
    }
}
