/*
 * Sets a music model's speed from a level: 1 to 5 map to 1/3, 0.5, 1, 2 and 3, and any other level
 * resets it to 1.0.
 */
package com.iqiyi.pizza.util

import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

fun MusicEditModel.applySpeed(speedLevel: Int) {
    speed = when (speedLevel) {
        1    -> { 1.0 / 3 }
        2    -> { 0.5 }
        3    -> { 1.0 }
        4    -> { 2.0 }
        5   -> { 3.0 }
        else -> { 1.0 }
    }
}
