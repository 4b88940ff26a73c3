package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import android.widget.RadioButton
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.Resource

/**
 * Observes changes for the top list of MusicCategoryActivity.
 */
internal class TopListObserver(private val activity: MusicCategoryActivity) : Observer<Resource<out List<Audio>>?> {

    /**
     * Receive changes for the top list.
     */
    override fun onChanged(r: Resource<out List<Audio>>?) {
        // Updates are dropped unless the top tab is checked, so another tab's list is not
        // overwritten.
        if (activity.findViewById<RadioButton>(ViewIds.rb_top).isChecked) {
            activity.handleResource(r)
        }
    }
}
