/*
 * Holds a video's width and height as a value type: two instances are equal exactly when both
 * dimensions match.
 */
package com.iqiyi.pizza.player.core

class PlayerVideoInfo(internal val width: Int, internal val height: Int) {

    fun getHeight() = height

    fun getWidth() = width

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PlayerVideoInfo) {
            if (width == other.width && height == other.height) {
                return true
            }
        }
        return false
    }

    /**
     * Consistent with equals; e.g. 1920x1080 hashes to 1920*31+1080 = 60600.
     */
    override fun hashCode() = width * 31 + height

    override fun toString() = "PlayerVideoInfo(width=$width, height=$height)"
}
