/*
 * Handles the server answer for one following-list search and writes it into the view model. A
 * response counts only if its keyword still matches the view model's current keyword. Anything
 * that fails or returns null calls the optional exception action instead.
 */
package com.iqiyi.pizza.publish

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.publish.entities.Following

class FollowingListCallback(private val viewModel: FollowingSearchViewModel,
                            private val keyword: String,
                            private val onBackExceptionAction: (() -> Unit)?,
                            private val activity: Context?,
                            context: Context?) : PizzaBaseCallback<List<Following>>(context) {


    override fun onFailure(jsonString: String?) {
        // Answers for an older keyword are dropped, so a slow reply cannot overwrite or disturb a
        // newer search.
        if (viewModel.keyword == keyword) {
            onBackExceptionAction?.invoke()
        }
    }

    override fun onError(code: String) {
        if (viewModel.keyword == keyword) {
            onBackExceptionAction?.invoke()
        }
    }

    override fun onSuccess(data: List<Following>?) {
        if (viewModel.keyword == keyword) {
            // A successful call with no list is treated like a failure.
            if (data == null) {
                onBackExceptionAction?.invoke()
            } else {
                viewModel.results.value = data
            }
        }
    }
}
