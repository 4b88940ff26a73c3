/*
 * Watches upload progress pairs and, in debug builds only, shows a toast when progress is 0.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.util.showToast

class UploadProgressObserver(private val activity: MainActivity) : Observer<Pair<String, Int>> {
    override fun onChanged(m: Pair<String, Int>?) {
        val progress = m?.second

        // Null pairs and any nonzero progress are ignored. The pair's string is never read.
        if (progress != null && progress == 0) {
            if (BuildConfig.PIZZA_DEBUG) {
                activity.showToast("uploadVideo finish ~")
            }
        }
    }
}
