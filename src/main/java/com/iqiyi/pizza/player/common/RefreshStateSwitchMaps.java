/*
 * Maps the refresh layout's RefreshState enum to switch case numbers by ordinal, with PullUpToLoad
 * becoming 1 and LoadFinish 2.
 */
package com.iqiyi.pizza.player.common;

/**
 * Ordinal lookup table for switch statements over the refresh layout state.
 */
public final class RefreshStateSwitchMaps {
    /**
     * Every other RefreshState ordinal keeps the default 0, which matches no case, so a switch
     * over it falls to default.
     */
    public static final int[] $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState = new int[com.scwang.smartrefresh.layout.constant.RefreshState.values().length];

    static {
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[com.scwang.smartrefresh.layout.constant.RefreshState.PullUpToLoad.ordinal()] = 1;
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[com.scwang.smartrefresh.layout.constant.RefreshState.LoadFinish.ordinal()] = 2;
    }
}
