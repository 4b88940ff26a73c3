/*
 * Ties autoplay to the activity's visibility: resuming turns it on and pausing turns it off.
 */
package com.iqiyi.pizza.music

class PlayerVisibilityCallback : MusicCategoryActivity.PlayerCallback {
    override fun onResumed() {
        AudioPlayer.setAutoPlay(true)
    }

    override fun onPaused() {
        AudioPlayer.setAutoPlay(false)
    }
}
