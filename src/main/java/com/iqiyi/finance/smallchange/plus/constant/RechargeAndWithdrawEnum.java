/*
 * Recharge and withdraw operation codes as distinct bits 0b01 and 0b10, with a source-retained
 * @IntDef so lint checks annotated ints against only these two.
 */
package com.iqiyi.finance.smallchange.plus.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RechargeAndWithdrawEnum {
    public static final int RECHARGE = 0b01;
    public static final int WITHDRAW = 0b10;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RechargeAndWithdrawEnum.RECHARGE, RechargeAndWithdrawEnum.WITHDRAW})
    public @interface operateType {
    }
}
