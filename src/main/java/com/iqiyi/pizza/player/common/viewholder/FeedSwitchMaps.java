/*
 * Turns feed-related enum constants into switch case numbers. Two tables are indexed by
 * FeedActionState ordinals, one by Feed.VideoState and three by Status. The static block allocates
 * and fills them in declaration order when the class initializes. A constant that no line labels
 * keeps 0, which no table uses, so switches reading these arrays send it to their default branch.
 */
package com.iqiyi.pizza.player.common.viewholder;

import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.Status;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class FeedSwitchMaps {
    /**
     * Sized and indexed by FeedActionState ordinals, this table gives STATE_SHARE 1,
     * STATE_COLLECTED 2 and STATE_DELETE 3.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState = new int[com.iqiyi.pizza.feed.menu.FeedActionState.values().length];
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState;
    public static final int[] $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState$;
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status;
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status$;
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status$$;

    static {
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_SHARE.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_COLLECTED.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_DELETE.ordinal()] = 3;
        // VideoState labels run NORMAL 1, UNAUDIT 2, DELETE 3 and OFFLINE 4, and any other
        // VideoState constant would read 0.
        $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState = new int[Feed.VideoState.values().length];
        $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState[Feed.VideoState.NORMAL.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState[Feed.VideoState.UNAUDIT.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState[Feed.VideoState.DELETE.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$data$local$db$entities$Feed$VideoState[Feed.VideoState.OFFLINE.ordinal()] = 4;
        // Holds the same FeedActionState numbering as the first table, but as a separate array.
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState$ = new int[com.iqiyi.pizza.feed.menu.FeedActionState.values().length];
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState$[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_SHARE.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState$[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_COLLECTED.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$share$panel$ShareActionState$[com.iqiyi.pizza.feed.menu.FeedActionState.STATE_DELETE.ordinal()] = 3;
        // The three Status tables all map LOADING to 1, SUCCESS to 2 and ERROR to 3.
        $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 3;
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
