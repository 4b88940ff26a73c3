/*
 * Names three feed action states: share, collected and delete.
 */
package com.iqiyi.pizza.feed.menu

enum class FeedActionState {
    STATE_SHARE,
    STATE_COLLECTED,
    STATE_DELETE
}
