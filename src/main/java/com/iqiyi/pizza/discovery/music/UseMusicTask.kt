/*
 * Handles the use-music request by checking the audio file in order. During a download, or when no
 * file exists at musicPath, it disables the button and shows the reading toast; in the second case
 * it also fetches the file. A non-empty file becomes the selected music in select mode, or
 * otherwise fires useMusicEvent.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.utils.FileUtils
import java.io.File

internal class UseMusicTask(private val viewController: MusicRefViewController) {

    suspend fun run() {
        when {
            viewController.isDownloading -> {
                viewController.useButtonEnabled.value = false
                viewController.toastMessage.value = AppContext.resources.getString(R.string.music_reading)
            }
            // This branch runs before the size check, which relies on musicPath being non-null.
            viewController.musicPath == null || !File(viewController.musicPath).exists() -> {
                viewController.useButtonEnabled.value = false
                viewController.toastMessage.value = AppContext.resources.getString(R.string.music_reading)
                viewController.fetchMusicFile()
            }
            // A file that exists but is empty matches no branch, so nothing happens.
            FileUtils.getFileSize(viewController.musicPath!!) > 0 -> {
                val audio = viewController.currentAudio
                if (audio != null) {
                    if (viewController.isSelectMode) {
                        viewController.getAudio(audio, viewController.musicPath!!)?.let { audioModel ->
                            viewController.selectedMusic.value = audioModel
                        }
                    } else {
                        viewController.useMusicEvent.value = true
                    }
                }
            }
        }
    }

}
