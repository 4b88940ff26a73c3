/*
 * Supplies the record-audio rationale string from the activity's resources and reads it again on
 * each call.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.R

internal class RecordAudioRationaleProvider(private val activity: TopicDetailActivity) : () -> String {
    override fun invoke(): String = activity.getString(R.string.permission_rationale_record_audio)
}
