/*
 * Restores a finished scene draft by launching preview and then music-adjust as one stack, so
 * music-adjust opens on top with preview beneath it; both intents carry restore_draft.
 */
package com.iqiyi.pizza.main

import android.content.Intent
import com.iqiyi.pizza.scene.ProtoMusicAdjustActivity
import com.iqiyi.pizza.scene.ProtoPreviewActivity

internal class DraftRestoreRunnable(private val owner: EditRouteAction) : Runnable {
    override fun run() {
        val intents = arrayOf(Intent(owner.activity, ProtoPreviewActivity::class.java).apply {
            putExtra("restore_draft", true)
        }, Intent(owner.activity, ProtoMusicAdjustActivity::class.java).apply {
            putExtra("restore_draft", true)
        })
        owner.activity.startActivities(intents)
    }
}
