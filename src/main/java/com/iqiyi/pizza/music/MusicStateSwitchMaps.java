/*
 * Holds two ordinal-indexed tables over AudioPlayer.PlayerState that turn a player state into a
 * switch case number, and the static block fills both once.
 */
package com.iqiyi.pizza.music;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class MusicStateSwitchMaps {
    /**
     * Only STATE_ERROR gets a label (1) in this table. Every other state, STATE_PAUSE for example,
     * reads 0 and so takes a switch's default path.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State = new int[AudioPlayer.PlayerState.values().length];
    public static final int[] $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State$;

    static {
        $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State[AudioPlayer.PlayerState.STATE_ERROR.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State$ = new int[AudioPlayer.PlayerState.values().length];
        // The second table labels STATE_PREPARED 1, STATE_PAUSE 2 and STATE_COMPLETE 3, and other
        // states stay 0.
        $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State$[AudioPlayer.PlayerState.STATE_PREPARED.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State$[AudioPlayer.PlayerState.STATE_PAUSE.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$music$MusicPlayer$State$[AudioPlayer.PlayerState.STATE_COMPLETE.ordinal()] = 3;
    }
}
