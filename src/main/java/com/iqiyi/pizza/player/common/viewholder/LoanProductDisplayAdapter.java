/*
 * Holds one table that turns a Status constant's ordinal into a switch case number: LOADING 1,
 * SUCCESS 2, ERROR 3.
 */
package com.iqiyi.pizza.player.common.viewholder;

import com.iqiyi.pizza.data.model.Status;

/**
 * Ordinal lookup table for switch statements over {@link Status}.
 */
public final class LoanProductDisplayAdapter {
    /**
     * Any Status constant other than these three keeps 0 and falls to a switch's default.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
