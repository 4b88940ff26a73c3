/*
 * Underline-free clickable span for a topic link; a tap reports the feed's topic through the
 * optional callback.
 */
package com.iqiyi.pizza.util

import android.text.SpannableStringBuilder
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import kotlin.jvm.internal.Ref

// 话题链接 点击
class TopicLinkClickSpan (
        private val feed: Feed,
        private val feedRef: Ref.ObjectRef<*>,
        private val builder: SpannableStringBuilder,
        private val spanRef: Ref.ObjectRef<*>,
        private val onTopicClick: ((topic: Topic?) -> Unit)?
) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        // A null topicInfo is forwarded unchanged, and a null callback makes the tap a no-op.
        onTopicClick?.invoke(feed.topicInfo)
    }
}
