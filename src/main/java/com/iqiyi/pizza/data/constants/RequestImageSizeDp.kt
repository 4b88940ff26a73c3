/*
 * Requested image sizes as width and height pairs, one pair per screen and image kind, covering
 * avatars and static or dynamic covers; the object name marks them as dp, in contrast to
 * RequestImageSizePx.
 */
package com.iqiyi.pizza.data.constants

object RequestImageSizeDp {
    /**
     * Avatars are square, 64 by 64 in both message and search lists.
     */
    const val MESSAGE_AVATAR_WIDTH = 64
    const val MESSAGE_AVATAR_HEIGHT = 64

    const val SEARCH_USER_AVATAR_WIDTH = 64
    const val SEARCH_USER_AVATAR_HEIGHT = 64

    const val MUSIC_COVER_WIDTH = 128
    const val MUSIC_COVER_HEIGHT = 128

    /**
     * Static covers here are square (120, 240 or 360 per side), except FOLLOW_FEED_STATIC_COVER
     * below.
     */
    const val ALBUM_STATIC_COVER_WIDTH = 120
    const val ALBUM_STATIC_COVER_HEIGHT = 120

    const val ALBUM_FEED_STATIC_COVER_WIDTH = 240
    const val ALBUM_FEED_STATIC_COVER_HEIGHT = 240

    /**
     * Dynamic covers use a 3:4 width-to-height ratio, either 120x160 or 180x240.
     */
    const val ALBUM_DETAIL_FEED_DYNAMIC_COVER_WIDTH = 180
    const val ALBUM_DETAIL_FEED_DYNAMIC_COVER_HEIGHT = 240

    const val MUSIC_RELATIVE_DYNAMIC_COVER_WIDTH = 120
    const val MUSIC_RELATIVE_DYNAMIC_COVER_HEIGHT = 160

    const val DISCOVERY_FEED_DYNAMIC_COVER_WIDTH = 120
    const val DISCOVERY_FEED_DYNAMIC_COVER_HEIGHT = 160

    const val PROFILE_WORKS_DYNAMIC_COVER_WIDTH = 120
    const val PROFILE_WORKS_DYNAMIC_COVER_HEIGHT = 160

    const val VIDEO_PLAY_DYNAMIC_COVER_WIDTH = 180
    const val VIDEO_PLAY_DYNAMIC_COVER_HEIGHT = 240

    /**
     * A static cover, but 3:4 like the dynamic ones rather than square.
     */
    const val FOLLOW_FEED_STATIC_COVER_WIDTH = 180
    const val FOLLOW_FEED_STATIC_COVER_HEIGHT = 240

    const val RECOMM_ALBUM_STATIC_COVER_WIDTH = 360
    const val RECOMM_ALBUM_STATIC_COVER_HEIGHT = 360
}
