/*
 * Toggles the favourite flag of the audio shown on the music page. It reloads the audio list,
 * reads the collected flag, and picks a toast. It then flips the controller's collect state and
 * hands the repository's like request to the controller's downloadMusic.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.repository.AudioRepository
import kotlinx.coroutines.CoroutineScope

internal class FavoriteToggleTask(private val scope: CoroutineScope,
                                  private val viewController: MusicRefViewController) {

    suspend fun run() {
        viewController.loadAudioList()
        // collected is read once, after the reload, and every later branch uses this snapshot
        // rather than reading currentAudio again.
        val collected = viewController.currentAudio?.collected
        viewController.currentAudio?.let { first ->
            if (collected != null) {
                // audio in state 3 or 1 is offline and can only be uncollected
                if (viewController.currentAudio?.state == 3 || viewController.currentAudio?.state == 1) {
                    viewController.toastMessage.value = collected.let {
                        if (it)
                            AppContext.resources.getString(R.string.music_uncollect_success)
                        else
                            AppContext.resources.getString(R.string.music_already_offline)
                    }
                    // For offline audio, only uncollecting goes through; if the audio is not
                    // collected, only the offline toast is shown and no request is made.
                    if (collected) {
                        viewController.collectState.value = !collected
                        viewController.downloadMusic(AudioRepository.setAudioLiked(first.id, !collected))
                    }
                } else {
                    // Online audio toggles both ways: for example, collected false sets
                    // collectState to true, shows the collect-success toast and sends
                    // setAudioLiked with true.
                    viewController.collectState.value = !collected
                    viewController.toastMessage.value =
                            if (viewController.collectState.value == true)
                                AppContext.resources.getString(R.string.music_collect_success)
                            else AppContext.resources.getString(R.string.music_uncollect_success)
                    viewController.downloadMusic(AudioRepository.setAudioLiked(first.id, !collected))
                }
            }
        }
    }

}
