/*
 * Int codes for two account kinds, set as distinct bits 0b01 and 0b10, with a source-only @IntDef
 * that lets lint reject other ints wherever the annotation marks a value.
 */
package com.iqiyi.finance.smallchange.plus.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RechargeAndWithdrawAccountEnum {
    //小金库
    public static final int PROFIT = 0b01;
    //收益器
    public static final int INTEREST = 0b10;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RechargeAndWithdrawAccountEnum.PROFIT, RechargeAndWithdrawAccountEnum.INTEREST})
    public @interface accountType {
    }
}
