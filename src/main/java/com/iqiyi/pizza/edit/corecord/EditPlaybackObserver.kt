/*
 * True hides the edit controls and animates them with true; false shows them and animates with
 * false; a null value is ignored.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer

internal class EditPlaybackObserver(private val activity: CoRecordEditActivity) : Observer<Boolean> {

    override fun onChanged(b: Boolean?) {
        if (b == true) {
            CoRecordEditActivity.setControlsVisibleStatic(activity,false)
            CoRecordEditActivity.animateControls(activity,true)
        } else if (b == false) {
            CoRecordEditActivity.setControlsVisibleStatic(activity,true)
            CoRecordEditActivity.animateControls(activity,false)
        }
    }

}
