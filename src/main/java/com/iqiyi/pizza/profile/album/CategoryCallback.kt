/*
 * Network callback for the category list that feeds the view model's categoriesData LiveData with
 * success or error resources.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class CategoryCallback(private val viewModel: AlbumEditViewModel) : PizzaBaseCallback<List<Category>>() {

    override fun onSuccess(t: List<Category>?) {
        // A null or empty response keeps the previously cached categories, but success is still
        // posted with that response.
        if (t != null && t.isNotEmpty()) {
            viewModel.categories.clear()
            viewModel.categories.addAll(t)
        }
        viewModel.categoriesData.postValue(Resource.success(t, null))
    }

    override fun onError(error: String) {
        viewModel.categoriesData.postValue(Resource.error(null, "onError", error))
    }

    override fun onFailure(t: String?) {
        viewModel.categoriesData.postValue(Resource.error(null, t ?: "onFailure", null))
    }
}
