/*
 * Does for the proto draft tab what the feed observer does for the feed tab. Each non-null list
 * goes into the proto adapter, the rb_proto tab text is set from draft_tab_proto and the formatted
 * count, and the empty state is refreshed. A null list changes nothing.
 */
package com.iqiyi.pizza.profile

import android.arch.lifecycle.Observer
import android.widget.RadioButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.util.formatCount

class DraftProtoObserver(private val activity: DraftListActivity) : Observer<MutableList<VideoEditDataModel>> {
    override fun onChanged(protos: MutableList<VideoEditDataModel>?) {
        protos?.let {
            DraftListActivity.getProtoAdapter(activity)?.setItems(it)
            val protoText = String.format(activity.getString(R.string.draft_tab_proto), it.size.formatCount())
            activity.findViewById<RadioButton>(ViewIds.rb_proto).text = protoText
            DraftListActivity.updateEmptyStateOf(activity)
        }
    }
}
