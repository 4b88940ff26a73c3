/*
 * Loads the downloaded file into the view model's player, prepares it synchronously, and records
 * the duration and file path.
 */
package com.iqiyi.pizza.discovery.music

import android.media.MediaPlayer
import com.iqiyi.pizza.util2.Logger2
import java.io.File

internal suspend fun PrepareJobCoroutine(viewController: MusicPlayerViewModel, file: File) {
    viewController
            .player
            .runCatching {
                setDataSource(file.absolutePath)
                prepare()
                duration
            }
            .apply { if (isFailure) exceptionOrNull()?.let { Logger2.warn(MediaPlayer::class.java, "tryOrNull", it) } }
            .also { viewController.audio?.duration = it.getOrNull() ?: 0 }
    viewController.path = file.absolutePath
}
