/*
 * Maps each Status to a case number by ordinal: LOADING 1, SUCCESS 2, ERROR 3; any other ordinal
 * stays 0.
 */
package com.iqiyi.pizza.web;

import com.iqiyi.pizza.data.model.Status;

public final class StatusSwitchMap
{
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];

    static
    {
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
