/*
 * Maps each edit-engine previewer state to a small case number, indexed by the enum ordinal, so
 * code can branch on a state by integer.
 */
package com.iqiyi.pizza.videoedit;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;

public final class PreviewerStateSwitchMap {
    /**
     * Sized to the enum's value count so every ordinal is a valid index; any entry not set below
     * stays 0, which matches no numbered case.
     */
    public static final int[] $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState = new int[EditEngine_Enum.PreviewerState.values().length];

    static {
        // Prepared, Playing, Pause, Complete and Stop get 1 to 5 in that order.
        $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState[EditEngine_Enum.PreviewerState.PreviewerState_Prepared.ordinal()] = 1;
        $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState[EditEngine_Enum.PreviewerState.PreviewerState_Playing.ordinal()] = 2;
        $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState[EditEngine_Enum.PreviewerState.PreviewerState_Pause.ordinal()] = 3;
        $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState[EditEngine_Enum.PreviewerState.PreviewerState_Complete.ordinal()] = 4;
        $SwitchMap$com$iqiyi$nle_editengine$editengine$EditEngine_Enum$PreviewerState[EditEngine_Enum.PreviewerState.PreviewerState_Stop.ordinal()] = 5;
    }
}
