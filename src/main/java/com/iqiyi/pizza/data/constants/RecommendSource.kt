/*
 * String codes for recommendation sources: one follow-based, three short-term positive kinds.
 */
package com.iqiyi.pizza.data.constants

object RecommendSource {
    const val RECOMMEND_BY_FOLLOW = "901"
    const val SHORT_TERM_POSITIVE_SAME_PUB = "1501"
    const val SHORT_TERM_POSITIVE_EMBED = "1502"
    const val SHORT_TERM_POSITIVE_LABEL = "1503"
}
