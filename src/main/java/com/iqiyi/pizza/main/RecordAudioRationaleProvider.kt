/*
 * Resolves the record-audio permission rationale from the activity's resources on every call.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R

class RecordAudioRationaleProvider(val activity: MainActivity): () -> String {
    override fun invoke(): String {
        return activity.getString(R.string.permission_rationale_record_audio)
    }

}
