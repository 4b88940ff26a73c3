/*
 * Holds the search keyword and the latest Following matches for FollowingSearchActivity, and asks
 * PizzaRepo to search whenever the keyword changes.
 */
package com.iqiyi.pizza.publish

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.text.TextUtils
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.repository.PizzaRepo

class FollowingSearchViewModel(application: Application) : AndroidViewModel(application) {

    @Volatile
    var keyword : String = ""
        private set

    val results: MutableLiveData<List<Following>> =
            MutableLiveData<List<Following>>().apply { value = arrayListOf() }

    fun search(context: Context, keyword: String, search : (() -> Unit)?) {
        // A repeated keyword is ignored. An empty keyword is recorded but sends no request, so
        // results keep their previous value.
        if (keyword == this.keyword) return
        else this.keyword = keyword

        if (TextUtils.isEmpty(keyword)) return
        PizzaRepo.instance.searchFollowing(
                keyword,
                FollowingListCallback(this, keyword, search, context, context))
    }

    /**
     * Returns a copy, so callers can edit it without changing results.
     */
    fun getResultSnapshot() : MutableList<Following> = results.value?.toMutableList() ?: mutableListOf()
}
