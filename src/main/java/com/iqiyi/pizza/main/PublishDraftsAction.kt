package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditDataModel

/**
 * Runs once the login state is known at start. Drafts left in publish state 1 (publishing when the
 * app last stopped) are offered for publishing again: continue hands them to
 * [ClearAndReloadAction], cancel to [CancelPublishAction]. Otherwise the unfinished edit draft, if
 * any, is offered to continue editing.
 */
internal class PublishDraftsAction(internal val activity: MainActivity,
                                   private val tempDraft: VideoEditDataModel?) : () -> Unit {

    override fun invoke() {
        val interrupted = VideoEditDraftManager.getInstance().loadAllDrafts(activity).filter { it.publishState == 1 }
        if (interrupted.isNotEmpty()) {
            DialogFactory(activity).showConfirmDialog(
                    activity.getString(R.string.publish_resume_publish_hint),
                    activity.getString(R.string.publish_network_continue),
                    activity.getString(R.string.publish_resume_publish_cancel),
                    ClearAndReloadAction(this, interrupted),
                    CancelPublishAction(this, interrupted))
        } else if (tempDraft != null) {
            activity.hasTempDraft(tempDraft)
        }
    }
}
