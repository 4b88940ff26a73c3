/*
 * Passes each non-null pair of keys and key-to-sticker lists to the sticker dialog. Updates are
 * dropped while the dialog does not exist.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Sticker

import java.util.ArrayList
import java.util.HashMap

internal class StickerListObserver(private val activity: SceneCameraActivity) : Observer<Pair<ArrayList<String>, HashMap<String, List<Sticker>>>> {

    override fun onChanged(it: Pair<ArrayList<String>, HashMap<String, List<Sticker>>>?) {
        if (it != null) {
            activity.stickerDialog?.loadStickers(it.first, it.second)
        }
    }
}
