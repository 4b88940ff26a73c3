/*
 * Names the sources a link can come from as fixed string tags.
 */
package com.iqiyi.pizza.link

object LinkFrom {
    const val FROM_INNER = "inner"
    const val FROM_SHARE = "share"
    const val FROM_PUSH = "push"
    const val FROM_ADS = "ads"
    const val FROM_SPLASH = "splash"
}
