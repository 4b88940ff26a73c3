/*
 * Shows the player controls if the listener is still referenced; once it has been collected, this
 * does nothing.
 */
package com.iqiyi.pizza.player.common

import java.lang.ref.WeakReference

internal fun pageSelectedCoroutine(weakFragment: WeakReference<PlayerEventListener>) {
    weakFragment.get()?.setControlsVisible(true)
}
