/*
 * Holds a static table that maps each Status constant's ordinal to a fixed case number: LOADING to
 * 1, ERROR to 2 and SUCCESS to 3. Any ordinal not set here keeps the array default of 0.
 */
package com.iqiyi.pizza.app.base;

import com.iqiyi.pizza.data.model.Status;

/**
 * Maps Status constants to switch case indices.
 */
public final class StatusSwitchMap {

    /**
     * Sized from Status.values(), so every constant has a slot whatever its ordinal.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 3;
    }

}
