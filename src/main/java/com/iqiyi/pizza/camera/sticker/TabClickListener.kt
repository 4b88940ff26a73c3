/*
 * On a tab click, runs the host's action callback first, then resets the host's selection.
 */
package com.iqiyi.pizza.camera.sticker

import android.view.View

internal class TabClickListener(private val host: StickerDialogFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        host.actionCallback?.invoke()
        host.resetSelection()
    }

}
