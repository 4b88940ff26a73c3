/*
 * Pairs an Audio model with a tag; AudioItem is its only subtype.
 */
package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.Audio

sealed class AudioTaggedItem(override val tag: Any?, val audio: Audio): TaggedItem(tag) {

    class AudioItem(tag: Any?, audio: Audio): AudioTaggedItem(tag, audio)

}
