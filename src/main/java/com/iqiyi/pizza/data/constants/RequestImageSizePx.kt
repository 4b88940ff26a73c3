/*
 * Requested image sizes in pixels: square covers of 360 or 192 per side, a 720x1280 video-play
 * cover, and single side lengths for two avatar sizes.
 */
package com.iqiyi.pizza.data.constants

object RequestImageSizePx {
    const val ALBUM_STATIC_COVER_WIDTH = 360
    const val ALBUM_STATIC_COVER_HEIGHT = 360

    const val VIDEO_PLAY_STATIC_COVER_WIDTH = 720
    const val VIDEO_PLAY_STATIC_COVER_HEIGHT = 1280

    const val MESSAGE_STATIC_COVER_WIDTH = 192
    const val MESSAGE_STATIC_COVER_HEIGHT = 192

    const val TOPIC_DETAIL_COVER_WIDTH = 360
    const val TOPIC_DETAIL_COVER_HEIGHT = 360

    const val SHARE_ALBUM_STATIC_COVER_WIDTH = 360
    const val SHARE_ALBUM_STATIC_COVER_HEIGHT = 360

    /**
     * Avatars give one value each rather than a width and height pair.
     */
    const val AVATAR_MIDDLE = 128
    const val AVATAR_SMALL = 96
}
