/*
 * Logs each change of the sync switch and passes setSyncEnabled 1 when checked and 2 when
 * unchecked.
 */
package com.iqiyi.pizza.publish

import android.widget.CompoundButton
import com.iqiyi.pizza.log.LogFacade

class SyncCheckListener(private val activity: FeedPublishActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        LogFacade.publishInfo("FeedPublishActivity", "sync iqiyi onCheckedChanged, isChecked: $isChecked")
        setSyncEnabled(activity, if (isChecked) 1 else 2)
    }
}
