/*
 * Clickable span without an underline; a tap hands the feed's topic to the optional callback.
 */
package com.iqiyi.pizza.util

import android.text.SpannableStringBuilder
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import kotlin.jvm.internal.Ref

/* 话题点击 */
class TopicClickSpan constructor(
        private val feed: Feed,
        private val feedRef: Ref.ObjectRef<*>,
        private val builder: SpannableStringBuilder,
        private val spanRef: Ref.ObjectRef<*>,
        private val onTopicClick: ((topic: Topic?) -> Unit)?
) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        // topicInfo may be null and is passed as is; with no callback, the click does nothing.
        onTopicClick?.invoke(feed.topicInfo)
    }
}
