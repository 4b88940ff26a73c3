/*
 * Maps enum constants to small case numbers so that switch statements elsewhere can branch on an
 * int. Each array is indexed by a constant's ordinal() and holds the case label given to that
 * constant. The static block fills all seven tables once, when the class initializes. Five tables
 * are keyed by MessageCategory, one by NotificationMessage.Type and one by Status. A constant that
 * no line labels keeps Java's default 0, which no table uses as a label, so a switch over it
 * reaches its default branch.
 */
package com.iqiyi.pizza.message;

import com.iqiyi.pizza.data.model.NotificationMessage;
import com.iqiyi.pizza.data.model.Status;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class MessageSwitchMaps {
    /**
     * Sized by values().length, so every MessageCategory ordinal is a valid index. In this table
     * FOLLOW, LIKE, COMMENT and MENTION get 1 to 4 in that order.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$message$MessageCategory = new int[MessageCategory.values().length];
    /**
     * Eleven NotificationMessage.Type constants are numbered 1 to 11 in the static block, and any
     * other Type constant reads 0 here.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type;
    /**
     * Here MENTION is 3 and COMMENT is 4, the reverse of the first table, so a switch written
     * against one table cannot read the other.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$message$MessageCategory$;
    /**
     * Status maps LOADING to 1, SUCCESS to 2 and ERROR to 3, the same numbering the Status tables
     * in the player packages use.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$data$model$Status;
    /**
     * This table's order is FOLLOW, COMMENT, MENTION, LIKE, so LIKE is 4 here but 2 in the other
     * category tables.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$;
    /**
     * Uses the same numbering as the $-suffixed table (FOLLOW 1, LIKE 2, MENTION 3, COMMENT 4),
     * and the next table repeats it again.
     */
    public static final int[] $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$;
    public static final int[] $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$;

    static {
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory[MessageCategory.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory[MessageCategory.LIKE.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory[MessageCategory.COMMENT.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory[MessageCategory.MENTION.ordinal()] = 4;
        // Unlike the first table, this one is allocated inside the static block because its final
        // field has no initializer, and it must exist before the writes below index into it.
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type = new int[NotificationMessage.Type.values().length];
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.AT_ALBUM.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.AT_FEED.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.AT_COMMENT_FEED.ordinal()] = 4;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.COMMENT_ALBUM.ordinal()] = 5;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.COMMENT_FEED.ordinal()] = 6;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.COMMENT_COMMENT_FEED.ordinal()] = 7;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.PRAISE_ALBUM.ordinal()] = 8;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.PRAISE_FEED.ordinal()] = 9;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.PRAISE_COMMENT_FEED.ordinal()] = 10;
        $SwitchMap$com$iqiyi$pizza$data$model$NotificationMessage$Type[NotificationMessage.Type.PRAISE_COMMENT_ALBUM.ordinal()] = 11;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$ = new int[MessageCategory.values().length];
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$[MessageCategory.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$[MessageCategory.LIKE.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$[MessageCategory.MENTION.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$[MessageCategory.COMMENT.ordinal()] = 4;
        $SwitchMap$com$iqiyi$pizza$data$model$Status = new int[Status.values().length];
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$data$model$Status[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$ = new int[MessageCategory.values().length];
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$[MessageCategory.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$[MessageCategory.COMMENT.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$[MessageCategory.MENTION.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$[MessageCategory.LIKE.ordinal()] = 4;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$ = new int[MessageCategory.values().length];
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$[MessageCategory.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$[MessageCategory.LIKE.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$[MessageCategory.MENTION.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$[MessageCategory.COMMENT.ordinal()] = 4;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$ = new int[MessageCategory.values().length];
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$[MessageCategory.FOLLOW.ordinal()] = 1;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$[MessageCategory.LIKE.ordinal()] = 2;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$[MessageCategory.MENTION.ordinal()] = 3;
        $SwitchMap$com$iqiyi$pizza$message$MessageCategory$$$$[MessageCategory.COMMENT.ordinal()] = 4;
    }
}
