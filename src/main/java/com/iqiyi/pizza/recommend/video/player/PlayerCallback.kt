/*
 * Callbacks from a player view back into its controller: the view is held through a weak
 * reference, actions can be gated on login, and each surface event carries the item's position.
 */
package com.iqiyi.pizza.recommend.video.player

import android.content.Context
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.model.PlayerPosition
import java.lang.ref.WeakReference

interface PlayerCallback {

    fun setView(view: WeakReference<PlayerView2>)

    fun requireLogin(context: Context, onSuccess: () -> Unit): Boolean

    fun onSurfaceAvailable(position: PlayerPosition?, st: SurfaceTexture?, width: Int, height: Int)

    fun onSurfaceDestroyed(position: PlayerPosition?, st: SurfaceTexture?)
}
