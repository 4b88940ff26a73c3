/*
 * Function value that builds a new MentionJsonDecoder for AlbumDetailActivity, with 0 as the
 * second argument, on every call.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionJsonDecoder

internal class MentionsEditorProvider(private val activity: AlbumDetailActivity) : () -> MentionJsonDecoder {
    override fun invoke(): MentionJsonDecoder {
        return MentionJsonDecoder(activity, 0)
    }
}
