/*
 * Handles the cancel button on an upload row by posting a TaggedCounter event on the event bus
 * with that upload's id and the code 1.
 */
package com.iqiyi.pizza.app.base

import android.view.View
import com.iqiyi.pizza.app.event.TaggedCounter
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.PublishPageInfo

/**
 * 取消上传按钮监听器
 */
internal class CancelClickListener(private val info: PublishPageInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        EventBusHelper.post(TaggedCounter(info.id, 1))
    }
}
