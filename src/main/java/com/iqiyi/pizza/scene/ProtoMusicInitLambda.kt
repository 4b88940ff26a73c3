/*
 * Saves the music-adjust activity's draft each time this lambda is invoked.
 */
package com.iqiyi.pizza.scene

internal class ProtoMusicInitLambda(private val activity: ProtoMusicAdjustActivity) : () -> Unit {

    override fun invoke() {
        activity.saveDraft()
    }
}
