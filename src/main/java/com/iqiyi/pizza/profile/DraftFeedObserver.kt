/*
 * Reacts to each new list of feed drafts. It puts the list into the activity's feed adapter, sets
 * the rb_feed tab text from draft_tab_feed and the formatted count, and asks the activity to
 * refresh its empty state. A null list is ignored, so the adapter and the tab keep their previous
 * contents.
 */
package com.iqiyi.pizza.profile

import android.arch.lifecycle.Observer
import android.widget.RadioButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util2.Logger2

class DraftFeedObserver(private val activity: DraftListActivity) : Observer<MutableList<VideoEditDataModel>> {
    override fun onChanged(videos: MutableList<VideoEditDataModel>?) {
        videos?.let {
            Logger2.debug(activity::class.java, "draft change: ${it.size}")
            DraftListActivity.getVideoAdapter(activity)?.setItems(it)
            val feedText = String.format(activity.getString(R.string.draft_tab_feed), it.size.formatCount())
            activity.findViewById<RadioButton>(ViewIds.rb_feed).text = feedText
            DraftListActivity.updateEmptyStateOf(activity)
        }
    }
}
