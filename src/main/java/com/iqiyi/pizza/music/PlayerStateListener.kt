/*
 * Routes audio player state changes to the list that shows the current item, chosen by the
 * activity's tabIndex: 0 and 1 go to musicAdapter, 3 to musicListFragment, and 4 to
 * searchFragment. Any other tab index updates nothing. Every update uses selectedIndex, which
 * MusicPickListener sets when an item is used.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

/**
 * The listener for state changes toward audio player.
 */
class PlayerStateListener(private val activity: MusicCategoryActivity) : AudioPlayer.StateListener {

    override fun onStateChanged(tag: String?, state: AudioPlayer.PlayerState) {
        // Only the complete, pause, prepared and error states are handled; any other state falls
        // into the empty else branch.
        when (state) {
            AudioPlayer.PlayerState.STATE_COMPLETE -> {
                when (activity.tabIndex) {
                    0, 1 -> activity.musicAdapter?.setPausedPosition(activity.selectedIndex)
                    3 -> activity.musicListFragment?.onItemChanged(activity.selectedIndex)
                    4 -> activity.searchFragment?.onItemUpdated(activity.selectedIndex)
                }
            }
            AudioPlayer.PlayerState.STATE_PAUSE -> {
                when (activity.tabIndex) {
                    0, 1 -> {
                        activity.musicAdapter?.setLoadingPosition(activity.selectedIndex)
                        // For tabs 0 and 1, the pause and prepared states also call
                        // scheduleDelayTask(false) on musicViewController, while complete and
                        // error do not.
                        activity.musicViewController?.scheduleDelayTask(false)
                    }
                    3 -> activity.musicListFragment?.onItemUpdated(activity.selectedIndex)
                    4 -> activity.searchFragment?.onItemRemoved(activity.selectedIndex)
                }
            }
            AudioPlayer.PlayerState.STATE_PREPARED -> {
                // A negative selectedIndex makes prepared do nothing at all; the other states pass
                // selectedIndex on without this check.
                if (activity.selectedIndex >= 0) {
                    when (activity.tabIndex) {
                        0, 1 -> {
                            activity.musicAdapter?.setPlayingPosition(activity.selectedIndex)
                            activity.musicViewController?.scheduleDelayTask(false)
                        }
                        3 -> activity.musicListFragment?.onItemInserted(activity.selectedIndex)
                        4 -> activity.searchFragment?.onItemChanged(activity.selectedIndex)
                    }
                }
            }
            AudioPlayer.PlayerState.STATE_ERROR -> {
                // The failure toast shows for every tab index, including ones with no matching
                // branch, before that tab's play state is cleared.
                AndroidUtils.showToast(
                        activity,
                        activity.getString(R.string.music_play_failure)
                )
                when (activity.tabIndex) {
                    0, 1 -> activity.musicAdapter?.clearPlayState(activity.selectedIndex)
                    3 -> activity.musicListFragment?.onItemRemoved(activity.selectedIndex)
                    4 -> activity.searchFragment?.onItemInserted(activity.selectedIndex)
                }
            }
            else -> {
            }
        }
    }
}
