/*
 * Two compile-time bit rates: 8,000,000 normal and 12,000,000 high.
 */
package com.iqiyi.pizza.arsdk.camera

object ARConstants {

    const val CAPTURE_NORMAL_BIT_RATE = 4_000_000 * 2

    const val CAPTURE_HIGH_BIT_RATE = 6_000_000 * 2
}
