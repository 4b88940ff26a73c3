/*
 * Redraws the whole adapter whenever the collect-state LiveData emits a non-null value, whether
 * true or false.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer

class DataSetChangedObserver(val fragment: MusicGroupFragment) : Observer<Boolean?> {
    override fun onChanged(it: Boolean?) {
        if (it != null) {
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
