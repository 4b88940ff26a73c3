/*
 * On each click, posts a TaggedCounter carrying the page info's id and the value 1 through
 * EventBusHelper, so subscribers can tell this action apart.
 */
package com.iqiyi.pizza.following

import android.view.View
import com.iqiyi.pizza.app.event.TaggedCounter
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.PublishPageInfo

internal class PublishActionOneListener(
        private val info: PublishPageInfo
) : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBusHelper.post(TaggedCounter(info.id, 1))
    }
}
