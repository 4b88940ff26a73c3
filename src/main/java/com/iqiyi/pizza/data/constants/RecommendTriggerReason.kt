/*
 * Seven reasons for a recommendation trigger: play time or a first action.
 */
package com.iqiyi.pizza.data.constants

enum class RecommendTriggerReason {
    VIDEO_PLAY_TIME,
    VIDEO_FIRST_LIKE,
    VIDEO_FIRST_COMMENT,
    VIDEO_FIRST_SHARE,
    AUTHOR_FIRST_FOLLOW,
    MUSIC_FIRST_CLICK,
    LOCATION_FIRST_CLICK
}
