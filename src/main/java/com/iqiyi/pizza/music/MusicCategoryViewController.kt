package com.iqiyi.pizza.music

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.data.model.AudioTag

/**
 * The music picker's controller: MusicViewController's tags and lists, plus the category (tag)
 * and the order tab the picker has chosen.
 */
class MusicCategoryViewController(activity: MusicCategoryActivity, viewModel: MusicListViewModel) : MusicViewController() {

    var categoryId: Int = 0

    var orderId: Int = 0

    val musicCategories: MutableLiveData<List<AudioTag>>
        get() = tagsLiveData
}
