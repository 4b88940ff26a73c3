/*
 * Cancels publishing for a set of drafts. Each model's publish state is set to 0 in the draft
 * manager, keyed by its createTime as a string. A cancel toast is then shown and a
 * TagOnlyItemDefault event is posted.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.event.TagOnlyItemDefault
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.util.showToast

internal class CancelPublishAction(
    private val owner: PublishDraftsAction,
    private val models: List<VideoEditDataModel>
) : () -> Unit {

    override fun invoke() {
        // An empty list skips this loop, but the toast and event still happen.
        models.forEach {
            VideoEditDraftManager.getInstance().updatePublishState(
                owner.activity,
                it.createTime.toString(),
                0
            )
        }
        owner.activity.showToast(
            owner.activity.resources.getString(R.string.publish_resume_publish_cancel)
        )
        EventBusHelper.post(TagOnlyItemDefault(owner.activity))
    }
}
