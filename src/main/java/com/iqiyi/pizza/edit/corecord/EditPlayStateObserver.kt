/*
 * Hides the edit controls while the observed flag is true and shows them when it is false; null
 * changes nothing.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer

internal class EditPlayStateObserver(private val activity: CoRecordEditActivity) : Observer<Boolean> {

    override fun onChanged(processing: Boolean?) {
        if (processing == true) {
            CoRecordEditActivity.setControlsVisibleStatic(activity,false)
        } else if (processing == false) {
            CoRecordEditActivity.setControlsVisibleStatic(activity,true)
        }
    }

}
