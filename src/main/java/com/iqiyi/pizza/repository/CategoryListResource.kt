/*
 * A NetworkBoundResource that fetches the full category list through
 * PizzaManager.liveDataRequester. On a forced refresh it copies the list into the shared
 * PizzaManager.categories before passing it on unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util2.Logger2
import kotlin.coroutines.CoroutineContext

class CategoryListResource(val repo : PizzaManager, val forceRefresh: Boolean, context: CoroutineContext) : NetworkBoundResource<List<Category>, List<Category>>(context) {
    override fun shouldFetch(data: List<Category>?): Boolean
            = true

    override fun processResponseBody(body: List<Category>?): List<Category>?
            = body.also {
            cacheCategories(it)
        }

    override fun createCall(): LiveData<ApiResponse<List<Category>>>
            = PizzaManager.liveDataRequester.getAllCategoryList()

    /**
     * Only a forced refresh with a non-empty list replaces the shared cache. With forceRefresh
     * false, a null body or an empty list, the existing categories stay and raw is returned as is.
     */
    protected fun cacheCategories(raw: List<Category>?): List<Category>? {
        Logger2.debug(CategoryListResource::class.java, "getAllCategoryList, raw size: ${raw?.size}")
        if (forceRefresh && raw != null && !raw.isEmpty()) {
            PizzaManager.categories.clear()
            PizzaManager.categories.addAll(raw)
        }
        return raw
    }
}
