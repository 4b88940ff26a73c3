/*
 * Routes a tap on an episode item to the activity's view model and picks the action from the
 * episode's select mode and the activity's delete mode.
 */
package com.iqiyi.pizza.scene

import android.view.View

internal class EpisodeClickListener(
        private val binder: EpisodeBinder,
        private val episode: ProtoEpisode,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 仅多选状态可选
        if(episode.isInSelectMode) {
            // In select mode only user-defined episodes react, and a tap on any other episode is
            // ignored.
            if(episode.isUserDefined()) {
                binder.activity.getViewModel().run {
                    setCurrentLevel(position)
                }
            }
        } else {
            // Outside select mode, taps do nothing while delete mode is on.
            if(!binder.activity.deleteMode) {
                // 选定episode
                binder.activity.getViewModel().run {
                    setTargetLevel(position)
                }
            }
        }
    }
}
