/*
 * Resets the shared audio player, passes the clicked item's URL to the adapter listener as the
 * music to use, then reports the click through the view controller.
 */
package com.iqiyi.pizza.music

class MusicHolderBindCoroutine(private val click: MusicItemClickListener) {

    suspend fun run() {
        AudioPlayer.getInstance().reset()
        click.holder.adapter.listener?.onUseMusic(click.holder.adapter.sourceType, click.position, click.musicInfo.musicUrl!!)

        val controller = click.holder.adapter.viewController
        controller.reportMusicClick(click.musicInfo, click.holder.adapter.sourceType)
    }
}
