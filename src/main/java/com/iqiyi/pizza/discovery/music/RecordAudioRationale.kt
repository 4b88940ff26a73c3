/*
 * Supplies the record-audio rationale text from string resources, read anew on each call.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.R

internal class RecordAudioRationale(val activity: MusicRefActivity) : () -> String {

    override fun invoke(): String =
            activity.getString(R.string.permission_rationale_record_audio)
}
