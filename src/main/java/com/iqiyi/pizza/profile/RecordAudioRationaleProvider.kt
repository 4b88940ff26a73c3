/*
 * Supplies the record-audio permission rationale, read from the activity's string resources each
 * time it is invoked.
 */
package com.iqiyi.pizza.profile

import com.iqiyi.pizza.R

class RecordAudioRationaleProvider(private val activity: DraftListActivity) : () -> String {
    override fun invoke(): String {
        return activity.getString(R.string.permission_rationale_record_audio)
    }

}
