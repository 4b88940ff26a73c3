/*
 * On any change, reloads the dialog's data with false, ignoring the posted value.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.arch.lifecycle.Observer

internal class SeekBarRefreshObserver(private val videoCutDialog: MultiVideoCutDialog) : Observer<Float> {

    override fun onChanged(f: Float?) {
        videoCutDialog.initData(false)
    }
}
