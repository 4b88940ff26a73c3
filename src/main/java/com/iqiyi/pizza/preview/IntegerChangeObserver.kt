/*
 * LiveData observer that passes true to setEditActionsVisible only when the new value is 0; null
 * and every other value pass false.
 */
package com.iqiyi.pizza.preview

import android.arch.lifecycle.Observer

internal class IntegerChangeObserver(private val activity: EditPreviewActivity) : Observer<Int> {

    override fun onChanged(editActionTemp: Int?) {
        activity.setEditActionsVisible(editActionTemp == 0)
    }
}
