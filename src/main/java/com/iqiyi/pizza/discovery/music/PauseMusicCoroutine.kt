/*
 * Pairs a coroutine scope with a player view model; invokeSuspend only calls pausePlayer.
 */
package com.iqiyi.pizza.discovery.music

import kotlinx.coroutines.CoroutineScope

/**
 * 在协程中暂停音乐播放
 */
internal class PauseMusicCoroutine(val scope: CoroutineScope, val controller: MusicPlayerViewModel) {

    suspend fun invokeSuspend() {
        with(controller) { controller.pausePlayer() }
    }
}
