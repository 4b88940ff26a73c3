/*
 * Groups the player's integer codes into nested objects of compile-time constants: playback state,
 * render window type, scale mode, pause-button visibility, end reason and swipe orientation.
 */
package com.iqiyi.pizza.player.core

object PlayerConsts {

    /**
     * The values do not follow lifecycle order: AD_PLAYING is 8, PLAYING 16 and ERROR 64, so
     * compare them for equality rather than by size.
     */
    object PlayState {
        const val IDEL = 0
        const val INITIALIZED = 1
        const val PREPARING = 2
        const val PLAYING = 16
        const val AD_PLAYING = 8
        const val ONE_PLAY_END = 32

        const val ENDING = 128
        const val ERROR = 64
    }

    object WindowType {
        const val DESTROY = 0
        const val SURFACE = 3
        const val SURFACE_HOLDER = 2
    }

    object ScaleType {
        const val ORIGINAL = 0
        const val SCALE_4_3 = 1
        const val SCALE_16_9 = 2
        const val FULL_WINDOW = 3
    }

    object PauseBtnState {
        const val INVISIBLE = -1
        const val NO_CHANGE = 0
        const val VISIBLE = 1
    }

    object EndStateReason {
        const val NONE = -1
        const val END_BY_COMPLETE = 0
        const val END_BY_STOP = 1
    }

    object SwipeOrientation {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }
}
