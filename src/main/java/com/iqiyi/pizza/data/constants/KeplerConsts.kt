/*
 * Long identifiers for the system, like, comment, follow and mention notification kinds, plus the
 * official assistant, all consecutive values.
 */
package com.iqiyi.pizza.data.constants

object KeplerConsts {
    const val SYSTEM_NOTIFICATION = 990128980L
    const val LIKE_NOTIFICATION = 990128981L
    const val COMMENT_NOTIFICATION = 990128982L
    const val FOLLOW_NOTIFICATION = 990128983L
    const val MENTION_NOTIFICATION = 990128984L
    /**
     * The lowest of the six, one below SYSTEM_NOTIFICATION.
     */
    const val OFFICIAL_ASSISTANT = 990128979L
}
