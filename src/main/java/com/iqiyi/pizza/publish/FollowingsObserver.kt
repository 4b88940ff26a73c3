/*
 * Pushes search results into the following-search screen. Results are ignored while the search box
 * is empty. Otherwise the empty state shows whether the list is null or empty, and only a
 * non-empty list updates the keyword and then the adapter items.
 */
package com.iqiyi.pizza.publish

import android.arch.lifecycle.Observer
import android.text.TextUtils
import android.widget.EditText
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2

class FollowingsObserver(val activity: FollowingSearchActivity) : Observer<List<Following>> {
    override fun onChanged(t: List<Following>?) {
        Logger2.debug(activity.javaClass, "observableFollowings, size: ${t?.size}")
        if (TextUtils.isEmpty(activity.findViewById<EditText>(ViewIds.et_search).text)) {
            return
        }
        activity.showEmptyState(t.isNullOrEmpty())
        if (t.isNullOrEmpty()) {
            return
        }
        activity.keyword = activity.searchViewModel.keyword
        activity.getAdapter()?.setItems(t!!)
    }
}
