/*
 * Fetches the album categories, caches them, and keeps them in categories with a local recommend
 * entry placed first. launchAlbumCategories posts a loading state and then the outcome to
 * categoriesLiveData. A success carries no data, so observers read categories directly.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.util.launchOnMain

class AlbumCategoryViewController : ViewController() {

    // 推荐分类
    private val recommendCategory = AlbumCategory(201902201550647645L, AppContext.sharedInstance.getString(R.string.recommend_category_rec), 0, 0, 0)

    // 分类列表, 首项为推荐分类
    var categories = mutableListOf<AlbumCategory>()

    val categoriesLiveData = MutableLiveData<Resource<List<AlbumCategory>>>()

    fun launchAlbumCategories() = launchOnMain {
        categoriesLiveData.value = Resource.loading(null)
        getRemoteAlbumCategories()
    }

    private suspend fun getRemoteAlbumCategories(): PizzaResponse<List<AlbumCategory>> {
        // apply hands back the response itself after it has been consumed, although
        // launchAlbumCategories ignores it.
        return FeedRepository.fetchAlbumCategories().apply {
            // The list is cleared and rebuilt only on success, so a failed request keeps the
            // previous categories. Inserting at 0 after addAll keeps the recommend entry first,
            // even when data is null.
            consume(onSuccess = { categoriesResp ->
                categories.clear()
                categoriesResp.data?.run {
                    categories.addAll(this)
                    FeedRepository.cacheAlbumCategories(this)
                }
                categories.add(0, recommendCategory)
                categoriesLiveData.value = Resource.success(null)
            }, onFailure = { failure ->
                categoriesLiveData.value = Resource.error(null, failure.failureMessage, failure.failureCode)
            }, onError = { error ->
                categoriesLiveData.value = Resource.error(null, error.msg?:"", error.code)
            })
        }
    }

    companion object
}
