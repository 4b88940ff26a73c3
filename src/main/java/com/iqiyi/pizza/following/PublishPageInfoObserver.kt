/*
 * Pushes the publish info list to both adapters and substitutes a new empty list for null, so
 * neither adapter receives null.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.PublishPageInfo

class PublishPageInfoObserver(private val fragment: FollowingFeedFragment) : Observer<List<PublishPageInfo>?> {

    override fun onChanged(infos: List<PublishPageInfo>?) {
        fragment.adapter?.setPublishInfos(infos ?: kotlin.collections.ArrayList<PublishPageInfo>())
        fragment.placeholderAdapter?.updatePublishInfos(infos ?: kotlin.collections.ArrayList<PublishPageInfo>())
    }

}
