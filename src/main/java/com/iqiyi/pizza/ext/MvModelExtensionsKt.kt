/*
 * Converts between speed levels 1 to 5 and play speeds 1/3, 0.5, 1, 2 and 3. An unknown level sets
 * the speed to 1.0.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

fun MusicEditModel.setSpeedLevel(speedLevel: Int) {
    this.playSpeed = when (speedLevel) {
        1 -> 1.0 / 3.0
        2 -> 0.5
        3 -> 1.0
        4 -> 2.0
        5 -> 3.0
        else -> 1.0
    }
}

fun MusicEditModel.getSpeedLevel(): Int {
    // Each speed is matched within 0.001. A speed with no match, such as 0.75, reads back as level
    // 3.
    var speedLevel = 3
    if (Math.abs(this.playSpeed - (1.0f / 3.0f)) < 0.001) {
        speedLevel = 1
    } else if (Math.abs(this.playSpeed - 0.5) < 0.001) {
        speedLevel = 2
    } else if (Math.abs(this.playSpeed - 1.0f) < 0.001) {
        speedLevel = 3
    } else if (Math.abs(this.playSpeed - 2.0f) < 0.001) {
        speedLevel = 4
    } else if (Math.abs(this.playSpeed - 3.0f) < 0.001) {
        speedLevel = 5
    }
    return speedLevel
}
