/*
 * Provides three Status tables, each indexed by ordinal and mapping LOADING to 1, SUCCESS to 2 and
 * ERROR to 3. One static block fills all three, so they are complete by the time the class has
 * initialized, and their numbering is identical.
 */
package com.iqiyi.pizza.player.common;

import com.iqiyi.pizza.data.model.Status;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class StatusSwitchMaps {
    /**
     * Sized from values().length, so every Status ordinal is in range. A constant without a label
     * reads 0.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status$;
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status$$;

    static {
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 3;
        // The two later tables are allocated inside the block because their final fields have no
        // initializer. Their contents equal the first table's.
        $SwitchMap$com$iqiyi$pizza$data$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$iqiyi$pizza$data$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$data$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$iqiyi$pizza$data$model$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status$$[Status.ERROR.ordinal()] = 3;
    }
}
